/*
 * A camping position on a path node with a team and a facing flag for each team; isFacingRight
 * returns redLookRight for team id 2 and bluLookRight for any other id.
 */
package unnamed;

public class CampSpot
{
	public PathNode node;
	public int team;
	public boolean redLookRight;
	public boolean bluLookRight;

	private boolean active;
	
	public CampSpot(PathNode node, int team, boolean redLookRight, boolean bluLookRight)
	{
		this.node = node;
		this.team = team;
		this.redLookRight = redLookRight;
		this.bluLookRight = bluLookRight;
	}
	
	public boolean isFacingRight(int teamId)
	{
		return teamId == 2 ? redLookRight : bluLookRight;
	}
}
