/*
 * Builds the bot navigation graph for the bomb canyon map and answers its objective queries. The
 * constructor first adds every waypoint by id and map position, then joins ids with typed moves
 * through connect, then tags some ids with team 1 or 2 through addLink, so each id exists before
 * any call names it. The objective methods read the cart from the map's CartPushGamemode at call
 * time, so they use whatever position the gamemode reports then. getHealthFridgeWaypointId gives
 * each team one fixed waypoint.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

class BombCanyonPathGraph extends WaypointGraph {
	/**
	 * This is the map that created the graph in spawnEntities; the objective methods reach the
	 * cart only through its gamemode.
	 */
	final BombCanyonMap map;

	public BombCanyonPathGraph(BombCanyonMap map) {
		super();
		this.map = map;
		// Ids run from 1 to 60 with 27 never added, 59 waypoints in all. Ids 1 to 24 follow the
		// lower route, with x rising at every step from 2.9 to 114.0. Ids from 25 up lie at y 17.4
		// to 28.2, and connect ties them back to that route.
		addWaypoint(1, 2.8795953f, 14.3109f);
		addWaypoint(2, 10.035824f, 15.702021f);
		addWaypoint(3, 15.288377f, 16.746597f);
		addWaypoint(4, 18.635853f, 16.746597f);
		addWaypoint(5, 23.662582f, 15.539051f);
		addWaypoint(6, 29.17989f, 12.755733f);
		addWaypoint(7, 34.45662f, 10.412799f);
		addWaypoint(8, 40.37403f, 10.4128f);
		addWaypoint(9, 45.805595f, 10.412801f);
		addWaypoint(10, 51.556664f, 10.412802f);
		addWaypoint(11, 55.703087f, 12.225979f);
		addWaypoint(12, 62.40234f, 15.61502f);
		addWaypoint(13, 68.27699f, 18.586882f);
		addWaypoint(14, 73.78612f, 18.619473f);
		addWaypoint(15, 77.98913f, 16.711998f);
		addWaypoint(16, 82.94144f, 16.711998f);
		addWaypoint(17, 88.66041f, 16.711998f);
		addWaypoint(18, 93.35353f, 16.821709f);
		addWaypoint(19, 96.06358f, 18.192675f);
		addWaypoint(20, 99.88808f, 20.127413f);
		addWaypoint(21, 102.4356f, 21.416157f);
		addWaypoint(22, 106.26502f, 22.810196f);
		addWaypoint(23, 108.33595f, 22.810196f);
		addWaypoint(24, 114.0351f, 22.815294f);
		addWaypoint(25, 92.78835f, 23.245897f);
		addWaypoint(26, 98.136246f, 23.245901f);
		addWaypoint(28, 56.89321f, 17.432499f);
		addWaypoint(29, 51.97855f, 17.432499f);
		addWaypoint(30, 46.23969f, 17.432499f);
		addWaypoint(31, 38.89316f, 17.432499f);
		addWaypoint(32, 33.63813f, 17.432495f);
		addWaypoint(33, 28.913029f, 17.432499f);
		addWaypoint(34, 34.889637f, 18.645397f);
		addWaypoint(35, 36.37945f, 17.432499f);
		addWaypoint(36, 37.90617f, 20.511292f);
		addWaypoint(37, 31.923935f, 20.607998f);
		addWaypoint(38, 29.064201f, 21.022795f);
		addWaypoint(39, 20.39886f, 23.455996f);
		addWaypoint(40, 14.551622f, 23.464296f);
		addWaypoint(41, 12.924959f, 24.651796f);
		addWaypoint(42, 10.987545f, 23.464296f);
		addWaypoint(43, 41.407322f, 21.033018f);
		addWaypoint(44, 45.092922f, 22.289791f);
		addWaypoint(45, 49.480095f, 24.509186f);
		addWaypoint(46, 52.67052f, 25.755829f);
		addWaypoint(47, 54.35091f, 26.96293f);
		addWaypoint(48, 55.58872f, 28.15043f);
		addWaypoint(49, 59.760094f, 23.940695f);
		addWaypoint(50, 61.452934f, 23.940695f);
		addWaypoint(51, 63.19824f, 25.166595f);
		addWaypoint(52, 66.1822f, 26.872513f);
		addWaypoint(53, 68.38727f, 26.87574f);
		addWaypoint(54, 72.222435f, 25.24885f);
		addWaypoint(55, 76.13144f, 23.276873f);
		addWaypoint(56, 79.529526f, 23.227995f);
		addWaypoint(57, 85.55401f, 23.245897f);
		addWaypoint(58, 5.793849f, 19.326397f);
		addWaypoint(59, 27.521608f, 22.235577f);
		addWaypoint(60, 24.39261f, 23.455996f);

		// Ids 1 to 19 form one two-way Walk chain, and 19 branches to both 20 and 21; 20 is joined
		// to nothing else. Where a pair gets two different types, the first id is the lower point,
		// as 12 to 28 rises from y 15.6 to 17.4 with Jump then Walk. Every call with Walk as its
		// only type goes downhill, as 57 to 16 drops from y 23.2 to 16.7.
		connect(1, 2, JumpType.Walk, JumpType.Walk);
		connect(2, 3, JumpType.Walk, JumpType.Walk);
		connect(3, 4, JumpType.Walk, JumpType.Walk);
		connect(4, 5, JumpType.Walk, JumpType.Walk);
		connect(5, 6, JumpType.Walk, JumpType.Walk);
		connect(6, 7, JumpType.Walk, JumpType.Walk);
		connect(7, 8, JumpType.Walk, JumpType.Walk);
		connect(8, 9, JumpType.Walk, JumpType.Walk);
		connect(9, 10, JumpType.Walk, JumpType.Walk);
		connect(10, 11, JumpType.Walk, JumpType.Walk);
		connect(11, 12, JumpType.Walk, JumpType.Walk);
		connect(12, 13, JumpType.Walk, JumpType.Walk);
		connect(13, 14, JumpType.Walk, JumpType.Walk);
		connect(14, 15, JumpType.Walk, JumpType.Walk);
		connect(15, 16, JumpType.Walk, JumpType.Walk);
		connect(16, 17, JumpType.Walk, JumpType.Walk);
		connect(17, 18, JumpType.Walk, JumpType.Walk);
		connect(18, 19, JumpType.Walk, JumpType.Walk);
		connect(19, 20, JumpType.Walk, JumpType.Walk);
		connect(19, 21, JumpType.Walk, JumpType.Walk);
		connect(21, 22, JumpType.Walk, JumpType.Walk);
		connect(22, 23, JumpType.Walk, JumpType.Walk);
		// Waypoint 24, the right end at x 114.0, is reached only through this jump from 23.
		connect(23, 24, JumpType.Jump, JumpType.Jump);
		connect(22, 26, JumpType.DoubleJump500);
		connect(21, 26, JumpType.Jump, JumpType.Walk);
		connect(26, 25, JumpType.Walk, JumpType.Walk);
		connect(57, 16, JumpType.Walk);
		connect(12, 28, JumpType.Jump, JumpType.Walk);
		connect(28, 29, JumpType.Walk, JumpType.Walk);
		connect(29, 30, JumpType.Walk, JumpType.Walk);
		connect(30, 31, JumpType.Walk, JumpType.Walk);
		// 31 and 32 are not joined directly: 31 goes through 35, and both 32 and 35 jump up to 34.
		connect(32, 33, JumpType.Walk, JumpType.Walk);
		connect(5, 33, JumpType.Jump, JumpType.Walk);
		connect(32, 34, JumpType.JumpWait300, JumpType.Walk);
		connect(35, 34, JumpType.JumpWait300, JumpType.Walk);
		connect(31, 35, JumpType.Walk, JumpType.Walk);
		connect(34, 36, JumpType.JumpWait300, JumpType.Walk);
		connect(34, 37, JumpType.JumpWait300, JumpType.Walk);
		connect(36, 43, JumpType.Walk, JumpType.Walk);
		connect(43, 44, JumpType.Walk, JumpType.Walk);
		connect(44, 45, JumpType.Walk, JumpType.Walk);
		connect(45, 46, JumpType.Walk, JumpType.Walk);
		connect(46, 47, JumpType.JumpWait300, JumpType.Walk);
		connect(47, 48, JumpType.JumpWait300, JumpType.Walk);
		connect(48, 49, JumpType.Walk);
		connect(49, 50, JumpType.Walk, JumpType.Walk);
		connect(50, 51, JumpType.JumpWait300, JumpType.Walk);
		connect(51, 52, JumpType.JumpWait300, JumpType.Walk);
		connect(52, 53, JumpType.Walk, JumpType.Walk);
		connect(53, 54, JumpType.Walk, JumpType.Walk);
		connect(54, 55, JumpType.Walk, JumpType.Walk);
		connect(55, 56, JumpType.Walk, JumpType.Walk);
		connect(56, 57, JumpType.Jump, JumpType.Jump);
		connect(37, 38, JumpType.Walk, JumpType.Walk);
		connect(38, 59, JumpType.JumpWait300, JumpType.Walk);
		connect(59, 60, JumpType.JumpWait300, JumpType.Walk);
		connect(60, 39, JumpType.Walk, JumpType.Walk);
		connect(39, 40, JumpType.Jump, JumpType.Jump);
		connect(40, 41, JumpType.JumpWait300, JumpType.Walk);
		connect(42, 41, JumpType.JumpWait300, JumpType.Walk);
		connect(42, 58, JumpType.Walk);
		connect(58, 2, JumpType.Walk);
		connect(58, 3, JumpType.Walk);
		connect(37, 36, JumpType.Jump, JumpType.Jump);
		connect(25, 57, JumpType.Walk, JumpType.Walk);
		connect(57, 53, JumpType.DoubleJump1000);
		connect(52, 48, JumpType.DoubleJump500, JumpType.DoubleJump500);
		connect(60, 41, JumpType.DoubleJump500, JumpType.DoubleJump500);
		connect(37, 45, JumpType.DoubleJump1000, JumpType.DoubleJump1000);
		connect(38, 44, JumpType.DoubleJump1000, JumpType.DoubleJump1000);
		connect(36, 59, JumpType.DoubleJump500, JumpType.DoubleJump500);
		connect(3, 58, JumpType.DoubleJump500, JumpType.Walk);
		connect(49, 28, JumpType.Walk);
		connect(49, 29, JumpType.Walk);
		connect(14, 28, JumpType.DoubleJump1000);
		connect(36, 60, JumpType.DoubleJump500);
		connect(59, 5, JumpType.Walk);
		connect(51, 13, JumpType.Walk);
		connect(54, 56, JumpType.Jump, JumpType.Jump);
		connect(51, 48, JumpType.DoubleJump500);
		connect(39, 3, JumpType.Walk);
		connect(17, 19, JumpType.Jump);
		connect(56, 17, JumpType.Walk);

		// The second argument is 1 or 2, the same team id that getHealthFridgeWaypointId maps to
		// waypoint 25 for 1 and waypoint 1 for 2.
		addLink(14, 1, true, false);
		// Team 1 ids lie at x 51.6 to 73.8 and team 2 ids at x 5.8 to 55.6, so the tags split the
		// map near its middle.
		addLink(28, 1, true, false);
		addLink(53, 1, true, false);
		addLink(52, 1, true, false);
		addLink(48, 2, true, false);
		// The fourth argument is true only for 38, 60, 39, 40 and 58. All of them are team 2 and
		// lie left of x 30, at y 19.3 to 23.5.
		addLink(38, 2, true, true);
		addLink(60, 2, true, true);
		addLink(39, 2, true, true);
		addLink(40, 2, true, true);
		addLink(58, 2, true, true);
		addLink(4, 2, true, false);
		addLink(5, 2, true, false);
		addLink(35, 2, true, false);
		addLink(7, 2, true, false);
		addLink(10, 1, true, false);
		addLink(11, 1, true, false);
		addLink(13, 1, true, false);
	}

	@Override
	public boolean isPointInObjectiveArea(Player player, float x, float y) {
		// A point within 1.7 units of the cart is in the objective area. For example, a cart at
		// (15.3, 19) covers (16.5, 19), which is 1.2 away.
		return ((CartPushGamemode) map.getGamemode()).getCartPosition().dst(x, y) < 1.7f;
	}

	@Override
	public float getObjectiveAreaWidth() {
		// The same width of 1.5 applies to every call.
		return 1.5f;
	}

	/**
	 * Returns whatever getCartPosition gives at call time, the same point that
	 * isPointInObjectiveArea measures from.
	 */
	@Override
	public Vector2 getObjectivePosition(Player player) {
		return ((CartPushGamemode) map.getGamemode()).getCartPosition();
	}

	/**
	 * Waypoint 25 at (92.8, 23.2) lies between the id 1 spawn doors at x 88.05 and 96.95. Waypoint
	 * 1 at (2.9, 14.3) is near the id 2 door at (7.7, 14.8).
	 */
	@Override
	public int getHealthFridgeWaypointId(int teamId) {
		// Team 2 gets waypoint 1, team 1 gets waypoint 25, and any other team gets 0.
		return teamId == 2 ? 1 : teamId == 1 ? 25 : 0;
	}
}
