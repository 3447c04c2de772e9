/*
 * Grid selection listener for the equipment screen. The first pick of an entry only selects it,
 * and a second pick in the same slot toggles the item on the preview character. Every pick
 * refreshes the equip label and the detail labels.
 */
package unnamed;

class ItemSelectionHoverListener implements ItemSelectListener {
	final ItemSelectionScreen selectionScreen;
	/**
	 * Character class used to look up the default weapon.
	 */
	final int classIndex;

	ItemSelectionHoverListener(ItemSelectionScreen selectionScreen, int classIndex) {
		this.selectionScreen = selectionScreen;
		this.classIndex = classIndex;
	}

	@Override
	public void onItemSelected(ItemEntry entry) {
		if (selectionScreen.selectedEntry!=null && selectionScreen.selectedEntry.slot == entry.slot) {
			ResourceManager.getInstance().getSound("menu_click1").play();
			if (selectionScreen.equipPreview.isItemEquipped(entry.definition.id)) {
				selectionScreen.equipPreview.unequipItem(entry.definition.id);
				// Removing the weapon puts the class's default weapon back on the preview, so the
				// preview always has one.
				if (!selectionScreen.equipPreview.getEquipment().hasWeapon())
					selectionScreen.equipPreview.getEquipment().equipItem( Player.getDefaultWeaponId(classIndex) );
			} else {
				selectionScreen.equipPreview.equipItem(entry.definition.id);
			}
		}
		
		selectionScreen.selectedEntry = entry;
		
		selectionScreen.refreshEquipButton();
		selectionScreen.refreshItemDetails();
	}
	 
}
