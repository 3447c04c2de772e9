package unnamed;

/**
 * Gamepad handler shared by every slot item. A press plays a click and moves the selection to the
 * go item, and onNavigate always returns false.
 */
class RadialSelectionHandler implements NavigationHandler {

	final ClassSelectionDialog dialog;
	final MenuItem item;

	RadialSelectionHandler(ClassSelectionDialog dialog, MenuItem item) {
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public boolean isActivationBlocked() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		dialog.radialMenu.setSelectedItem(item);
		return true;
	}

	@Override
	public boolean onNavigate(int x, int y) {
		return false;
	}
}
