/*
 * Click listener on the selection screen's back image. Each click goes to handleBack, which either
 * closes the screen or dismisses the hint.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ItemSelectionBackListener extends ClickListener {
	final ItemSelectionScreen selectionScreen;
	
	ItemSelectionBackListener(ItemSelectionScreen selectionScreen) {
		this.selectionScreen = selectionScreen;	
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		selectionScreen.handleBack();
	}
}
