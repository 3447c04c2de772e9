/*
 * Holds begin and end values for a timed blend; hasEnded checks the milliseconds elapsed since
 * beginTime against duration.
 */
package com.evvevo.game.models;

public class InterpolationData
{
	public float beginValue;
	public float endValue;
	public long beginTime;
	public long duration;
	
	
	public InterpolationData(long duration)
	{
		this.duration = duration;
	}
	
	public boolean hasEnded()
	{
		return (System.currentTimeMillis() - beginTime) > duration;
	}
}
