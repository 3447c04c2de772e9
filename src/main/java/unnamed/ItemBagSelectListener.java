/*
 * Forwards every grid selection change to the item-bag screen so its info panel shows the new
 * entry; the entry argument itself is not used.
 */
package unnamed;

class ItemBagSelectListener implements ItemSelectListener {
	final ItemBagScreen menuScreen;

	ItemBagSelectListener(ItemBagScreen menuScreen) {
		this.menuScreen = menuScreen;
	}

	@Override
	public void onItemSelected(ItemEntry entry) {
		menuScreen.refreshItemInfo();
	}
}
