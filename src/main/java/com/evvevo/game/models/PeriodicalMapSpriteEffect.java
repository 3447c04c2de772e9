/*
 * Repeats a map sprite effect at random intervals. Each reset picks a delay between the minimum
 * and maximum milliseconds. shouldPlay stays true from that moment until resetNextPlayTime arms
 * the next play.
 */
package com.evvevo.game.models;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.utils.SpriteEffectsHandler;

public class PeriodicalMapSpriteEffect
{
	private long nextPlayTime;
	private SpriteEffectsHandler.EffectType effectType;
	private Vector2 position;
	private int intervalMin;
	private int intervalMax;
	private boolean reverseX;
	
	public PeriodicalMapSpriteEffect(SpriteEffectsHandler.EffectType type, Vector2 position, int intervalMinMs, int intervalMaxMs, boolean reverseX)
	{
		this.effectType = type;
		this.position = position;
		this.intervalMin = intervalMinMs;
		this.intervalMax = intervalMaxMs;
		this.reverseX = reverseX;
		// Arms the first play, so shouldPlay is false right after construction unless the minimum
		// interval is 0.
		resetNextPlayTime();
	}
	
	public boolean isXReversed()
	{
		return reverseX;
	}
	
	public SpriteEffectsHandler.EffectType getEffectType()
	{
		return effectType;
	}
	
	public Vector2 getPosition()
	{
		return position;
	}
	
	public boolean shouldPlay()
	{
		return System.currentTimeMillis() >= nextPlayTime;
	}
	
	public void resetNextPlayTime()
	{
		// MathUtils.random on ints includes both ends, so 2000 and 5000 give a delay of 2000 to
		// 5000 ms.
		nextPlayTime = System.currentTimeMillis() + MathUtils.random(intervalMin, intervalMax);
	}
}
