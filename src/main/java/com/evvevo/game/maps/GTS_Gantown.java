/*
 * Builds a king-of-the-hill map from a TMX layout. When the world will be rendered, it stacks
 * atlas regions by depth, drifts a cloud layer leftward and parallax-scrolls two background layers
 * against the camera. In every world it also creates both spawn doors and supplies a bot
 * navigation graph. The constructor must run first, since update and render move the clouds, silos
 * and bg regions it creates. Bot data is built lazily through loadBotData. Its objective queries
 * all read the capture-point rectangle from the map data the base class loaded.
 */
package com.evvevo.game.maps;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.GameWorld;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.actors.CapturePointIndicator;
import com.evvevo.game.actors.SpawnDoor;
import com.evvevo.game.bots.GameMapBotData;
import com.evvevo.game.bots.WaypointLinkType;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.SpriteEffectsHandler;
import com.evvevo.game.utils.ZSpriteBatch;

public class GTS_Gantown extends BaseGameMap {
    /**
     * Atlas path and region names looked up once in the constructor; each region name must exist
     * in that atlas for findRegion to return a region to add.
     */
    public static final String
            MAP_ATLAS_PATH = "res/maps/gts_gantown/gantown.atlas",
            BG = "bg",
            CLOUDS = "clouds",
            SILOS = "silos",
            MAIN = "main",
            PLATFORMS = "platforms",
            SPAWNBASEBORDERS = "spawnbasesfront",
            BLURRED_MAP = "blurred_map";

    /**
     * Kept as fields because update and render change their x every frame; the other regions are
     * locals since nothing touches them after setup.
     */
    private MapDrawingRegion bg, clouds, silos;
    /**
     * Leftward cloud drift per unit of delta. Whenever rendering is on, resetClouds overwrites
     * this in the constructor and on every wrap, so the 0.1 default is only the value before that.
     */
    public float cloudsMovementSpeed = 0.1F;
    /**
     * Created and positioned only in the rendered branch of the constructor, so it stays null in
     * worlds that are not rendered.
     */
    private CapturePointIndicator capturePointIndicator;
    /**
     * Built outside the render guard, so both doors exist in rendered and non-rendered worlds. The
     * short ids 1 and 2 are the same team ids the bot data uses for fridges and sniper spots.
     */
    private SpawnDoor bluDoors, redDoors;

    private MapDrawingRegion blurred_map;

