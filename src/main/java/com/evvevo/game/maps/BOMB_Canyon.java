/*
 * Sets up the bomb-mode canyon map. The constructor loads the map file with a bomb game mode. When
 * the world will be rendered, it layers atlas regions at fixed z indices. It then places spawn
 * doors and sets the bomb's start, reset, explosion and checkpoint positions. Each update scrolls
 * the cloud layer left and re-randomizes it once it has drifted past the left edge, while render
 * shifts the background by a fraction of the camera X for parallax. The inner bot data class
 * registers a waypoint graph with link types and sniper spots, and answers objective queries from
 * the bomb's current position.
 */
package com.evvevo.game.maps;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.GameWorld;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.actors.SpawnDoor;
import com.evvevo.game.bots.GameMapBotData;
import com.evvevo.game.bots.WaypointLinkType;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.ZSpriteBatch;

public class BOMB_Canyon extends BaseGameMap {
	public static final String MAIN = "main";
	public static final String BG = "bg";
	public static final String CLOUDS = "clouds";
	public static final String PLATFORMS = "platforms";
	public static final String SPAWNBASEBORDERS= "spawnbasesfront";
	public static final String BLURRED_MAP = "blurred_map";
	public static final String MAP_ATLAS_PATH = "res/maps/bomb_canyon/bomb_canyon.atlas";
	private MapDrawingRegion bg;
	private MapDrawingRegion clouds;
	private MapDrawingRegion blurred_map;
	/**
	 * Distance the clouds move per second, scaled by delta in update; resetClouds replaces it with
	 * a random value from 0.1 to 1.0, because MathUtils.random(1f, 10f) times 0.1.
	 */
	public float cloudsMovementSpeed = 0.1f;
	
	public BOMB_Canyon(GameWorld gameWorld) {
		super(gameWorld,"res/maps/bomb_canyon/bomb_canyon.tmx", new BombMapGameMode(gameWorld, true));
		// A world that will not be rendered loads no atlas, so bg, clouds and blurred_map stay
		// null; update repeats this same check before touching clouds.
		if(getGameWorld().willBeRendered()) {
			TextureAtlas atlas = ResourceManager.getInstance().getTextureAtlas(MAP_ATLAS_PATH);
			bg = addMapDrawingRegion(atlas.findRegion(BG));
			bg.z = RenderZIndex.mapLayer1;
			
			clouds = addMapDrawingRegion(atlas.findRegion(CLOUDS));
			clouds.z = RenderZIndex.mapLayer2;
			
			// Each region's z value orders it in the layered drawing: bg, then clouds, then the
			// main terrain, then platforms and spawn base borders, each using its own RenderZIndex
			// constant.
			MapDrawingRegion main = addMapDrawingRegion(atlas.findRegion(MAIN));
			main.z = RenderZIndex.mapLayer4;

			MapDrawingRegion platforms = addMapDrawingRegion(atlas.findRegion(PLATFORMS));
			platforms.z = RenderZIndex.mapLayerPlatforms;

			MapDrawingRegion spawnbaseborders = addMapDrawingRegion(atlas.findRegion(SPAWNBASEBORDERS));
			spawnbaseborders.z = RenderZIndex.mapLayer6;
			
			blurred_map = addBlurredMapDrawingRegion(atlas.findRegion(BLURRED_MAP));

			// This must run after clouds is assigned above; it places the cloud layer at the map's
			// right edge and picks its first speed.
			resetClouds();
		}
		// Team 1 gets two doors near the right side (x about 88 and 97), and team 2 gets one at
		// the left (x about 7.7); the door objects are not kept in fields here.
		new SpawnDoor(gameWorld, (short) 1, new Vector2(96.950005f, 23.800001f));
		new SpawnDoor(gameWorld, (short) 1, new Vector2(88.05f, 23.800001f));
		new SpawnDoor(gameWorld, (short) 2, new Vector2(7.7000003f, 14.8f));
		BombMapGameMode gamemode = (BombMapGameMode)getMapGamemode();
		// Start and default positions are the same point, so the bomb begins exactly where it is
		// later put back to.
		gamemode.setBombPosition(15.3f, 19.0f);
		gamemode.setBombDefaultPosition(15.3f, 19.0f);
		gamemode.setExplosionPosition(99.200005f, 2.3f);
		// Three checkpoints are added in the order left of centre, right, then far left, along the
		// same x range as the waypoint graph.
		gamemode.addBombCheckpoint(new Vector2(47, 10.6f));
		gamemode.addBombCheckpoint(new Vector2(78.5f, 16.9f));
		gamemode.addBombCheckpoint(new Vector2(13.1f, 16.9f));
	}
	
