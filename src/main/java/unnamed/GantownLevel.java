/*
 * Sets up a map with a capture-point game state, layered scenery and timed hazard effects, and
 * animates its background. The constructor loads the map file and, only when the context is
 * active, builds the textured layers, the indicator and the projectile effects; the two spawn
 * doors are made either way. update drifts the cloud layer leftward and resets it once it has
 * fully left the screen. render shifts two far layers against the camera before the base class
 * draws.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class GantownLevel extends BaseMap {

    /**
     * Distance the clouds move per unit of delta; resetClouds replaces it with a random value from
     * 0.1 to 1.0.
     */
    public float scrollSpeed = 0.1f;

    private MapLayer backgroundLayer;
    private MapLayer cloudsLayer;
    private MapLayer silosLayer;
    private MapLayer blurredMap;
    private CapturePointIndicator particles;
    private SpawnDoor leftSpawner;
    private SpawnDoor rightSpawner;

    public GantownLevel(GameWorld world) {
        super(world, "res/maps/gts_gantown/gantown.tmx", new CaptureState(world));

        // load local resources (layers, etc.)
        if (getContext().isActive()) {
            // Layers, indicator and effects are built only when the context is active; otherwise
            // these fields stay null.
            TextureAtlas atlas = ResourceManager.getInstance().getAtlas("res/maps/gts_gantown/gantown.atlas");

            backgroundLayer = addLayer(atlas.findRegion("bg"));
            backgroundLayer.layer = RenderLayer.mapLayer1;

            cloudsLayer = addLayer(atlas.findRegion("clouds"));
            cloudsLayer.layer = RenderLayer.mapLayer2;

            silosLayer = addLayer(atlas.findRegion("silos"));
            silosLayer.layer = RenderLayer.mapLayer3;

            addLayer(atlas.findRegion("main")).layer = RenderLayer.mapLayer4;
            addLayer(atlas.findRegion("platforms")).layer = RenderLayer.mapLayerPlatforms;
            addLayer(atlas.findRegion("spawnbasesfront")).layer = RenderLayer.mapLayer6;

            blurredMap = addOverlay(atlas.findRegion("blurred_map"));

            // Placing the clouds at the map's right edge here also picks their first random speed.
            resetClouds();

            particles = new CapturePointIndicator(world);
            // The indicator is placed at the position the map file gives.
            particles.setPosition(getMapData().indicatorPosition);

            addProjectile(EffectType.electricalZap, new Vector2(36.100002f, 7.5f), 3000, 6000, false);
            addProjectile(EffectType.electricalZap, new Vector2(64.8f, 6.9f), 3000, 6000, false);
            addProjectile(EffectType.waterDrip, new Vector2(80.200005f, 8.85f), 2000, 4000, false);

            addProjectile(EffectType.rockfallAngled, new Vector2(76.4f, 9f), 15000, 20000, false);
            addProjectile(EffectType.rockfallAngled, new Vector2(47.9f, 9f), 20000, 40000, false);
            addProjectile(EffectType.rockfallAngled, new Vector2(39.5f, 9f), 15000, 20000, true);
            addProjectile(EffectType.rockfallAngled, new Vector2(68.200005f, 9.1f), 20000, 40000, true);
        }

        // Both doors sit at the same height near opposite ends of the map and are created outside
        // the active check.
        leftSpawner = new SpawnDoor(world, (short) 1, new Vector2(7.75f, 23.6f));
        rightSpawner = new SpawnDoor(world, (short) 2, new Vector2(108.3f, 23.6f));
    }

    @Override
    public void spawnEntities() {
        setListener(new InitAction(this));
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if(getContext().isActive()) {
            cloudsLayer.x -= scrollSpeed * delta;
            // Wraps once the layer's right edge has passed x = 0: with a layer 40 wide, x below
            // -40 sends it back to the map width with a fresh speed.
            if (cloudsLayer.x < -cloudsLayer.getWidth()) {
                resetClouds();
            }
        }
    }

    /**
     * Recomputes the two far layers from the camera every frame before drawing: at camera x 100
     * the silos sit at -2.5 and the background at -3, so the background shifts slightly more than
     * the silos.
     */
    @Override
    public void render(SpriteRenderer spriteRenderer) {
        // parallax scrolling
        silosLayer.x = -getContext().getCamera().getCameraX() * 0.025f;
        backgroundLayer.x = -getContext().getCamera().getCameraX() * 0.03f;
        super.render(spriteRenderer);
    }

    public void resetClouds() {
        cloudsLayer.x = getMapData().width;
        // random(1, 10) scaled by 0.1 gives 0.1 to 1.0, so a roll of 4.0 yields 0.4.
        scrollSpeed = MathUtils.random(1.0f, 10.0f) * 0.1f;
    }

    @Override
    public int getLayoutId() { return 1; }
}
