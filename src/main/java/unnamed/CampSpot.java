package com.evvevo.game.models;

import com.evvevo.game.bots.Waypoint;

public class SniperCampSpot
{
	public Waypoint waypoint;
	public int initialTeamId;
	public boolean redLookRight;
	public boolean bluLookRight;

	private boolean active;
	
	public SniperCampSpot(Waypoint waypoint, int initialTeamId, boolean redLookRight, boolean bluLookRight)
	{
		this.waypoint = waypoint;
		this.initialTeamId = initialTeamId;
		this.redLookRight = redLookRight;
		this.bluLookRight = bluLookRight;
	}
	
	public boolean getShouldLookRight(int teamId)
	{
		// Team id 2 uses the red setting. Every other team id uses the blu setting.
		return teamId == 2 ? redLookRight : bluLookRight;
	}
}