    public GTS_Gantown(GameWorld gameWorld) {
        // The TMX path and a KothMapGameMode go to the base map; getMapData() is read only after
        // this call, for the indicator position and cloud reset.
        super(gameWorld, "res/maps/gts_gantown/gantown.tmx",
                new KothMapGameMode(gameWorld));
        // Atlas loading, drawing regions, the capture indicator and effects are all skipped when
        // the world will not be rendered; update checks the same flag before touching clouds,
        // which would otherwise be null.
        if (getGameWorld().willBeRendered()){
            TextureAtlas atlas = ResourceManager.getInstance().getTextureAtlas(MAP_ATLAS_PATH);

            this.bg = addMapDrawingRegion(atlas.findRegion(BG));
            // Each region gets its z right after being added; the RenderZIndex constants, not the
            // order of these calls, decide how the layers stack.
            this.bg.z = RenderZIndex.mapLayer1;

            this.clouds = addMapDrawingRegion(atlas.findRegion(CLOUDS));
            this.clouds.z = RenderZIndex.mapLayer2;

            this.silos = addMapDrawingRegion(atlas.findRegion(SILOS));
            this.silos.z = RenderZIndex.mapLayer3;

            // main, platforms and spawnbaseborders are fixed layers, so only local handles are
            // needed to set their z.
            MapDrawingRegion main = addMapDrawingRegion(atlas.findRegion(MAIN));
            main.z = RenderZIndex.mapLayer4;

            MapDrawingRegion platforms = addMapDrawingRegion(atlas.findRegion(PLATFORMS));
            platforms.z = RenderZIndex.mapLayerPlatforms;

            MapDrawingRegion spawnbaseborders = addMapDrawingRegion(atlas.findRegion(SPAWNBASEBORDERS));
            spawnbaseborders.z = RenderZIndex.mapLayer6;

            // Added through the blurred variant and given no z here, unlike every other region
            // above.
            this.blurred_map = addBlurredMapDrawingRegion(atlas.findRegion(BLURRED_MAP));

            // Must follow the clouds setup above: it places the cloud region at the world's right
            // edge and picks its first random speed.
            resetClouds();


            this.capturePointIndicator = new CapturePointIndicator(gameWorld);
            // Indicator position comes straight from the TMX-derived map data, so moving it means
            // editing the map file, not this code.
            this.capturePointIndicator.setPosition(getMapData().koth_cpIndicatorWorldPos);


            // Each periodic effect takes a world position, two integer bounds with the smaller
            // first, and a flag. Positions are written as two summed offsets; for example, 27.1f+9
            // and 5.1f+2.4f place this zap at (36.1, 7.5).
            addPeriodicalSpriteEffect(SpriteEffectsHandler.EffectType.electricalZap,
                    new Vector2(27.1f+9, 5.1f+2.4f), 3000, 6000, false);
            addPeriodicalSpriteEffect(SpriteEffectsHandler.EffectType.electricalZap,
                    new Vector2(52.7f+12.1f, 5.1f+1.8f), 3000, 6000, false);
            addPeriodicalSpriteEffect(SpriteEffectsHandler.EffectType.waterDrip,
                    new Vector2(66f+14.2f, 2.8f+6.05f), 2000, 4000, false);


            // Four angled rockfalls share y 9 (7+2), or 9.1 for the last. The last two pass true
            // for the flag where the first two pass false.
            addPeriodicalSpriteEffect(SpriteEffectsHandler.EffectType.rockfallAngled,
                    new Vector2(62+14.4f, 7+2), 15000, 20000, false);
            addPeriodicalSpriteEffect(SpriteEffectsHandler.EffectType.rockfallAngled,
                    new Vector2(33.9f+14, 7+2), 20000, 40000, false);
            addPeriodicalSpriteEffect(SpriteEffectsHandler.EffectType.rockfallAngled,
                    new Vector2(25.5f+14, 7+2), 15000, 20000, true);
            addPeriodicalSpriteEffect(SpriteEffectsHandler.EffectType.rockfallAngled,
                    new Vector2(54.2f+14, 7+2.1f), 20000, 40000, true);
        }

        // Blu door at x 7.75 near the left edge and red at x 108.3 near the right, matching the
        // fridge waypoints 79 (x 3.7) and 78 (x 112.4).
        this.bluDoors = new SpawnDoor(gameWorld, (short)1, new Vector2(7.75f, 23.6f));
        this.redDoors = new SpawnDoor(gameWorld, (short)2, new Vector2(108.3f, 23.6f));
    }

    @Override
    public void loadBotData() {
        // Inner, non-static class, so its objective methods can call the outer map's getMapData().
        setBotData(new GantownBotData());
    }

    @Override
    public void update(float delta) {
        // Base update runs first; the cloud drift below is purely visual and is guarded by the
        // same render flag as the constructor.
        super.update(delta);
        if (getGameWorld().willBeRendered()){
            // Distance is speed times delta: at speed 0.5 and delta 0.016 the clouds move 0.008
            // left this frame.
            this.clouds.x -= this.cloudsMovementSpeed * delta;
            // Wraps only once the whole region has passed the left edge, i.e. when x plus its
            // world width drops below zero. It then jumps back to the right edge with a new speed.
            if (this.clouds.x < -this.clouds.getWorldWidth()){
                resetClouds();
            }
        }
    }

    @Override
    public void render(ZSpriteBatch batch) {
        // Camera x is negated so the background slides opposite to camera motion. A camera at x 40
        // gives worldPosX -40, so silos.x becomes -1.0 and bg.x -1.2: the bg shifts 3% of camera
        // travel and the silos 2.5%.
        float worldPosX =-getGameWorld().getCamera().getPosX();
        this.silos.x = worldPosX * 0.025f;
        this.bg.x = worldPosX * 0.03f;
        // Offsets are set before delegating so this frame draws bg and silos at the new positions
        // rather than last frame's.
        super.render(batch);
    }

