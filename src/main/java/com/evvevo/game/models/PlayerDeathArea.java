/*
 * Pairs a rectangle with an explosive flag; both fields are public and can be changed.
 */
package com.evvevo.game.models;

import com.badlogic.gdx.math.Rectangle;

public class PlayerDeathArea
{
	public Rectangle rect;
	public boolean explosive;
	
	public PlayerDeathArea(Rectangle rect, boolean explosive)
	{
		this.rect = rect;
		this.explosive = explosive;
	}
}
