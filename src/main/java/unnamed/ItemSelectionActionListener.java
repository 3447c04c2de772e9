/*
 * Gamepad handler for the item-selection grid: it steps the selection across two columns with a
 * click sound. On activation it passes the selected entry to the grid's own listener, just as a
 * tap would.
 */
package unnamed;

class ItemSelectionActionListener implements NavigationHandler {
	final ItemSelectionScreen selectionScreen;

	ItemSelectionActionListener(ItemSelectionScreen selectionScreen) {
		this.selectionScreen = selectionScreen;
	}

	@Override
	public boolean isActivationBlocked() {
		// For this screen the grid listener toggles equipping when the entry matches the previous
		// pick, so activation acts like a repeated tap.
		selectionScreen.itemGrid.getListener().onItemSelected( selectionScreen.itemGrid.getSelectedEntry() );
		return true;
	}

	@Override
	public boolean onNavigate(int dx, int dy) {

		boolean selectionChanged = false;

		int newIndex = 0;
		if (dx != 0)
			newIndex = selectionScreen.itemGrid.getSelectedIndex() + dx;
		if (dy != 0)
			newIndex = selectionScreen.itemGrid.getSelectedIndex() - dy * 2;

		// only let er move if there are more stuff to be selected
		if ((dx <= 0 || selectionScreen.itemGrid.getSelectedIndex() % 2 != 1)
				&& newIndex < selectionScreen.itemGrid.getItemCount() && newIndex >= 0
				&& (dx >= 0 || selectionScreen.itemGrid.getSelectedIndex() % 2 != 0)) {
			// Same rule as the item-bag handler: left moves only from odd indexes, right moves
			// only from even ones, up or down moves by two, and the target must lie inside the
			// list.
			selectionScreen.itemGrid.selectIndex(newIndex);
			selectionScreen.itemGrid.refresh();
			ResourceManager.getInstance().getSound("menu_click1").play();

			selectionChanged = true;
		}

		return selectionChanged;
	}
}