    public void resetClouds(){
        // Starting at worldWidth puts the cloud region's left edge at the map's right edge, so
        // each pass drifts in from the right.
        this.clouds.x = getMapData().worldWidth;
        // MathUtils.random(1f, 10f) lies in [1, 10), so after scaling by 0.1 the speed falls in
        // [0.1, 1.0), giving every pass a different pace.
        cloudsMovementSpeed = MathUtils.random(1f, 10f) * 0.1f;
    }

    /**
     * Registers the bot navigation graph in its constructor: waypoints with ids 2 through 86,
     * links between them and per-team sniper spots. It then answers objective and fridge queries
     * for KOTH play.
     */
    private class GantownBotData extends GameMapBotData {
        /**
         * These ids must match the two addWaypoint calls marked as fridges; they are used both for
         * the fridge links and for getHealthFridgeWaypointId.
         */
        private static final int RED_HEALTH_FRIDGE_WAYPOINT = 78;
        private static final int BLU_HEALTH_FRIDGE_WAYPOINT = 79;

        /**
         * One shared vector returned by getObjectivePosition; each call overwrites it, so a caller
         * that keeps the result sees it change on the next call.
         */
        Vector2 randomObjectivePosition = new Vector2();

        public GantownBotData() {
            // Each call takes an id then x and y in the same world coordinates as the spawn doors
            // and effects; the links below refer to these ids.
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
            addWaypoint(79, 3.706008f, 23.068296f);     // blu health fridge
            addWaypoint(78, 112.42198f, 22.984495f);     // red health fridge
            addWaypoint(80, 57.93769f, 7.3595986f);
            addWaypoint(81, 68.02881f, 29.658636f);
            addWaypoint(82, 81.98201f, 28.367153f);
            addWaypoint(83, 48.33924f, 29.673077f);
            addWaypoint(84, 34.86708f, 28.365915f);
            addWaypoint(85, 60.76222f, 21.858795f);
            addWaypoint(86, 55.96966f, 21.858795f);

            // Two-type calls read as first id to second, then the reverse, and the coordinates fit
            // this. Waypoint 3 (y 17.3) to 4 (y 18.3) is a Jump up, while 4 back to 3 is a Walk.
            addWaypointLink(2,3, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(3,4, WaypointLinkType.Jump, WaypointLinkType.Walk);
            addWaypointLink(4,58, WaypointLinkType.Walk, WaypointLinkType.Walk);
            // Wait variants add a delay to the jump. Here 58 to 5 climbs about 1.3 units, while
            // the return from 5 to 58 is a plain Walk.
            addWaypointLink(58,5, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
            addWaypointLink(5,59, WaypointLinkType.Walk, WaypointLinkType.JumpWait100);
            addWaypointLink(59,60, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(60,61, WaypointLinkType.JumpWait100, WaypointLinkType.Walk);
            addWaypointLink(61,62, WaypointLinkType.Walk, WaypointLinkType.JumpWait100);
            addWaypointLink(3,6, WaypointLinkType.Walk, WaypointLinkType.JumpWait100);
            addWaypointLink(6,7, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(7,8, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(8,9, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(9,10, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(10,11, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(11,12, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(12,13, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(13,14, WaypointLinkType.Walk, WaypointLinkType.Walk);
            // 14 reaches 15 both directly and through 80, which sits between them at x 57.9, so
            // bots have two routes across that stretch.
            addWaypointLink(14,80, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(80,15, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(14,15, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(15,16, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(16,17, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(17,18, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(18,19, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(19,20, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(20,21, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(21,22, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(22,23, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(23,24, WaypointLinkType.JumpWait100, WaypointLinkType.Walk);
            addWaypointLink(23,25, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
            addWaypointLink(24,25, WaypointLinkType.Jump, WaypointLinkType.Walk);
            addWaypointLink(24,26, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(26,27, WaypointLinkType.Jump, WaypointLinkType.Walk);
            addWaypointLink(27,28, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(28,29, WaypointLinkType.Jump, WaypointLinkType.Walk);
            addWaypointLink(29,30, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(30,31, WaypointLinkType.Jump, WaypointLinkType.Jump);
            addWaypointLink(29,32, WaypointLinkType.Jump, WaypointLinkType.Walk);
            addWaypointLink(32,33, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(34,35, WaypointLinkType.Jump, WaypointLinkType.Jump);
            addWaypointLink(35,81, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(81,36, WaypointLinkType.JumpWait100, WaypointLinkType.Walk);
            addWaypointLink(28,37, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(37,38, WaypointLinkType.Jump, WaypointLinkType.Jump);
            addWaypointLink(38,39, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(39,40, WaypointLinkType.JumpWait300, WaypointLinkType.JumpWait300);
            addWaypointLink(40,41, WaypointLinkType.Jump, WaypointLinkType.Jump);
            addWaypointLink(41,85, WaypointLinkType.Walk, WaypointLinkType.JumpWait300);
            addWaypointLink(86,43, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
            addWaypointLink(86,42, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(85,42, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(43,44, WaypointLinkType.Jump, WaypointLinkType.Jump);
            addWaypointLink(44,45, WaypointLinkType.Walk, WaypointLinkType.JumpWait300);
            addWaypointLink(45,46, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(46,47, WaypointLinkType.Jump, WaypointLinkType.Jump);
            addWaypointLink(47,48, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(48,49, WaypointLinkType.Jump, WaypointLinkType.Walk);
            addWaypointLink(49,50, WaypointLinkType.Jump, WaypointLinkType.Walk);
            addWaypointLink(50,51, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(52,53, WaypointLinkType.Jump, WaypointLinkType.Jump);
            addWaypointLink(53,83, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(83,54, WaypointLinkType.JumpWait100, WaypointLinkType.Walk);
            // Single-type calls give only one direction. 54 (y 30.8) to 42 (y 21.9) is a drop, and
            // no type is listed for climbing back.
            addWaypointLink(54,42, WaypointLinkType.Walk);
            addWaypointLink(54,86, WaypointLinkType.Walk);
            addWaypointLink(54,85, WaypointLinkType.Walk);
            addWaypointLink(36,42, WaypointLinkType.Walk);
            addWaypointLink(36,85, WaypointLinkType.Walk);
            addWaypointLink(36,86, WaypointLinkType.Walk);
            addWaypointLink(2,55, WaypointLinkType.Jump, WaypointLinkType.Walk);
            addWaypointLink(55,48, WaypointLinkType.Jump, WaypointLinkType.Walk);
            addWaypointLink(49,56, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(56,57, WaypointLinkType.Jump, WaypointLinkType.Jump);
            // Walking from 62 (y 18.3) down to 63 (y 15.6) is easy, but the reverse needs a
            // DoubleJump1000 to regain the height.
            addWaypointLink(62,63, WaypointLinkType.Walk, WaypointLinkType.DoubleJump1000);
            addWaypointLink(63,64, WaypointLinkType.Walk);
            addWaypointLink(64,14, WaypointLinkType.Walk);
            addWaypointLink(64,15, WaypointLinkType.Walk);
            addWaypointLink(25,65, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(65,66, WaypointLinkType.JumpWait100, WaypointLinkType.Walk);
            addWaypointLink(66,67, WaypointLinkType.Walk, WaypointLinkType.JumpWait100);
            addWaypointLink(67,68, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(68,69, WaypointLinkType.JumpWait100, WaypointLinkType.Walk);
            addWaypointLink(69,70, WaypointLinkType.Walk, WaypointLinkType.JumpWait100);
            addWaypointLink(70,71, WaypointLinkType.Walk, WaypointLinkType.DoubleJump1000);
            addWaypointLink(71,64, WaypointLinkType.Walk);
            // 63 and 71 sit at the same height (y 15.55) about 5.4 units apart, so this gap is a
            // jump both ways.
            addWaypointLink(63,71, WaypointLinkType.Jump, WaypointLinkType.Jump);
            addWaypointLink(56,73, WaypointLinkType.Walk);
            addWaypointLink(73,3, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(52,45, WaypointLinkType.Walk);
            addWaypointLink(53,45, WaypointLinkType.Walk);
            addWaypointLink(54,41, WaypointLinkType.Jump);
            addWaypointLink(36,43, WaypointLinkType.Jump);
            addWaypointLink(34,39, WaypointLinkType.Walk);
            addWaypointLink(35,39, WaypointLinkType.Walk);
            addWaypointLink(30,72, WaypointLinkType.Walk);
            addWaypointLink(31,26, WaypointLinkType.Walk);
            addWaypointLink(31,24, WaypointLinkType.Walk);
            addWaypointLink(27,24, WaypointLinkType.Walk);
            addWaypointLink(57,2, WaypointLinkType.Walk);
            addWaypointLink(57,3, WaypointLinkType.Walk);
            addWaypointLink(50,56, WaypointLinkType.Jump);
            addWaypointLink(64,16, WaypointLinkType.Walk);
            addWaypointLink(64,13, WaypointLinkType.Walk);
            addWaypointLink(72, 26, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(73, 2, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(51, 74, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(74, 52, WaypointLinkType.Jump, WaypointLinkType.Jump);
            addWaypointLink(74, 75, WaypointLinkType.Walk, WaypointLinkType.JumpWait300);
            addWaypointLink(52, 84, WaypointLinkType.Walk, WaypointLinkType.JumpWait100);
            addWaypointLink(84, 75, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(33, 76, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(76, 34, WaypointLinkType.Jump, WaypointLinkType.Jump);
            addWaypointLink(76, 77, WaypointLinkType.Walk, WaypointLinkType.JumpWait100);
            addWaypointLink(77, 82, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(82, 34, WaypointLinkType.JumpWait100, WaypointLinkType.Walk);

            addWaypointLink(55, 3, WaypointLinkType.Walk);
            addWaypointLink(32, 30, WaypointLinkType.Jump);
            addWaypointLink(5, 46, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
            addWaypointLink(61, 44, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
            addWaypointLink(69, 40, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
            addWaypointLink(66, 38, WaypointLinkType.JumpWait300, WaypointLinkType.Walk);
            // 54 and 36 both sit near y 30.85 but about 15.5 units apart in x, so this top gap
            // needs a double jump in each direction.
            addWaypointLink(54, 36, WaypointLinkType.DoubleJump1000, WaypointLinkType.DoubleJump1000);
            // Midair-only double jumps are listed in one direction only. 73 (y 21.4) up to 55 (y
            // 21.6) has no listed return through this call.
            addWaypointLink(73, 55, WaypointLinkType.DoubleJumpMidairOnly700);
            addWaypointLink(72, 27, WaypointLinkType.DoubleJumpMidairOnly700);
            addWaypointLink(57, 50, WaypointLinkType.DoubleJumpMidairOnly700);
            addWaypointLink(57, 51, WaypointLinkType.DoubleJumpMidairOnly700);
            addWaypointLink(31, 32, WaypointLinkType.DoubleJumpMidairOnly700);
            addWaypointLink(31, 33, WaypointLinkType.DoubleJumpMidairOnly700);
            addWaypointLink(47, 49, WaypointLinkType.DoubleJumpMidairOnly700);
            addWaypointLink(41, 39, WaypointLinkType.DoubleJump1000);
            // The only midair-only double jump given for both directions, bridging 62 (x 51.3) and
            // 70 (x 64.0) at the same height.
            addWaypointLink(62, 70, WaypointLinkType.DoubleJumpMidairOnly700, WaypointLinkType.DoubleJumpMidairOnly700);

            // Each fridge hangs off a single waypoint near its base: 73 (x 9.5) for blu and 72 (x
            // 106.7) for red. Removing these links would leave the fridges unreachable in the
            // graph.
            addWaypointLink(73, BLU_HEALTH_FRIDGE_WAYPOINT, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(72, RED_HEALTH_FRIDGE_WAYPOINT, WaypointLinkType.Walk, WaypointLinkType.Walk);
            addWaypointLink(34, 40, WaypointLinkType.Walk);
            addWaypointLink(35, 38, WaypointLinkType.Walk);
            addWaypointLink(53, 46, WaypointLinkType.Walk);
            addWaypointLink(52, 44, WaypointLinkType.Walk);
            addWaypointLink(43, 41, WaypointLinkType.Jump, WaypointLinkType.Jump);
            addWaypointLink(41, 69, WaypointLinkType.Walk);
            addWaypointLink(37, 66, WaypointLinkType.Walk);
            addWaypointLink(43, 61, WaypointLinkType.Walk);
            addWaypointLink(47, 5, WaypointLinkType.Walk);

            // The second argument is the team id. Every team 1 spot lies left of x 53, near the
            // blu door, and every team 2 spot lies right of x 64, near red. The two booleans
            // differ spot by spot and are passed through as given.
            addSniperSpotWaypoint(57, 1, true, true);
            addSniperSpotWaypoint(56, 1, true, true);
            addSniperSpotWaypoint(49, 1, true, true);
            addSniperSpotWaypoint(47, 1, false, true);
            
            addSniperSpotWaypoint(62, 1, false, true);
            addSniperSpotWaypoint(59, 1, false, true);
            addSniperSpotWaypoint(52, 1, false, true);
            addSniperSpotWaypoint(54, 1, false, true);
            
            // Team 1's lower spots 12 to 14 mirror team 2's lower spots 15 to 17 across the gap
            // around waypoint 80.
            addSniperSpotWaypoint(12, 1, false, true);
            addSniperSpotWaypoint(13, 1, false, true);
            addSniperSpotWaypoint(14, 1, false, true);
            
            addSniperSpotWaypoint(31, 2, false, false);
            addSniperSpotWaypoint(30, 2, false, false);
            addSniperSpotWaypoint(29, 2, false, false);
            addSniperSpotWaypoint(37, 2, false, true);
            
            addSniperSpotWaypoint(70, 2, true, false);
            addSniperSpotWaypoint(67, 2, false, true);
            addSniperSpotWaypoint(34, 2, false, true);
            addSniperSpotWaypoint(36, 2, false, true);
            
            addSniperSpotWaypoint(17, 2, false, true);
            addSniperSpotWaypoint(16, 2, false, true);
            addSniperSpotWaypoint(15, 2, false, true);
        }

        /**
         * Maps team id to fridge waypoint; any id other than 1 or 2 returns 0, which is not among
         * this graph's ids (2 to 86).
         */
        @Override
        public int getHealthFridgeWaypointId(int teamId) {
            // team 2 is red, team 1 is blu
            if (teamId == 2){
                return RED_HEALTH_FRIDGE_WAYPOINT;
            } else if (teamId == 1){
                return BLU_HEALTH_FRIDGE_WAYPOINT;
            }
            return 0;
        }

        @Override
        public Vector2 getObjectivePosition() {
            // Centre of the capture rectangle: x plus half the width, y plus half the height. A
            // rectangle at x 50 with width 10 gives x 55.
            randomObjectivePosition.x = getMapData().koth_capturepoint.x + getMapData().koth_capturepoint.width / 2f;
            randomObjectivePosition.y = getMapData().koth_capturepoint.y + getMapData().koth_capturepoint.height / 2f;
            return randomObjectivePosition;
        }

        @Override
        public float getObjectiveAreaWidth() {
            // Full width of the capture rectangle, read fresh from map data on each call.
            return getMapData().koth_capturepoint.width;
        }

        @Override
        public boolean isPointInObjectiveArea(float worldX, float worldY) {
            // Delegates the area test to the capture rectangle itself, so the objective area
            // matches the TMX shape exactly.
            return getMapData().koth_capturepoint.contains(worldX, worldY);
        }
    }

    @Override
    public int getGameModeType() {
        // Fixed code 1 for this map, returned alongside the KothMapGameMode passed to the base
        // constructor.
        return 1;
    }
}
