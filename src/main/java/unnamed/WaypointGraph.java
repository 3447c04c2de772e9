package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Comparator;

public class WaypointGraph {
	private ObjectMap<Integer, PathNode> waypointsById;
	private Array<CampSpot> links = new Array<CampSpot>();
	// id range used for picking random waypoints
	private int minId = Integer.MAX_VALUE, maxId = Integer.MIN_VALUE;
	Comparator<CampSpot> linkComparator = new EdgeComparator(this);

	public WaypointGraph() {
		super();
		this.waypointsById = new ObjectMap<Integer, PathNode>();
	}
	/** Retrieves waypoint closest to given coordinates. */
	public PathNode getClosestWaypoint(float x, float y) {
		float beginDist = Float.MAX_VALUE;
		PathNode min = null;
		for (PathNode node : getWaypoints().values()) {
			float dist = node.position.dst2(x, y);
			// min == null lets the first waypoint win outright. An empty graph logs and returns
			// null.
			if (min == null || dist < beginDist) {
				min = node;
				beginDist = dist;
			}
		}
		if (min == null) DebugOverlay.error("getClosestWaypointFromPosition() x: " + x + "; y: " + y + "; waypoints count: " + getWaypoints().size + "; begin distance: " + beginDist);
		return min;
	}
	/** Gets a random waypoint other than the opposing side's one. */
	public PathNode getRandomWaypoint(int team) {
		PathNode node = null;
		int otherSide = 0;
		if (team == 1) otherSide = 2;
		else if (team == 2) otherSide = 1;
		
		while (node == null || node.id == getHealthFridgeWaypointId(otherSide)) node = getWaypoints().get(MathUtils.random(minId, maxId));
		
		return node;
	}
	public PathNode pickRandomWaypoint(Player player) {
		PathNode result = getRandomWaypoint(player.getTeamId());
		// retry while the waypoint is in the objective area for the player
		while (isPointInObjectiveArea(player, result.position.x, result.position.y)) result = getRandomWaypoint(player.getTeamId());
		return result;
	}
	/** Retrieves waypoint closest to given coordinates. */
	public PathNode getClosestWaypoint(Vector2 worldPos) {
		return getClosestWaypoint(worldPos.x, worldPos.y);
	}
	public ObjectMap<Integer, PathNode> getWaypoints() {
		return waypointsById;
	}
	public void addWaypoint(int id, float posX, float posY) {
		PathNode node = new PathNode(id, new Vector2(posX, posY));
		// A repeated id replaces the earlier node; the id range only widens.
		waypointsById.put(id, node);
		if (id < minId) minId = id;
		if (id > maxId) maxId = id;
	}
	public void connect(int fromWp, int toWp, JumpType jumpType) {
		this.connect(fromWp, toWp, jumpType, null);
	}
	/**
	 * Connects two waypoints uni or bi-directionally.
	 * @param sourceId ID of 1st waypoint.
	 * @param targetId ID of 2nd waypoint.
	 * @param forward Jump type of connection from first to second waypoint.
	 * @param reverse Jump type of connection from second to first waypoint. If not set, the link is uni-directional.
	 */
	public void connect(int sourceId, int targetId, JumpType forward, JumpType reverse) {
		// Both ids must already be added as waypoints.
		getWaypoint(sourceId).addEdge(getWaypoint(targetId), forward);
		// add edge in opposite direction
		if (reverse != null) getWaypoint(targetId).addEdge(getWaypoint(sourceId), reverse);
	}
	public void addLink(int x, int y, boolean redLookRight, boolean bluLookRight) {
		this.links.add(new CampSpot(getWaypoint(x), y, redLookRight, bluLookRight));
		// The whole list is re-sorted on each add, so links stay ordered by source x.
		this.links.sort(this.linkComparator);
	}
	public boolean isPointInObjectiveArea(Player player, float x, float y) {
		return false;
	}
	public float getObjectiveAreaWidth() {
		return 0;
	}
	public PathNode getWaypoint(int id) {
		return getWaypoints().get(id);
	}
	public Vector2 getObjectivePosition(Player player) {
		return null;
	}
	public int getHealthFridgeWaypointId(int teamId) {
		return 0;
	}
	public Array<CampSpot> getLinks() {
		return links;
	}
}
