/*
 * Maps each gamepad action (walk and shoot joystick axes, jump, shoot, menu, left, right and three
 * extra buttons) to a GamepadButton. No field has a default, so an unset one stays null.
 */
package com.evvevo.game.models;

import unnamed.GamepadButton;

/**
 * Settings for gamepads.
 */
public class GamepadData {
	public GamepadButton keycode_walkJoystickX;
	public GamepadButton keycode_walkJoystickY;

	public GamepadButton keycode_shootJoystickX;
	public GamepadButton keycode_shootJoystickY;

	public GamepadButton keycode_jump;

	public GamepadButton keycode_shoot;

	public GamepadButton keycode_menu;

	public GamepadButton keycode_goLeft;

	public GamepadButton keycode_goRight;

	public GamepadButton keycode_secondButton;

	public GamepadButton keycode_thirdButton;

	public GamepadButton keycode_fourthButton;
}
