/*
 * Plain holder of screen coordinates for the on-screen controls: two arrows, two joysticks and
 * four small buttons, each with its own x and y float.
 */
package com.evvevo.game.models;

public class ControlsPositionsData {
	public float moveLeftArrowX;
	public float moveLeftArrowY;
	
	public float moveRightArrowX;
	public float moveRightArrowY;

	public float walkJoystickX;
	public float walkJoystickY;

	public float shootJoystickX;
	public float shootJoystickY;

	
	public float smallButton1X;
	public float smallButton1Y;
	
	public float smallButton2X;
	public float smallButton2Y;
	
	public float smallButton3X;
	public float smallButton3Y;
	
	public float smallButton4X;
	public float smallButton4Y;
}
