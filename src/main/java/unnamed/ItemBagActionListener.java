/*
 * Gamepad handler for the item-bag grid: it steps the selection across a two-column grid with a
 * click sound. On activation it sends gamepad focus to the back button instead of acting on the
 * item.
 */
package unnamed;

class ItemBagActionListener implements NavigationHandler {
	final ItemBagScreen menuScreen;
	final MenuItem actionItem;

	ItemBagActionListener(ItemBagScreen menuScreen, MenuItem actionItem) {
		this.menuScreen = menuScreen;
		this.actionItem = actionItem;
	}

	@Override
	public boolean isActivationBlocked() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		menuScreen.actionMenu.setSelectedItem(actionItem);
		return true;
	}

	@Override
	public boolean onNavigate(int dx, int dy) {

		boolean selectionChanged = false;

		// A horizontal step moves one index and a vertical step moves two. If both are set, the
		// vertical one wins; if both are zero, the target stays 0.
		int newIndex = 0;
		if (dx != 0)
			newIndex = menuScreen.itemGrid.getSelectedIndex() + dx;
		if (dy != 0)
			newIndex = menuScreen.itemGrid.getSelectedIndex() - dy * 2;

		// only let er move if there are more stuff to be selected
		if ((dx >= 0 || menuScreen.itemGrid.getSelectedIndex() % 2 != 0)
				&& (dx <= 0 || menuScreen.itemGrid.getSelectedIndex() % 2 != 1)
				&& newIndex < menuScreen.itemGrid.getItemCount() && newIndex >= 0) {
			// Reached only when a left move starts on an odd index, a right move starts on an even
			// one, and the target lies inside the list. For example, index 3 with dx -1 gives 2,
			// but index 2 with dx -1 is refused.
			menuScreen.itemGrid.selectIndex(newIndex);
			menuScreen.itemGrid.refresh();
			ResourceManager.getInstance().getSound("menu_click1").play();

			selectionChanged = true;
		}

		return selectionChanged;
	}
}
