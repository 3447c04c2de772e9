/*
 * Holds two control layouts, arrows mode and double-joystick mode, next to a double-joystick flag.
 */
package com.evvevo.game.models;

public class ControlsPositionsDataHolder {
	
	public ControlsPositionsData arrowsModeData;
	public ControlsPositionsData doubleJoysticksModeData;
	public boolean useDoubleJoystick;
}
