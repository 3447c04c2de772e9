/*
 * Stores whom a disguise imitates and times its animation from beginDisguiseTime in milliseconds.
 * The body animation covers the first 500 ms, smoke runs from 500 to 1400 ms, and the skin counts
 * as changed after 1000 ms.
 */
package com.evvevo.game.models;

import com.evvevo.game.weapons.Weapon;

public class SpyDisguiseData
{
	public long beginDisguiseTime;
	public int classId;
	public int playerid;
	public short teamId;
	public String username;
	public float usernameWidth;
	public float usernameHeight;
	public PlayerRenderData renderData;
	public Weapon weapon;
	
	public boolean hasSkinChanged()
	{
		return System.currentTimeMillis() - beginDisguiseTime > 1000f;
	}
	
	public boolean hasSmokeFinished()
	{
		return System.currentTimeMillis() - beginDisguiseTime - 500f >= 900f;
	}
	
	public float getSmokeElapsedTime()
	{
		// Returns smoke time in seconds, which is negative until 500 ms have passed.
		return (System.currentTimeMillis() - beginDisguiseTime - 500f) / 1000f;
	}
	
	public boolean hasSmokeStarted()
	{
		return System.currentTimeMillis() - beginDisguiseTime > 500f;
	}
	
	public boolean hasBodyAnimFinished()
	{
		return System.currentTimeMillis() - beginDisguiseTime >= 500f;
	}
	
	public float getBodyAnimElapsedTime()
	{
		return (System.currentTimeMillis() - beginDisguiseTime) / 1000f;
	}
}
