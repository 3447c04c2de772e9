/*
 * Gamepad handler for the server list area. Confirming moves focus to the connect button, and
 * stick input moves the selected row while keeping it scrolled into view, with each row 8 units
 * high.
 */
package unnamed;

class ServerListInputListener implements NavigationHandler {
	final ServerBrowserScreen screen;

	ServerListInputListener(ServerBrowserScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean isActivationBlocked() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		screen.layout.setSelectedItem(screen.connectAnchor);
		// Returns true in every case, after playing the sound and moving the focus.
		return true;
	}

	@Override
	public boolean onNavigate(int direction, int stick) {
		boolean result = false;

		// stick is subtracted, so a positive value moves to a lower row index. The move is ignored
		// when it leaves the row range or when direction is positive, and a negative direction
		// sends focus to the back button instead.
		int newSelection = screen.serverList.getSelectedIndex() - stick;

		if (newSelection >= 0 && newSelection < screen.serverList.getRowCount() && direction <= 0) {
			if (direction < 0) {
				screen.layout.setSelectedItem(screen.backAnchor);
				result = true;
			} else {
				ResourceManager.getInstance().getSound("menu_click1").play();
				screen.serverList.selectRow(newSelection);

				// each row is 8 units high
				float scrollpaneHeight = screen.scrollPane.getScrollHeight();
				float height = scrollpaneHeight / 8;
				// This is the first row index below the visible area. For example, a scroll height
				// of 40 and a scrollY of 16 give 7, so selecting row 7 scrolls to 24 and brings
				// that row's bottom edge (64) to the bottom of the viewport.
				int visibleOffset = (int)((scrollpaneHeight + screen.scrollPane.getScrollY()) / 8);

				if (newSelection >= visibleOffset) {
					screen.scrollPane.setScrollY((newSelection + 1) * 8f - screen.scrollPane.getScrollHeight());
				}
				if (newSelection <= visibleOffset - height) {
					screen.scrollPane.setScrollY(newSelection * 8f);
				}

				result = true;
			}
		}

		return result;
	}
}
