/*
 * Builds the bot navigation graph for the Gantown map and answers the bots' map queries. The
 * constructor runs in three passes: addWaypoint places each numbered point at world coordinates,
 * connect joins pairs of waypoints and tags each link with one or two JumpType values, and addLink
 * marks waypoints for team 1 or team 2 with two flags. The overrides then serve lookups at run
 * time. The fridge lookup maps a team id to one of two fixed waypoints. The objective lookups read
 * the map's capture point rectangle afresh on each call, so they always agree with the current map
 * data.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Waypoint graph for bots on this map. Every waypoint is added before any link or sniper spot
 * that names it. Ids run from 2 to 86, with 78 and 79 added out of order.
 */
class InitAction extends WaypointGraph {
    /**
     * Only the objective queries read this field, and each read fetches the capture point again
     * rather than keeping a copy; the graph building in the constructor never reads it.
     */
    final GantownLevel map;

    /**
     * These ids must equal the ids given to addWaypoint for the two fridges. Blu's 79 sits at
     * x 3.7, near the blu door at 7.75, and red's 78 at x 112.4, near the red door at 108.3.
     */
    private static final int RED_HEALTH_FRIDGE_WAYPOINT = 78;
    /**
     * getHealthFridgeWaypointId returns these constants. Renumbering a fridge means changing its
     * addWaypoint call, this constant and nothing else, since the fridge connect calls below use
     * the constants too.
     */
    private static final int BLU_HEALTH_FRIDGE_WAYPOINT = 79;

    /**
     * The same vector is filled and returned on every call, so a caller that keeps it sees it
     * change on the next call; copy it to hold a value.
     */
    Vector2 randomObjectivePosition = new Vector2();

