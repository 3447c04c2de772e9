/*
 * Checkbox handler that saves the current control positions, switches the controller's
 * double-joystick mode, then re-applies positions for that mode.
 */
package unnamed;

class DoubleJoystickListener implements ToggleListener2 {
	
	final ControlsScreen screen;
	
	DoubleJoystickListener(ControlsScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onToggled(boolean checked) {
		
		screen.controller.savePositions();
		screen.controller.setDoubleJoystick(checked);
		screen.controller.applyPositions();
	}
}
