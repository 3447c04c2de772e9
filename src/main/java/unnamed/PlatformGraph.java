/*
 * Builds a fixed graph of 58 numbered waypoints on a capture-the-flag map and tells a bot where to
 * head. The constructor places the waypoints, joins them with connect calls that name a JumpType
 * for each move, and tags some of them with addLink and a team number. At run time
 * getObjectivePosition reads flag state from the level's CtfGamemode to pick a target.
 * isPointInObjectiveArea and getObjectiveAreaWidth share a 1.5 radius around that target, and
 * getHealthFridgeWaypointId maps teams 1 and 2 to fixed waypoints.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

// bot waypoints and routes for ctf
class PlatformGraph extends WaypointGraph {

    /**
     * Source of the gamemode and map data; getObjectivePosition casts its gamemode to CtfGamemode,
     * so the map must run that mode or the cast throws ClassCastException.
     */
    private final EgyptMap level;
    /**
     * Passed to getCenter on every call as the output vector for capture-zone centres, instead of
     * creating a new vector.
     */
    private Vector2 center = new Vector2();

    public PlatformGraph(EgyptMap map) {
        super();
        level = map;

        // Ids 1 to 26 run left to right along the upper route from x 6.7 to 106.4, 27 to 54 form
        // the lower route, 55 to 57 extend the upper route past both ends, and 58 lies between 46
        // and 47; the ids must match those used in connect, addLink and getHealthFridgeWaypointId.
        addWaypoint(1, 6.7247653f, 16.237028f);
        addWaypoint(2, 13.320637f, 16.238214f);
        addWaypoint(3, 17.463648f, 15.947461f);
        addWaypoint(4, 19.06129f, 15.141497f);
        addWaypoint(5, 24.193935f, 16.256735f);
        addWaypoint(6, 25.91877f, 17.646296f);
        addWaypoint(7, 27.634855f, 16.256737f);
        addWaypoint(8, 33.135685f, 16.234066f);
        addWaypoint(9, 36.98732f, 16.234066f);
        addWaypoint(10, 41.868465f, 16.234715f);
        addWaypoint(11, 45.896572f, 14.22735f);
        addWaypoint(12, 49.881096f, 12.012946f);
        addWaypoint(13, 55.48856f, 13.052668f);
        addWaypoint(14, 57.37656f, 14.434068f);
        addWaypoint(15, 62.580235f, 13.0592575f);
        addWaypoint(16, 70.02006f, 12.070401f);
        addWaypoint(17, 74.69863f, 14.501604f);
        addWaypoint(18, 78.59526f, 16.251637f);
        addWaypoint(19, 83.16667f, 16.226875f);
        addWaypoint(20, 85.212006f, 17.634747f);
        addWaypoint(21, 86.925186f, 16.226875f);
        addWaypoint(22, 92.43476f, 16.235355f);
        addWaypoint(23, 95.98055f, 16.235355f);
        addWaypoint(24, 101.01767f, 15.071566f);
        addWaypoint(25, 102.58716f, 16.103262f);
        addWaypoint(26, 106.37002f, 16.247635f);
        addWaypoint(27, 99.42724f, 8.121297f);
        addWaypoint(28, 105.085266f, 8.121298f);
        addWaypoint(29, 114.169685f, 8.1213f);
        addWaypoint(30, 119.093414f, 9.900025f);
        addWaypoint(31, 115.462776f, 12.062189f);
        addWaypoint(32, 110.67579f, 12.062189f);
        addWaypoint(33, 95.17598f, 4.434512f);
        addWaypoint(34, 89.40341f, 4.434511f);
        addWaypoint(35, 79.35013f, 7.7065973f);
        addWaypoint(36, 79.35013f, 7.7065973f);
        addWaypoint(37, 75.10465f, 9.489498f);
        addWaypoint(38, 73.70031f, 8.026998f);
        addWaypoint(39, 65.20727f, 8.026998f);
        addWaypoint(40, 62.069355f, 8.050499f);
        addWaypoint(41, 57.900146f, 8.050499f);
        addWaypoint(42, 54.858482f, 8.050501f);
        addWaypoint(43, 46.20832f, 8.050501f);
        addWaypoint(44, 44.798157f, 9.449298f);
        addWaypoint(45, 43.242332f, 8.050499f);
        addWaypoint(46, 41.219463f, 7.99253f);
        addWaypoint(47, 30.143581f, 4.4345007f);
        addWaypoint(48, 25.58431f, 4.4383264f);
        addWaypoint(49, 20.552559f, 8.036502f);
        addWaypoint(50, 14.772052f, 8.036502f);
        addWaypoint(51, 5.6643705f, 8.036502f);
        addWaypoint(52, 0.6779703f, 10.03586f);
        addWaypoint(53, 4.442304f, 12.024388f);
        addWaypoint(54, 8.897054f, 12.024389f);
        addWaypoint(55, 2.1117196f, 16.237335f);
        addWaypoint(56, 112.85585f, 16.247637f);
        addWaypoint(57, 117.79726f, 16.247637f);
        addWaypoint(58, 38.79078f, 6.7639036f);

        // Consecutive upper waypoints 1 to 26 are chained with two JumpType values per pair, and
        // the two values can differ, as for 4 and 5 (Jump, then Walk).
        connect(1, 2, JumpType.Walk, JumpType.Walk);
        connect(2, 3, JumpType.Jump, JumpType.Jump);
        connect(3, 4, JumpType.Jump, JumpType.Jump);
        connect(4, 5, JumpType.Jump, JumpType.Walk);
        connect(5, 6, JumpType.JumpWait100, JumpType.Walk);
        connect(6, 7, JumpType.Walk, JumpType.JumpWait100);
        connect(7, 8, JumpType.Jump, JumpType.Jump);
        connect(8, 9, JumpType.Walk, JumpType.Walk);
        connect(9, 10, JumpType.Jump, JumpType.Jump);
        connect(10, 11, JumpType.Walk, JumpType.Walk);
        connect(11, 12, JumpType.Walk, JumpType.Jump);
        connect(12, 13, JumpType.Walk, JumpType.Walk);
        connect(13, 14, JumpType.JumpWait300, JumpType.Walk);
        connect(14, 15, JumpType.Jump, JumpType.Jump);
        connect(15, 16, JumpType.Walk, JumpType.Jump);
        connect(16, 17, JumpType.Jump, JumpType.Walk);
        connect(17, 18, JumpType.Walk, JumpType.Walk);
        connect(18, 19, JumpType.Jump, JumpType.Jump);
        connect(19, 20, JumpType.JumpWait100, JumpType.Walk);
        connect(20, 21, JumpType.Walk, JumpType.JumpWait100);
        connect(21, 22, JumpType.Jump, JumpType.Jump);
        connect(22, 23, JumpType.Walk, JumpType.Walk);
        connect(23, 24, JumpType.Walk, JumpType.Jump);
        connect(24, 25, JumpType.Walk, JumpType.Walk);
        connect(25, 26, JumpType.Jump, JumpType.Jump);
        // Calls with a single JumpType join parts at different heights; in this constructor every
        // one except 2 to 7 goes from a waypoint with higher y to one with lower y, for example 23
        // at y 16.2 to 27 at y 8.1.
        connect(23, 27, JumpType.Walk);
        connect(24, 27, JumpType.Walk);
        connect(27, 28, JumpType.Walk, JumpType.Walk);
        connect(25, 28, JumpType.Walk);
        connect(26, 28, JumpType.Walk);
        connect(28, 29, JumpType.Walk, JumpType.Walk);
        // Waypoints 29 to 32 form a loop on the right that returns to 28 through 32.
        connect(29, 30, JumpType.Walk, JumpType.Walk);
        connect(30, 31, JumpType.JumpWait300, JumpType.Walk);
        connect(31, 32, JumpType.Walk, JumpType.Walk);
        connect(32, 28, JumpType.Walk);
        connect(27, 33, JumpType.Walk);
        // From 33 at x 95.2 the lower route runs leftward to 52 at x 0.7, passing 58 between 46
        // and 47.
        connect(33, 34, JumpType.Walk, JumpType.Walk);
        connect(33, 34, JumpType.Walk, JumpType.Walk);
        connect(34, 35, JumpType.Walk, JumpType.Walk);
        connect(35, 36, JumpType.Walk, JumpType.Walk);
        connect(36, 37, JumpType.JumpWait100, JumpType.Walk);
        connect(37, 38, JumpType.Walk, JumpType.JumpWait100);
        connect(38, 39, JumpType.Walk, JumpType.Walk);
        connect(39, 40, JumpType.Jump, JumpType.Jump);
        connect(40, 41, JumpType.Walk, JumpType.Walk);
        connect(41, 42, JumpType.Jump, JumpType.Jump);
        connect(42, 43, JumpType.Walk, JumpType.Walk);
        connect(43, 44, JumpType.JumpWait100, JumpType.Walk);
        connect(44, 45, JumpType.Walk, JumpType.JumpWait100);
        connect(45, 46, JumpType.Walk, JumpType.Walk);
        connect(46, 58, JumpType.Walk, JumpType.Walk);
        connect(58, 47, JumpType.Walk, JumpType.Walk);
        connect(47, 48, JumpType.Walk, JumpType.Walk);
        connect(49, 48, JumpType.Walk);
        connect(49, 50, JumpType.Walk, JumpType.Walk);
        connect(50, 51, JumpType.Walk, JumpType.Walk);
        connect(51, 52, JumpType.Walk, JumpType.Walk);
        connect(52, 53, JumpType.JumpWait300, JumpType.Walk);
        connect(52, 53, JumpType.Walk, JumpType.Walk);
        connect(53, 54, JumpType.Walk, JumpType.Walk);
        connect(54, 50, JumpType.Walk);
        connect(4, 49, JumpType.Walk);
        connect(5, 49, JumpType.Walk);
        connect(2, 50, JumpType.Walk);
        connect(3, 50, JumpType.Walk);

        connect(1, 55, JumpType.Walk, JumpType.Walk);
        connect(55, 52, JumpType.Walk);

        connect(26, 56, JumpType.Walk, JumpType.Walk);
        connect(56, 57, JumpType.Walk, JumpType.Walk);
        connect(57, 30, JumpType.Walk);

        // 44 to 12 and 37 to 16 climb from the lower route to the upper one with two JumpType
        // values, the first being Jump.
        connect(44, 12, JumpType.Jump, JumpType.Walk);
        connect(14, 40, JumpType.Walk);

        connect(15, 41, JumpType.Walk);
        connect(37, 16, JumpType.Jump, JumpType.Walk);
        connect(18, 36, JumpType.Walk);
        connect(19, 36, JumpType.Walk);
        connect(21, 34, JumpType.Walk);
        connect(22, 34, JumpType.Walk);
        connect(24, 33, JumpType.Walk);
        connect(4, 48, JumpType.Walk);

        connect(7, 47, JumpType.Walk);
        connect(8, 47, JumpType.Walk);
        connect(9, 46, JumpType.Walk);
        connect(9, 58, JumpType.Walk);
        connect(10, 58, JumpType.Walk);

        // Double-jump shortcuts skip waypoints: 15 to 17 bypasses 16, 18 to 14 bypasses 15 to 17,
        // and 38 to 16 climbs from the lower route to the upper one.
        connect(15, 17, JumpType.DoubleJump500, JumpType.DoubleJump500);
        connect(18, 14, JumpType.DoubleJump1000, JumpType.DoubleJump1000);
        connect(26, 22, JumpType.DoubleJump500, JumpType.DoubleJump500);
        connect(2, 7, JumpType.DoubleJump500);
        connect(9, 14, JumpType.DoubleJump1000);
        connect(10, 14, JumpType.DoubleJump500, JumpType.DoubleJump500);
        connect(38, 16, JumpType.DoubleJump500, JumpType.Walk);

        // Waypoints tagged with 1 all lie at x of 55.5 or less and those tagged with 2 at x of 70
        // or more, matching the left and right ends that getHealthFridgeWaypointId gives teams 1
        // and 2; only 51 and 54 set the first boolean to true.
        addLink(2, 1, false, true);
        addLink(3, 1, false, true);
        addLink(4, 1, false, true);
        addLink(5, 1, false, true);
        addLink(7, 1, false, true);
        addLink(10, 1, false, true);
        addLink(12, 1, false, true);
        addLink(13, 1, false, true);
        addLink(58, 1, false, true);
        addLink(47, 1, false, true);
        addLink(49, 1, false, true);
        addLink(50, 1, false, true);
        addLink(51, 1, true, true);
        addLink(54, 1, true, true);

        addLink(16, 2, false, true);
        addLink(18, 2, false, true);
        addLink(19, 2, false, true);
        addLink(21, 2, false, true);
        addLink(22, 2, false, true);
        addLink(24, 2, false, true);
        addLink(27, 2, false, true);
        addLink(28, 2, false, true);
        // 29 and 32, on the right-hand loop, are the only entries whose second boolean is false.
        addLink(29, 2, false, false);
        addLink(32, 2, false, false);
        addLink(36, 2, false, true);
    }

    /**
     * Uses Euclidean distance: a point 1 unit right of and 1 unit above the target is about 1.41
     * away and counts, while a point exactly 1.5 away does not, since the test is strict.
     */
    @Override
    public boolean isPointInObjectiveArea(Player player, float x, float y) {
        // A position is in the objective area when it lies within 1.5 units of the current target.
        // Because it goes through getObjectivePosition, it tracks the same flag or room the bot is
        // heading for.
        return getObjectivePosition(player).dst(x, y) < 1.5f;
    }

    /**
     * Returns the same 1.5 used as the radius in isPointInObjectiveArea; changing one without the
     * other makes them describe different areas.
     */
    @Override
    public float getObjectiveAreaWidth() {
        return 1.5f;
    }

    /**
     * Chooses one of three targets from flag state, checked in order, so carrying the opponent's
     * flag outranks defending: a carrier heads to its capture zone even while its own flag is
     * away.
     */
    @Override
    public Vector2 getObjectivePosition(Player player) {
        // target a flag, or the flag room once carrying the opponent's flag
        CtfGamemode gamemode = (CtfGamemode) level.getGamemode();
        short teamId = player.getTeamId();
        // Any team id other than 2, including 0 or unexpected values, treats team 2 as the
        // opponent.
        int opponent;
        if (teamId == 2) {
            opponent = 1;
        } else {
            opponent = 2;
        }
        // The carrier check compares player ids, so it holds only for the bot that itself carries
        // the opponent's flag; team 2 then goes to redCaptureZone and every other team to
        // bluCaptureZone.
        if (gamemode.getFlag(opponent).getCarrierId() == player.getPlayerId()) {
            // goto own flag-room
            return (teamId == 2 ? level.getMapData().redCaptureZone.getCenter(center) : level.getMapData().bluCaptureZone.getCenter(center));
        } else if (gamemode.getFlag(teamId).isDropped() || gamemode.getFlag(teamId).isCarried()) {
            // The bot's own flag is away from its base, dropped or carried, so the bot goes after
            // it.
            return gamemode.getFlag(teamId).getPosition();
        } else {
            // The bot's own flag is neither dropped nor carried, so the bot heads for the
            // opponent's flag wherever it is.
            return gamemode.getFlag(opponent).getPosition();
        }
    }

    /**
     * Maps team 1 to waypoint 1 at the far left of the upper route and team 2 to waypoint 56 near
     * the far right; any other team gets 0, which is not a waypoint id added in the constructor.
     */
    @Override
    public int getHealthFridgeWaypointId(int teamId) {
        int target;
        if (teamId == 2) {
            target = 56;
        } else if (teamId == 1) {
            target = 1;
        } else {
            target = 0;
        }
        return target;
    }
}
