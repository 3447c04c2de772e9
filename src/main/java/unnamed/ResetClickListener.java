/*
 * Reset-button handler that plays the click sound, resets the controller's positions, then syncs
 * the checkbox with the reloaded setting.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ResetClickListener extends ClickListener {
	
	final ControlsScreen screen;
	final Checkbox doubleJoystick;
	
	ResetClickListener(ControlsScreen screen, Checkbox doubleJoystick) {
		this.screen = screen;
		this.doubleJoystick = doubleJoystick;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		
		ResourceManager.getInstance().getSound("menu_click1").play();
		screen.controller.resetPositions();
		// Reloading after the reset keeps the checkbox in line with the useDoubleJoystick value
		// that loadPositions now returns.
		doubleJoystick.setChecked(screen.controller.loadPositions().useDoubleJoystick);
	}
}
