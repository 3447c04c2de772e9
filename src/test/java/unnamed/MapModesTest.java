/*
 * Native libraries and Box2D load once before any world is built, and Gdx.files is pointed at the
 * asset folder until the class ends. Each test builds a world for one map with world(), places
 * players with player(), then drives the gamemode directly through update, cart positions or flag
 * carriers, or steps the whole world. The checks cover the owning team, scores, player points and
 * the winner.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.evvevo.game.network.ServerConfig;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each map loads from its TMX file in a world that simulates without drawing (as a bot match's
 * rule side does), and its mode scores.
 */
public class MapModesTest {

    /**
     * Kept so restoreFiles can put the original back for later test classes.
     */
    private static Files previousFiles;

    @BeforeClass
    public static void natives() {
        // Natives must load before Box2D.init and before any world is built.
        GdxNativesLoader.load();
        Box2D.init();
        previousFiles = Gdx.files;
        // internal files resolve against the program's asset folder
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
                (proxy, method, args) -> new FileHandle(new File("src/main/assets", (String) args[0])));
    }

    @AfterClass
    public static void restoreFiles() {
        Gdx.files = previousFiles;
    }

    static GameWorld world(String map) {
        ServerConfig config = new ServerConfig();
        config.map = map;
        return new GameWorld(config, false, true);
    }

    /**
     * Team 2 is red and team 1 blu in these tests; the id is cast to short for setTeamId.
     */
    static Player player(GameWorld world, int id, int team, Vector2 at) {
        Player p = world.addPlayer(id);
        p.setTeamId((short) team);
        p.setPositionXY(at.x, at.y);
        return p;
    }

    @Test
    public void kingOfTheHillPointIsCapturedAndHeldToWin() {
        GameWorld world = world("gts_gantown");
        CaptureState koth = (CaptureState) world.getMapRules().getGamemode();
        // Reset before players are placed so the point starts with no owner.
        koth.reset();
        Rectangle point = world.getMapRules().getMapData().capturePoint;
        Player red1 = player(world, 1, 2, point.getCenter(new Vector2()));
        player(world, 2, 2, point.getCenter(new Vector2()));
        // The team 1 player stands 5 units left of the point's left edge, outside the rectangle.
        player(world, 3, 1, new Vector2(point.x - 5f, point.y));

        // At most 11 one-second updates, ending as soon as the point has an owner.
        for (int i = 0; i < 11 && koth.getOwnerTeam() == 0; i++)
            koth.update(1f);

        assertEquals(2, koth.getOwnerTeam());
        // The capturing player gets one point.
        assertEquals(1, red1.getPoints());
        assertEquals(point.getCenter(new Vector2()), koth.getDefaultCameraPos());
        assertFalse(koth.isGameOver());
        // Zeroing red's remaining time ends the game with team 2 as winner.
        koth.redTime = 0f;
        assertTrue(koth.isGameOver());
        assertEquals(2, koth.getWinner());
    }

    @Test
    public void cartIsPushedByTheMajorityAndWinsAtItsEnd() {
        GameWorld world = world("bomb_canyon");
        CartPushGamemode mode = (CartPushGamemode) world.getMapRules().getGamemode();
        mode.reset();
        Vector2 start = new Vector2(mode.getCartPosition());
        assertEquals(new Vector2(15.3f, 19f), start);
        RollableBomb cart = null;
        // The last RollableBomb among the entities is taken as the cart.
        for (SpriteEntity e : world.getEntities())
            if (e instanceof RollableBomb)
                cart = (RollableBomb) e;

        // two red players beside the cart push it forward, to the right
        player(world, 1, 2, new Vector2(start.x - 1f, start.y));
        player(world, 2, 2, new Vector2(start.x + 1f, start.y));
        // A half-second step with a pusher on each side must already move the cart to the right.
        cart.advanceTime(0.5f);
        assertTrue(cart.getVelocity().x > 0f);
        assertEquals(2, mode.getCartState(2));
        assertFalse(mode.isPartialRoundOver());

        // at the end of its path the cart is in the fall area: the timer stops and red wins
        Rectangle fall = world.getMapRules().getMapData().bombFallArea;
        // Placing the cart at the centre of the fall area ends the round for team 2.
        mode.setCartPosition(fall.x + fall.width / 2f, fall.y + fall.height / 2f);
        assertTrue(mode.isPartialRoundOver());
        assertEquals(2, mode.getWinner());
        Rectangle finish = world.getMapRules().getMapData().bombFinishArea;
        mode.setCartPosition(finish.x + finish.width / 2f, finish.y + finish.height / 2f);
        // Stepping the cart inside the finish area records a nonzero zone enter time.
        cart.advanceTime(0.5f);
        assertTrue(cart.getZoneEnterTime() != 0L);
    }

    @Test
    public void twoRedPushersRollTheCartAlongTheWholeMapIntoThePit() {
        GameWorld world = world("bomb_canyon");
        CartPushGamemode mode = (CartPushGamemode) world.getMapRules().getGamemode();
        mode.reset();
        RollableBomb cart = null;
        for (SpriteEntity e : world.getEntities())
            if (e instanceof RollableBomb)
                cart = (RollableBomb) e;
        Player red1 = player(world, 1, 2, mode.getCartPosition());
        Player red2 = player(world, 2, 2, mode.getCartPosition());

        // uphill needs both pushers; the route takes ~70 s at 1.3-1.5 units/s
        for (int frame = 0; frame < 60 * 120 && cart.getZoneEnterTime() == 0L; frame++) {
            // The pushers are put back behind the cart and stopped each frame, so they stay in
            // contact without their own motion carrying them off.
            red1.setPositionXY(cart.getX() - 1f, cart.getY());
            red2.setPositionXY(cart.getX() - 1.2f, cart.getY());
            red1.setVelocity(0f, 0f);
            red2.setVelocity(0f, 0f);
            world.update(1 / 60f);
        }
        assertTrue(world.getMapRules().getMapData().bombFinishArea.contains(cart.getPosition()));
        assertTrue(mode.isPartialRoundOver());
        assertEquals(2, mode.getWinner());
    }

    @Test
    public void flagCarriedHomeScoresAndFourCapturesWin() {
        GameWorld world = world("flag_egypt");
        CtfGamemode ctf = (CtfGamemode) world.getMapRules().getGamemode();
        ctf.reset();
        Bomber redFlag = ctf.getFlag(2);
        assertEquals(new Vector2(113.65f, 11.10f), redFlag.getHomePosition());
        Rectangle bluRoom = world.getMapRules().getMapData().bluCaptureZone;
        Player blu = player(world, 1, 1, bluRoom.getCenter(new Vector2()));
        // This blu player stands away from the capture room, to show how team points reach a
        // player not taking part.
        Player bluMate = player(world, 2, 1, new Vector2(60f, 12f));
        Player red = player(world, 3, 2, world.getMapRules().getMapData().redCaptureZone.getCenter(new Vector2()));

        // a red capture rewards the carrier and the red team only
        ctf.getFlag(1).setCarrier(red.getPlayerId());
        assertTrue(ctf.isPlayerAttackingObjective(red));
        assertFalse(ctf.isPlayerAttackingObjective(blu));
        ctf.update(0.016f);
        assertEquals(1, ctf.getRedScore());
        assertEquals(5, red.getPoints());
        assertEquals(0, bluMate.getPoints());

        // Four blu captures, the red flag returning home after each; only after the fourth is the
        // game over.
        for (int capture = 1; capture <= 4; capture++) {
            assertFalse(ctf.isGameOver());
            redFlag.setCarrier(blu.getPlayerId());
            ctf.update(0.016f);
            assertEquals(capture, ctf.getBluScore());
            assertTrue(redFlag.isHome());
        }
        // 5 per capture to the carrier and 2 to the teammate give 20 and 8; red keeps its earlier
        // 5.
        assertEquals(4 * 5, blu.getPoints());
        assertEquals(4 * 2, bluMate.getPoints());
        assertEquals(5, red.getPoints());
        assertTrue(ctf.isGameOver());
        assertEquals(1, ctf.getWinner());
    }
}