	@Override
	public void loadBotData() {
		setBotData(new CanyonBotData());
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);

		if (getGameWorld().willBeRendered()) {
			// At the slowest speed of 0.1 and a delta of 0.016, the clouds move 0.0016 units per
			// frame.
			clouds.x-=cloudsMovementSpeed*delta;
			// The layer resets only after its x has gone below minus its own width, so its right
			// edge has passed x = 0; it then reappears at the far right with a new speed.
			if (clouds.x < -clouds.getWorldWidth()) {
				resetClouds();
			}
		}
	}
		
	@Override
	public void render(ZSpriteBatch batch) {
		// The offset is set just before super.render so it uses this frame's camera; for example,
		// a camera at x = 100 puts bg at -3, so the background moves at 3% of the camera's pace.
		bg.x = -getGameWorld().getCamera().getPosX()*0.03f;
		super.render(batch);
	}

	public void resetClouds() {
		clouds.x = getMapData().worldWidth;
		cloudsMovementSpeed = MathUtils.random(1f, 10f) * 0.1f;
	}
	
	@Override
	public int getGameModeType() {
		return 2;
	}

	/**
	 * A non-static inner class, so its objective methods can call the enclosing map's
	 * getMapGamemode to read the live bomb position.
	 */
	private class CanyonBotData extends GameMapBotData {
		/**
		 * Returned by getHealthFridgeWaypointId for team 2; waypoint 1 lies at the far left near
		 * the team 2 spawn door.
		 */
		private static final int RED_HEALTH_FRIDGE_WAYPOINT= 1;
		/**
		 * Returned for team 1; waypoint 25 at x about 92.8 sits between the two team 1 spawn
		 * doors.
		 */
		private static final int BLU_HEALTH_FRIDGE_WAYPOINT = 25;
		
		public CanyonBotData() {
			// Each call gives a waypoint id and its x, y position. Links below refer to these ids,
			// and the ids skip 27, so a new waypoint can take any unused id.
			addWaypoint (1,2.8795953f,14.3109f);
			addWaypoint (2,10.035824f,15.702021f);
			addWaypoint (3,15.288377f,16.746597f);
			addWaypoint (4,18.635853f,16.746597f);
			addWaypoint (5,23.662582f,15.539051f);
			addWaypoint (6,29.17989f,12.755733f);
			addWaypoint (7,34.45662f,10.412799f);
			addWaypoint (8,40.37403f,10.4128f);
			addWaypoint (9,45.805595f,10.412801f);
			addWaypoint (10,51.556664f,10.412802f);
			addWaypoint (11,55.703087f,12.225979f);
			addWaypoint (12,62.40234f,15.61502f);
			addWaypoint (13,68.27699f,18.586882f);
			addWaypoint (14,73.78612f,18.619473f);
			addWaypoint (15,77.98913f,16.711998f);
			addWaypoint (16,82.94144f,16.711998f);
			addWaypoint (17,88.66041f,16.711998f);
			addWaypoint (18,93.35353f,16.821709f);
			addWaypoint (19,96.06358f,18.192675f);
			addWaypoint (20,99.88808f,20.127413f);
			addWaypoint (21,102.4356f,21.416157f);
			addWaypoint (22,106.26502f,22.810196f);
			addWaypoint (23,108.33595f,22.810196f);
			addWaypoint (24,114.0351f,22.815294f);
			addWaypoint (25,92.78835f,23.245897f);
			addWaypoint (26,98.136246f,23.245901f);
			addWaypoint (28,56.89321f,17.432499f);
			addWaypoint (29,51.97855f,17.432499f);
			addWaypoint (30,46.23969f,17.432499f);
			addWaypoint (31,38.89316f,17.432499f);
			addWaypoint (32,33.63813f,17.432495f);
			addWaypoint (33,28.913029f,17.432499f);
			addWaypoint (34,34.889637f,18.645397f);
			addWaypoint (35,36.37945f,17.432499f);
			addWaypoint (36,37.90617f,20.511292f);
			addWaypoint (37,31.923935f,20.607998f);
			addWaypoint (38,29.064201f,21.022795f);
			addWaypoint (39,20.39886f,23.455996f);
			addWaypoint (40,14.551622f,23.464296f);
			addWaypoint (41,12.924959f,24.651796f);
			addWaypoint (42,10.987545f,23.464296f);
			addWaypoint (43,41.407322f,21.033018f);
			addWaypoint (44,45.092922f,22.289791f);
			addWaypoint (45,49.480095f,24.509186f);
			addWaypoint (46,52.67052f,25.755829f);
			addWaypoint (47,54.35091f,26.96293f);
			addWaypoint (48,55.58872f,28.15043f);
			addWaypoint (49,59.760094f,23.940695f);
			addWaypoint (50,61.452934f,23.940695f);
			addWaypoint (51,63.19824f,25.166595f);
			addWaypoint (52,66.1822f,26.872513f);
			addWaypoint (53,68.38727f,26.87574f);
			addWaypoint (54,72.222435f,25.24885f);
			addWaypoint (55,76.13144f,23.276873f);
			addWaypoint (56,79.529526f,23.227995f);
			addWaypoint (57,85.55401f,23.245897f);
			addWaypoint (58,5.793849f,19.326397f);
			addWaypoint (59,27.521608f,22.235577f);
			addWaypoint (60,24.39261f,23.455996f);
			
			// Calls pass either one link type or two. When two are given they can differ, as in 12
			// to 28 with Jump then Walk, so check which form a pair uses before changing it.
			addWaypointLink (1,2, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (2,3, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (3,4, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (4,5, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (5,6, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (6,7, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (7,8, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (8,9, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (9,10, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (10,11, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (11,12, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (12,13, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (13,14, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (14,15, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (15,16, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (16,17, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (17,18, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (18,19, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (19,20, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (19,21, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (21,22, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (22,23, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink(23, 24, WaypointLinkType.Jump, WaypointLinkType.Jump);
			// This is one of the few pairs given a single DoubleJump500 type, alongside 60 to 41
			// and 52 to 48, which have the type twice.
			addWaypointLink(22, 26, WaypointLinkType.DoubleJump500);
			addWaypointLink(21, 26, WaypointLinkType.Jump, WaypointLinkType.Walk);
			addWaypointLink (26,25, WaypointLinkType.Walk, WaypointLinkType.Walk);
			// Waypoint 57 joins the upper right route (25, 56, 53) back down to the lower path at
			// 16.
			addWaypointLink (57,16, WaypointLinkType.Walk);
			addWaypointLink(12, 28, WaypointLinkType.Jump, WaypointLinkType.Walk);
			addWaypointLink (28,29, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (29,30, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (30,31, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (32,33, WaypointLinkType.Walk, WaypointLinkType.Walk);
			// This link ties the lower path at 5 to the middle ledge row 28 to 33; that row
			// reaches its upper platforms through 34 with JumpWait300 steps.
			addWaypointLink(5, 33, WaypointLinkType.Jump, WaypointLinkType.Walk);
			addWaypointLink(32, 34, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			addWaypointLink(35, 34, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			
			addWaypointLink (31,35, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink(34, 36, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			addWaypointLink(34, 37, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			addWaypointLink (36,43, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (43,44, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (44,45, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (45,46, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink(46, 47, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			addWaypointLink(47, 48, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			addWaypointLink(48, 49, WaypointLinkType.Walk);
			addWaypointLink (49,50, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink(50, 51, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			addWaypointLink(51, 52, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			addWaypointLink (52,53, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (53,54, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (54,55, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink (55,56, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink(56, 57, WaypointLinkType.Jump, WaypointLinkType.Jump);
			addWaypointLink (37,38, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink(38, 59, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			addWaypointLink(59, 60, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			addWaypointLink (60,39, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink(39, 40, WaypointLinkType.Jump, WaypointLinkType.Jump);
			addWaypointLink(40, 41, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			addWaypointLink(42, 41, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
			addWaypointLink (42,58, WaypointLinkType.Walk);
			addWaypointLink (58,2, WaypointLinkType.Walk);
			addWaypointLink (58,3, WaypointLinkType.Walk);
			
			// These cross-links between the upper platform chains let bots shortcut with jumps or
			// double jumps instead of walking the full loops.
			addWaypointLink(37, 36, WaypointLinkType.Jump, WaypointLinkType.Jump);
			addWaypointLink (25,57, WaypointLinkType.Walk, WaypointLinkType.Walk);
			addWaypointLink(57, 53, WaypointLinkType.DoubleJump1000);
			addWaypointLink(52, 48, WaypointLinkType.DoubleJump500, WaypointLinkType.DoubleJump500);
			
			addWaypointLink(60, 41, WaypointLinkType.DoubleJump500, WaypointLinkType.DoubleJump500);
			addWaypointLink(37, 45, WaypointLinkType.DoubleJump1000, WaypointLinkType.DoubleJump1000);
			addWaypointLink(38, 44, WaypointLinkType.DoubleJump1000, WaypointLinkType.DoubleJump1000);
			addWaypointLink(36, 59, WaypointLinkType.DoubleJump500, WaypointLinkType.DoubleJump500);
			addWaypointLink(3, 58, WaypointLinkType.DoubleJump500, WaypointLinkType.Walk);
			
			// Waypoint 49 gets single-type Walk links down to 28 and 29 on the ledge row, giving a
			// way back from the high route.
			addWaypointLink (49,28, WaypointLinkType.Walk);
			addWaypointLink (49,29, WaypointLinkType.Walk);
			addWaypointLink (14,28, WaypointLinkType.DoubleJump1000);
			addWaypointLink(36, 60, WaypointLinkType.DoubleJump500);
			addWaypointLink (59,5, WaypointLinkType.Walk);
			addWaypointLink (51,13, WaypointLinkType.Walk);
			addWaypointLink(54, 56, WaypointLinkType.Jump, WaypointLinkType.Jump);
			addWaypointLink (51,48, WaypointLinkType.DoubleJump500);
			addWaypointLink (39,3, WaypointLinkType.Walk);
			addWaypointLink(17,19, WaypointLinkType.Jump);
			addWaypointLink (56,17, WaypointLinkType.Walk);
			
			// RED_HEALTH_FRIDGE_WAYPOINT equals 1, so these calls pass 1 as the second argument
			// while others pass the literal 2.
			addSniperSpotWaypoint (14,RED_HEALTH_FRIDGE_WAYPOINT, true, false);
			addSniperSpotWaypoint (28,RED_HEALTH_FRIDGE_WAYPOINT, true, false);

			addSniperSpotWaypoint (53,RED_HEALTH_FRIDGE_WAYPOINT, true, false);
			addSniperSpotWaypoint (52,RED_HEALTH_FRIDGE_WAYPOINT, true, false);
			
			addSniperSpotWaypoint(48, 2, true, false);
			// The last flag is true only for waypoints 38, 60, 39, 40 and 58, all in the upper
			// left area; every other sniper spot passes false.
			addSniperSpotWaypoint(38, 2, true, true);
			addSniperSpotWaypoint(60, 2, true, true);
			addSniperSpotWaypoint(39, 2, true, true);
			addSniperSpotWaypoint(40, 2, true, true);
			addSniperSpotWaypoint(58, 2, true, true);
			
			addSniperSpotWaypoint(4, 2, true, false);
			addSniperSpotWaypoint(5, 2, true, false);
			addSniperSpotWaypoint(35, 2, true, false);
			addSniperSpotWaypoint(7, 2, true, false);
			
			addSniperSpotWaypoint(10, RED_HEALTH_FRIDGE_WAYPOINT, true, false);
			addSniperSpotWaypoint(11, RED_HEALTH_FRIDGE_WAYPOINT, true, false);
			addSniperSpotWaypoint(13, RED_HEALTH_FRIDGE_WAYPOINT, true, false);
		}
		
		@Override
		public int getHealthFridgeWaypointId(int teamId) {
			// Team 2 maps to waypoint 1 and team 1 to waypoint 25; any other team id falls through
			// to 0.
			switch (teamId) {
			case 2:
				return RED_HEALTH_FRIDGE_WAYPOINT;
			case 1:
				return BLU_HEALTH_FRIDGE_WAYPOINT;
			}
			return 0;
		}
		
		@Override
		public boolean isPointInObjectiveArea(float x, float y) {
			BombMapGameMode bomb = (BombMapGameMode) getMapGamemode();
			// Uses a strict radius of 1.7 around the bomb's current position; with the bomb at its
			// start (15.3, 19), the point (16.8, 19) is 1.5 away and counts, but (17.0, 19) is
			// exactly 1.7 away and does not.
			return bomb.getBombPosition().dst(x, y) < 1.7f;
		}

		@Override
		public float getObjectiveAreaWidth() {
			// A fixed width that does not follow the bomb. It is smaller than the 1.7 radius used
			// in isPointInObjectiveArea.
			return 1.5f;
		}
		
		@Override
		public Vector2 getObjectivePosition() {
			BombMapGameMode bomb = (BombMapGameMode) getMapGamemode();
			// The position is read from the game mode on each call, so the objective follows the
			// bomb as it is carried rather than staying at its start.
			return bomb.getBombPosition();
		}
	}
}
