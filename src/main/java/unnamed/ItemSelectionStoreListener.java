/*
 * Click listener on the selection screen's store button: it plays the click sound, pops the
 * selection screen and pushes a new shop screen, so the shop takes its place on the stack.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ItemSelectionStoreListener extends ClickListener {
	final ItemSelectionScreen selectionScreen;
	final AppGame game;
	
	ItemSelectionStoreListener(ItemSelectionScreen selectionScreen, AppGame game) {
		this.selectionScreen = selectionScreen;
		this.game = game;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		ResourceManager.getInstance().getSound("menu_click1").play();
		game.popScreen();
		game.pushScreen(new ShopScreen(game));
	}
}
