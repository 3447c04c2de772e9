/*
 * Moves SinglePlayerScreen back one map page on click, never below 0. At page 0 the clamp leaves
 * the index unchanged, so no sound plays and setPage is skipped.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PrevMapClickListener extends ClickListener {

	final SinglePlayerScreen screen;

	PrevMapClickListener(SinglePlayerScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		int idx = Math.max(0, screen.pageIndex - 1);
		if (screen.pageIndex != idx) {
			ResourceManager.getInstance().getSound("menu_click1").play();
			screen.setPage(idx);
		}
	}
}
