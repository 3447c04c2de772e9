/*
 * Moves SinglePlayerScreen to the next map page on click, clamped to the last page. The click
 * sound and setPage run only when the page actually changes.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class NextMapClickListener extends ClickListener {

	final SinglePlayerScreen screen;

	NextMapClickListener(SinglePlayerScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		int idx = Math.min(screen.maps.size - 1, screen.pageIndex + 1);
		if (screen.pageIndex != idx) {
			ResourceManager.getInstance().getSound("menu_click1").play();
			screen.setPage(idx);
		}
	}
}