    public InitAction(GantownLevel map) {
        super();
        this.map = map;
        // Numbering starts at 2, so no waypoint in this graph has id 0 or 1. That matters because
        // getHealthFridgeWaypointId falls back to 0 for an unknown team.
        addWaypoint(2, 11.806995f, 18.918612f);
        addWaypoint(3, 14.941499f, 17.302374f);
        addWaypoint(4, 19.133753f, 18.256298f);
        addWaypoint(5, 30.464867f, 19.543995f);
        addWaypoint(6, 15.97765f, 16.052696f);
        addWaypoint(7, 20.12148f, 13.524361f);
        addWaypoint(8, 25.475452f, 10.8234215f);
        addWaypoint(9, 29.852663f, 8.615241f);
        addWaypoint(10, 35.22957f, 7.9406986f);
        addWaypoint(11, 40.19919f, 8.627198f);
        addWaypoint(12, 43.542217f, 9.364328f);
        addWaypoint(13, 47.842697f, 8.45398f);
        addWaypoint(14, 52.64421f, 7.3695974f);
        addWaypoint(15, 65.27778f, 7.372639f);
        addWaypoint(16, 68.26862f, 8.369541f);
        addWaypoint(17, 72.05001f, 9.345898f);
        addWaypoint(18, 75.66156f, 8.693993f);
        addWaypoint(19, 83.73024f, 7.9756174f);
        addWaypoint(20, 88.01047f, 9.558976f);
        addWaypoint(21, 94.55157f, 12.86802f);
        addWaypoint(22, 98.010345f, 14.617776f);
        addWaypoint(23, 99.9975f, 16.447596f);
        addWaypoint(24, 101.53866f, 17.561373f);
        addWaypoint(25, 97.0738f, 18.250704f);
        addWaypoint(26, 104.33088f, 18.973904f);
        addWaypoint(27, 99.488655f, 21.488455f);
        addWaypoint(28, 95.13362f, 23.181198f);
        addWaypoint(29, 99.35792f, 25.641388f);
        addWaypoint(30, 103.165924f, 27.452646f);
        addWaypoint(31, 109.89239f, 28.130026f);
        addWaypoint(32, 93.79401f, 28.222483f);
        addWaypoint(33, 90.42011f, 29.372267f);
        addWaypoint(34, 79.71872f, 29.56466f);
        addWaypoint(35, 73.339775f, 29.668638f);
        addWaypoint(36, 66.06515f, 30.860016f);
        addWaypoint(37, 89.28173f, 23.181198f);
        addWaypoint(38, 83.104904f, 22.084631f);
        addWaypoint(39, 77.28715f, 23.648895f);
        addWaypoint(40, 71.757576f, 22.655533f);
        addWaypoint(41, 64.02609f, 23.846275f);
        addWaypoint(42, 58.39107f, 21.868795f);
        addWaypoint(43, 52.5584f, 23.844395f);
        addWaypoint(44, 45.59816f, 22.150784f);
        addWaypoint(45, 39.28994f, 23.657598f);
        addWaypoint(46, 33.502472f, 22.232613f);
        addWaypoint(47, 26.966702f, 23.152998f);
        addWaypoint(48, 21.330145f, 23.152996f);
        addWaypoint(49, 17.04338f, 25.65529f);
        addWaypoint(50, 22.196747f, 27.988625f);
        addWaypoint(51, 26.050653f, 29.375147f);
        addWaypoint(52, 36.573387f, 29.563606f);
        addWaypoint(53, 43.393715f, 29.683077f);
        addWaypoint(54, 50.518955f, 30.844055f);
        addWaypoint(55, 17.185055f, 21.567698f);
        addWaypoint(56, 13.204269f, 27.471485f);
        addWaypoint(57, 7.022946f, 28.151487f);
        addWaypoint(58, 28.748486f, 18.246298f);
        addWaypoint(59, 32.01992f, 18.246298f);
        addWaypoint(60, 47.46164f, 18.246302f);
        addWaypoint(61, 49.188766f, 19.559896f);
        addWaypoint(62, 51.283028f, 18.256304f);
        addWaypoint(63, 55.28848f, 15.550697f);
        addWaypoint(64, 58.024662f, 10.559199f);
        addWaypoint(65, 87.82965f, 18.250704f);
        addWaypoint(66, 85.87474f, 19.456596f);
        addWaypoint(67, 84.60243f, 18.240702f);
        addWaypoint(68, 68.957146f, 18.2407f);
        addWaypoint(69, 67.382256f, 19.577097f);
        addWaypoint(70, 64.04514f, 18.250698f);
        addWaypoint(71, 60.68161f, 15.5493965f);
        addWaypoint(72, 106.65347f, 21.541994f);
        addWaypoint(73, 9.509073f, 21.435196f);
        addWaypoint(74, 29.24931f, 29.375149f);
        addWaypoint(75, 31.404781f, 28.375916f);
        addWaypoint(76, 87.25284f, 29.372267f);
        addWaypoint(77, 85.167854f, 28.377155f);
        // Blu fridge, at the far left of the map.
        addWaypoint(79, 3.706008f, 23.068296f);     // blu health fridge
        // Red fridge, at the far right of the map.
        addWaypoint(78, 112.42198f, 22.984495f);     // red health fridge
        // Ids 80 to 86 fill gaps between earlier waypoints. For example, 80 at x 57.9 sits between
        // 14 at x 52.6 and 15 at x 65.3, and it is linked 14 to 80 to 15.
        addWaypoint(80, 57.93769f, 7.3595986f);
        addWaypoint(81, 68.02881f, 29.658636f);
        addWaypoint(82, 81.98201f, 28.367153f);
        addWaypoint(83, 48.33924f, 29.673077f);
        addWaypoint(84, 34.86708f, 28.365915f);
        addWaypoint(85, 60.76222f, 21.858795f);
        addWaypoint(86, 55.96966f, 21.858795f);

        // Most links carry two types. The rest below carry only one.
        connect(2,3, JumpType.Walk, JumpType.Walk);
        // Waypoint 3 is at y 17.30 and waypoint 4 at y 18.26, so the Jump in first place goes
        // with the climb from 3 to 4.
        connect(3,4, JumpType.Jump, JumpType.Walk);
        connect(4,58, JumpType.Walk, JumpType.Walk);
        connect(58,5, JumpType.JumpWait300, JumpType.Walk);
        connect(5,59, JumpType.Walk, JumpType.JumpWait100);
        connect(59,60, JumpType.Walk, JumpType.Walk);
        connect(60,61, JumpType.JumpWait100, JumpType.Walk);
        connect(61,62, JumpType.Walk, JumpType.JumpWait100);
        connect(3,6, JumpType.Walk, JumpType.JumpWait100);
        connect(6,7, JumpType.Walk, JumpType.Walk);
        connect(7,8, JumpType.Walk, JumpType.Walk);
        connect(8,9, JumpType.Walk, JumpType.Walk);
        connect(9,10, JumpType.Walk, JumpType.Walk);
        connect(10,11, JumpType.Walk, JumpType.Walk);
        connect(11,12, JumpType.Walk, JumpType.Walk);
        connect(12,13, JumpType.Walk, JumpType.Walk);
        connect(13,14, JumpType.Walk, JumpType.Walk);
        connect(14,80, JumpType.Walk, JumpType.Walk);
        connect(80,15, JumpType.Walk, JumpType.Walk);
        // This direct link keeps a second route from 14 to 15 that does not pass through 80.
        connect(14,15, JumpType.Walk, JumpType.Walk);
        connect(15,16, JumpType.Walk, JumpType.Walk);
        connect(16,17, JumpType.Walk, JumpType.Walk);
        connect(17,18, JumpType.Walk, JumpType.Walk);
        connect(18,19, JumpType.Walk, JumpType.Walk);
        connect(19,20, JumpType.Walk, JumpType.Walk);
        connect(20,21, JumpType.Walk, JumpType.Walk);
        connect(21,22, JumpType.Walk, JumpType.Walk);
        connect(22,23, JumpType.Walk, JumpType.Walk);
        connect(23,24, JumpType.JumpWait100, JumpType.Walk);
        connect(23,25, JumpType.JumpWait300, JumpType.Walk);
        connect(24,25, JumpType.Jump, JumpType.Walk);
        connect(24,26, JumpType.Walk, JumpType.Walk);
        connect(26,27, JumpType.Jump, JumpType.Walk);
        connect(27,28, JumpType.Walk, JumpType.Walk);
        connect(28,29, JumpType.Jump, JumpType.Walk);
        connect(29,30, JumpType.Walk, JumpType.Walk);
        connect(30,31, JumpType.Jump, JumpType.Jump);
        connect(29,32, JumpType.Jump, JumpType.Walk);
        connect(32,33, JumpType.Walk, JumpType.Walk);
        // Waypoints 33 and 34 are never joined directly. The path between them runs through 76, as
        // the links from 33 to 76 and from 76 to 34 further down show.
        connect(34,35, JumpType.Jump, JumpType.Jump);
        connect(35,81, JumpType.Walk, JumpType.Walk);
        connect(81,36, JumpType.JumpWait100, JumpType.Walk);
        connect(28,37, JumpType.Walk, JumpType.Walk);
        connect(37,38, JumpType.Jump, JumpType.Jump);
        connect(38,39, JumpType.Walk, JumpType.Walk);
        connect(39,40, JumpType.JumpWait300, JumpType.JumpWait300);
        connect(40,41, JumpType.Jump, JumpType.Jump);
        connect(41,85, JumpType.Walk, JumpType.JumpWait300);
        connect(86,43, JumpType.JumpWait300, JumpType.Walk);
        connect(86,42, JumpType.Walk, JumpType.Walk);
        connect(85,42, JumpType.Walk, JumpType.Walk);
        connect(43,44, JumpType.Jump, JumpType.Jump);
        connect(44,45, JumpType.Walk, JumpType.JumpWait300);
        connect(45,46, JumpType.Walk, JumpType.Walk);
        connect(46,47, JumpType.Jump, JumpType.Jump);
        connect(47,48, JumpType.Walk, JumpType.Walk);
        connect(48,49, JumpType.Jump, JumpType.Walk);
        connect(49,50, JumpType.Jump, JumpType.Walk);
        connect(50,51, JumpType.Walk, JumpType.Walk);
        // In the same way, 51 and 52 have no direct link. They meet through 74, which has links
        // from 51 and to 52 below.
        connect(52,53, JumpType.Jump, JumpType.Jump);
        connect(53,83, JumpType.Walk, JumpType.Walk);
        connect(83,54, JumpType.JumpWait100, JumpType.Walk);
        // Waypoint 54 is at y 30.84, while 42, 85 and 86 are all near y 21.86, about 9 units
        // lower. These links to them carry a single type. Waypoint 36 at y 30.86 gets the same
        // three links just after.
        connect(54,42, JumpType.Walk);
        connect(54,86, JumpType.Walk);
        connect(54,85, JumpType.Walk);
        connect(36,42, JumpType.Walk);
        connect(36,85, JumpType.Walk);
        connect(36,86, JumpType.Walk);
        connect(2,55, JumpType.Jump, JumpType.Walk);
        connect(55,48, JumpType.Jump, JumpType.Walk);
        connect(49,56, JumpType.Walk, JumpType.Walk);
        connect(56,57, JumpType.Jump, JumpType.Jump);
        // Waypoint 62 is at y 18.26 and 63 at y 15.55. Only the second type of this link is a
        // double jump. The mirrored link from 70 to 71 below has the same pair of types.
        connect(62,63, JumpType.Walk, JumpType.DoubleJump1000);
        connect(63,64, JumpType.Walk);
        connect(64,14, JumpType.Walk);
        connect(64,15, JumpType.Walk);
        connect(25,65, JumpType.Walk, JumpType.Walk);
        connect(65,66, JumpType.JumpWait100, JumpType.Walk);
        connect(66,67, JumpType.Walk, JumpType.JumpWait100);
        connect(67,68, JumpType.Walk, JumpType.Walk);
        connect(68,69, JumpType.JumpWait100, JumpType.Walk);
        connect(69,70, JumpType.Walk, JumpType.JumpWait100);
        connect(70,71, JumpType.Walk, JumpType.DoubleJump1000);
        connect(71,64, JumpType.Walk);
        connect(63,71, JumpType.Jump, JumpType.Jump);
        connect(56,73, JumpType.Walk);
        connect(73,3, JumpType.Walk, JumpType.Walk);
        connect(52,45, JumpType.Walk);
        connect(53,45, JumpType.Walk);
        connect(54,41, JumpType.Jump);
        connect(36,43, JumpType.Jump);
        connect(34,39, JumpType.Walk);
        connect(35,39, JumpType.Walk);
        connect(30,72, JumpType.Walk);
        connect(31,26, JumpType.Walk);
        connect(31,24, JumpType.Walk);
        connect(27,24, JumpType.Walk);
        // Waypoint 57 at x 7.0 joins both 2 and 3 with a single Walk. Waypoint 2 is also reached
        // from 73, which gives a second way in to the left end.
        connect(57,2, JumpType.Walk);
        connect(57,3, JumpType.Walk);
        connect(50,56, JumpType.Jump);
        connect(64,16, JumpType.Walk);
        connect(64,13, JumpType.Walk);
        connect(72, 26, JumpType.Walk, JumpType.Walk);
        connect(73, 2, JumpType.Walk, JumpType.Walk);
        connect(51, 74, JumpType.Walk, JumpType.Walk);
        connect(74, 52, JumpType.Jump, JumpType.Jump);
        connect(74, 75, JumpType.Walk, JumpType.JumpWait300);
        connect(52, 84, JumpType.Walk, JumpType.JumpWait100);
        connect(84, 75, JumpType.Walk, JumpType.Walk);
        connect(33, 76, JumpType.Walk, JumpType.Walk);
        connect(76, 34, JumpType.Jump, JumpType.Jump);
        connect(76, 77, JumpType.Walk, JumpType.JumpWait100);
        connect(77, 82, JumpType.Walk, JumpType.Walk);
        connect(82, 34, JumpType.JumpWait100, JumpType.Walk);

        // This group adds more cross links between levels, most of them single-type. Some of them
        // join the lower lane at y 18 to the middle lane around y 22, such as 5 to 46 and 61 to
        // 44.
        connect(55, 3, JumpType.Walk);
        connect(32, 30, JumpType.Jump);
        connect(5, 46, JumpType.JumpWait300, JumpType.Walk);
        connect(61, 44, JumpType.JumpWait300, JumpType.Walk);
        connect(69, 40, JumpType.JumpWait300, JumpType.Walk);
        connect(66, 38, JumpType.JumpWait300, JumpType.Walk);
        // Waypoints 54 at x 50.5 and 36 at x 66.1 are at almost the same height, 15.5 apart. This
        // is the only direct link between them, and both of its types are DoubleJump1000.
        connect(54, 36, JumpType.DoubleJump1000, JumpType.DoubleJump1000);
        // Every DoubleJumpMidairOnly700 link here has a single type, except 62 to 70 below, which
        // carries two.
        connect(73, 55, JumpType.DoubleJumpMidairOnly700);
        connect(72, 27, JumpType.DoubleJumpMidairOnly700);
        connect(57, 50, JumpType.DoubleJumpMidairOnly700);
        connect(57, 51, JumpType.DoubleJumpMidairOnly700);
        connect(31, 32, JumpType.DoubleJumpMidairOnly700);
        connect(31, 33, JumpType.DoubleJumpMidairOnly700);
        connect(47, 49, JumpType.DoubleJumpMidairOnly700);
        connect(41, 39, JumpType.DoubleJump1000);
        // Waypoint 62 at x 51.3 and 70 at x 64.0 share a height of about 18.25 and are 12.7 apart.
        connect(62, 70, JumpType.DoubleJumpMidairOnly700, JumpType.DoubleJumpMidairOnly700);

        // The fridges are reached only through these two links: 73 at x 9.5 on the blu side
        // and 72 at x 106.7 on the red side.
        connect(73, BLU_HEALTH_FRIDGE_WAYPOINT, JumpType.Walk, JumpType.Walk);
        connect(72, RED_HEALTH_FRIDGE_WAYPOINT, JumpType.Walk, JumpType.Walk);
        // These single-type links also join the upper lane near y 29 to the middle lane near y 23.
        // For example, 34 at y 29.6 joins 40 at y 22.7.
        connect(34, 40, JumpType.Walk);
        connect(35, 38, JumpType.Walk);
        connect(53, 46, JumpType.Walk);
        connect(52, 44, JumpType.Walk);
        connect(43, 41, JumpType.Jump, JumpType.Jump);
        connect(41, 69, JumpType.Walk);
        connect(37, 66, JumpType.Walk);
        connect(43, 61, JumpType.Walk);
        connect(47, 5, JumpType.Walk);

        // Every spot given 1 lies at x 53 or less, and every spot given 2 at x 64 or more,
        // matching the left and right halves of the map.
        addLink(57, 1, true, true);
        addLink(56, 1, true, true);
        addLink(49, 1, true, true);
        // Waypoint 47 is the first team-1 spot with its first flag false. All the team-1 spots
        // after it keep that same pattern.
        addLink(47, 1, false, true);
        
        addLink(62, 1, false, true);
        addLink(59, 1, false, true);
        addLink(52, 1, false, true);
        addLink(54, 1, false, true);
        
        // Waypoints 12, 13 and 14 lie on the bottom lane, at y 7.4 to 9.4. Their team-2
        // counterparts on that lane are 15, 16 and 17 at the end of the list.
        addLink(12, 1, false, true);
        addLink(13, 1, false, true);
        addLink(14, 1, false, true);
        
        // These are the only spots with both flags false.
        addLink(31, 2, false, false);
        addLink(30, 2, false, false);
        addLink(29, 2, false, false);
        // Waypoint 37 is the first team-2 spot after the all-false group whose second flag is
        // true.
        addLink(37, 2, false, true);
        
        // Of the team-2 spots, only waypoint 70 has the first flag true.
        addLink(70, 2, true, false);
        addLink(67, 2, false, true);
        addLink(34, 2, false, true);
        addLink(36, 2, false, true);
        
        // Waypoints 15, 16 and 17 run from x 65.3 to 72.1 on the bottom lane. They mirror the
        // team-1 spots 12 to 14 across the middle of the map.
        addLink(17, 2, false, true);
        addLink(16, 2, false, true);
        addLink(15, 2, false, true);
    }

