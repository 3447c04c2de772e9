/*
 * Exercises the bot and round rules on a hand-built waypoint graph and on a loaded map. It covers
 * A* path finding with edge filters, the links and camp spots of InitAction's graph,
 * RoundManager's class limit, respawn and restart, BotMatchMode's reset on the first class choice,
 * and the aim controller's choice of target. Native libraries and files are set up and restored
 * once for the class through MapModesTest's helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BotRulesTest {

    @BeforeClass
    public static void natives() {
        MapModesTest.natives();
    }

    @AfterClass
    public static void restoreFiles() {
        MapModesTest.restoreFiles();
    }

    /**
     * Turns a path into its waypoint ids so that whole routes compare as lists.
     */
    static List<Integer> ids(Array<PathNode> path) {
        List<Integer> ids = new ArrayList<>();
        for (PathNode n : path)
            ids.add(n.id);
        return ids;
    }

    @Test
    public void pathFindingTakesTheCheapestAllowedRoute() {
        WaypointGraph graph = new WaypointGraph();
        // Waypoints 1, 2, 3 and 5 lie on y=0 and 4 sits 6 above 2. The route 1-2-3 covers 10
        // units, against about 15.6 through 4.
        graph.addWaypoint(1, 0f, 0f);
        graph.addWaypoint(2, 5f, 0f);
        graph.addWaypoint(3, 10f, 0f);
        graph.addWaypoint(4, 5f, 6f);
        graph.addWaypoint(5, 30f, 0f);
        graph.connect(1, 2, JumpType.Walk, JumpType.Walk);
        graph.connect(2, 3, JumpType.DoubleJump500, JumpType.Walk);
        graph.connect(1, 4, JumpType.Jump, JumpType.Walk);
        graph.connect(4, 3, JumpType.Walk, JumpType.Jump);
        graph.connect(5, 3, JumpType.Walk);
        AStarPathfinder finder = new AStarPathfinder(graph);
        PathNode from = graph.getWaypoint(1), to = graph.getWaypoint(3);
        // A filter receives the node and the edge and returns whether that edge may be used.
        EdgePredicate noDoubleJumps = (node, edge) -> edge.moveType != JumpType.DoubleJump500;
        EdgePredicate nothing = (node, edge) -> false;

        assertEquals(List.of(1, 2, 3), ids(finder.findPath(from, to, true, null, null)));
        assertEquals(List.of(1, 4, 3), ids(finder.findPath(from, to, true, noDoubleJumps, null)));
        // a final filter that leaves no path is dropped, a plain filter is not
        assertEquals(List.of(1, 2, 3), ids(finder.findPath(from, to, true, null, nothing)));
        assertNull(finder.findPath(from, to, true, nothing, null));
        // one-way edge: 5 reaches 3, 3 never reaches 5
        assertNull(finder.findPath(to, graph.getWaypoint(5), true, null, null));
    }

    @Test
    public void gantownGraphLinksBothSidesAndSortsCampSpots() {
        // InitAction built with null serves as the graph for the search and also lists its camp
        // spots through getLinks.
        InitAction graph = new InitAction(null);
        AStarPathfinder finder = new AStarPathfinder(graph);
        // These points lie near the two ends of the map. Paths both ways must pass through more
        // than two waypoints.
        PathNode left = graph.getClosestWaypoint(8f, 19f), right = graph.getClosestWaypoint(108f, 22f);
        assertTrue(finder.findPath(left, right, true, null, null).size > 2);
        assertTrue(finder.findPath(right, left, true, null, null).size > 2);

        // Index 0 stays unused; teams 1 and 2 must each get 11 spots, and the spots must come in
        // ascending x.
        int[] perTeam = new int[3];
        float lastX = -1f;
        for (CampSpot spot : graph.getLinks()) {
            perTeam[spot.team]++;
            assertTrue(spot.node.position.x >= lastX);
            lastX = spot.node.position.x;
        }
        assertEquals(11, perTeam[1]);
        assertEquals(11, perTeam[2]);
    }

    @Test
    public void roundManagerRespawnsLimitsClassesAndRestartsTheRound() throws Exception {
        GameWorld world = MapModesTest.world("flag_egypt");
        ServerConfig config = new ServerConfig();
        // A class limit of 1 allows one player per class, and a team difference limit of 420 keeps
        // team balance from interfering.
        config.class_limit = 1;
        config.team_difference_limit = 420;
        RoundManager rounds = new RoundManager(world, config);
        Player a = world.addPlayer(1), b = world.addPlayer(2);
        // After action 16 with team 1 and then action 2, a holds class 2. b is left at 0 because
        // of the class limit.
        rounds.handleAction(a, (short) 16, (short) 1);
        rounds.handleAction(b, (short) 16, (short) 1);
        rounds.handleAction(a, (short) 2, null);
        rounds.handleAction(b, (short) 2, null);
        assertEquals(2, a.getClassId());
        assertEquals(0, b.getClassId());

        // a player with a class who is not alive comes back in its spawn zone 10 s after death
        rounds.update(0.016f);
        assertFalse(a.isAlive());
        // Setting deathTime 10000 ms in the past makes the next update treat the respawn delay as
        // over.
        a.deathTime = System.currentTimeMillis() - 10000;
        rounds.update(0.016f);
        assertTrue(a.isAlive());
        assertTrue(world.getMapRules().isInSpawnZone(a));

        // the round ends with 4 captures; after the countdown it restarts with scores cleared
        CtfGamemode ctf = (CtfGamemode) world.getMapRules().getGamemode();
        // Four red captures end the round. The update keeps a's 3 points, which are cleared only
        // at the restart.
        ctf.redScore = 4;
        a.addPoints(3);
        rounds.update(0.016f);
        assertEquals(3, a.getPoints());
        // roundEndTime is private, so reflection reads it to check for a countdown of more than 14
        // s. It then sets the time just past to force the restart.
        java.lang.reflect.Field end = RoundManager.class.getDeclaredField("roundEndTime");
        end.setAccessible(true);
        assertTrue((long) end.get(rounds) > System.currentTimeMillis() + 14000);
        end.set(rounds, System.currentTimeMillis() - 1);
        rounds.update(0.016f);
        assertFalse(ctf.isGameOver());
        assertEquals(0, a.getPoints());
        // The restart clears points but keeps a in team 1.
        assertEquals(1, a.getTeamId());
    }

    @Test
    public void onlyTheFirstClassChoiceOfABotMatchResetsTheMode() throws Exception {
        // UiTestGdx is installed for this test only, and the finally block removes it even when an
        // assertion fails.
        UiTestGdx.install(1);
        try {
            GameWorld world = MapModesTest.world("flag_egypt");
            ServerConfig config = new ServerConfig();
            config.max_players = 2;
            BotMatchMode match = new BotMatchMode(config);
            // With max_players 2, the world holds two players after init and the first class
            // choice.
            match.init(null, world, null);
            CtfGamemode ctf = (CtfGamemode) world.getMapRules().getGamemode();
            ctf.redScore = 1;
            match.onClassChosen((short) 1);
            assertEquals(0, ctf.getRedScore());
            assertEquals(2, world.getPlayerCount());
            ctf.redScore = 1;
            // A second choice keeps the red score at 1, so only the first choice resets the mode.
            match.onClassChosen((short) 2);
            assertEquals(1, ctf.getRedScore());
        } finally {
            UiTestGdx.uninstall();
        }
    }

    @Test
    public void aimChoosesTheNearestVisibleEnemy() {
        GameWorld world = MapModesTest.world("flag_egypt");
        ServerConfig config = new ServerConfig();
        config.max_players = 8;
        // Limits of 420 keep the class and team rules from refusing any choice in this test.
        config.class_limit = 420;
        config.team_difference_limit = 420;
        RoundManager rounds = new RoundManager(world, config);
        world.getMapRules().spawnEntities();
        Player mate = world.addPlayer(1), near = world.addPlayer(2), far = world.addPlayer(3);
        rounds.handleAction(mate, (short) 16, (short) 1);
        rounds.handleAction(near, (short) 16, (short) 2);
        rounds.handleAction(far, (short) 16, (short) 2);
        // The bot lands in team 1 with mate, so near and far, in team 2, are its enemies.
        BotAgent bot = new BotAgent(world.addPlayer(4), world, rounds);
        assertEquals(1, bot.getTeam());
        rounds.handleAction(bot.getUnit(), (short) 2, null);
        for (Player p : new Player[] { mate, near, far }) {
            rounds.handleAction(p, (short) 3, null);
            world.respawnPlayer(p.getPlayerId(), p.getClassId(), false, false);
        }
        world.respawnPlayer(4, bot.getUnit().getClassId(), false, false);
        // All four stand on y=21: mate 1 unit to the right, near 3 to the right, far 6 to the
        // left. The mate is closest but on the same team, so near is chosen.
        Vector2 at = new Vector2(60f, 21f);
        bot.getUnit().setPositionXY(at.x, at.y);
        mate.setPositionXY(at.x + 1f, at.y);
        near.setPositionXY(at.x + 3f, at.y);
        far.setPositionXY(at.x - 6f, at.y);

        // A scan interval of 0 lets each update choose afresh, which the second update relies on
        // to switch target.
        bot.getAimController().setScanInterval(0);
        bot.getAimController().update(0.016f);
        assertSame(near, bot.getAimController().getBestTarget().target);
        assertTrue(bot.getAimController().getBestTarget().visible);
        assertTrue(bot.getAimController().hasOpposingTarget());
        // Moving near out to 9 units leaves far, at 6, as the nearest visible enemy.
        near.setPositionXY(at.x + 9f, at.y);
        bot.getAimController().update(0.016f);
        assertSame(far, bot.getAimController().getBestTarget().target);
        assertTrue(bot.getAimController().getBestTarget().visible);
    }
}
