/*
 * Click listener on the item bag's back image. Each click goes to the screen's goBack, which plays
 * the click sound and pops the screen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ItemBagBackListener extends ClickListener {
	final ItemBagScreen menuScreen;
	
	ItemBagBackListener(ItemBagScreen menuScreen) {
		this.menuScreen = menuScreen;	
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		menuScreen.goBack();
	}
}