    /**
     * The result is a waypoint id that the constructor registered, or 0 when the team id is
     * neither 1 nor 2. Since no waypoint here has id 0, a caller can treat 0 as "no fridge".
     */
    @Override
    public int getHealthFridgeWaypointId(int teamId) {
        // team 2 is red, team 1 is blu
        if (teamId == 2){
            return RED_HEALTH_FRIDGE_WAYPOINT;
        } else if (teamId == 1){
            return BLU_HEALTH_FRIDGE_WAYPOINT;
        }
        // Any other team id lands here. That includes 0 and every negative value.
        return 0;
    }

    @Override
    public Vector2 getObjectivePosition(Player player) {
        // The objective is the centre of the capture rectangle, recomputed from map data on
        // each call. For example, x 50 and width 10 give 55.
        randomObjectivePosition.x = map.getMapData().capturePoint.x + map.getMapData().capturePoint.width / 2f;
        randomObjectivePosition.y = map.getMapData().capturePoint.y + map.getMapData().capturePoint.height / 2f;
        // The player argument is never read, so every player gets the same point. The returned
        // object is the shared field, which the next call overwrites.
        return randomObjectivePosition;
    }

    @Override
    public float getObjectiveAreaWidth() {
        // The full width of the capture rectangle, not half of it.
        return map.getMapData().capturePoint.width;
    }

    /**
     * The player argument is unused here too. LibGDX's Rectangle.contains counts points on the
     * edges as inside, so a point exactly at x plus width passes the check.
     */
    @Override
    public boolean isPointInObjectiveArea(Player player, float worldX, float worldY) {
        // This uses the same rectangle as getObjectivePosition, so the objective point always
        // lies inside this area.
        return map.getMapData().capturePoint.contains(worldX, worldY);
    }
}
