/*
 * Click listener on the item bag's store button: it plays the click sound, then replaces the item
 * bag with a new shop screen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ItemBagStoreListener extends ClickListener {
	final ItemBagScreen menuScreen;
	final AppGame game;
	
	ItemBagStoreListener(ItemBagScreen menuScreen, AppGame game) {
		this.menuScreen = menuScreen;
		this.game = game;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		ResourceManager.getInstance().getSound("menu_click1").play();
		// Popping first puts the shop in the bag's place on the screen stack rather than above it.
		game.popScreen();
		game.pushScreen(new ShopScreen(game));
	}
}
