package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * CTF map with layout id 3. The layer fields are only set on the client.
 */
public class EgyptMap extends BaseMap {
	/* Main background layer */
	private MapLayer background;

	/* Map clouds layer */
	private MapLayer clouds;

	/* Scrolling speed */
	public float scrollSpeed = 0.1f;

	/**
	 * Creates the ctf egypt map
	 *
	 * @param gameWorld
	 *            The game world
	 */
	public EgyptMap(GameWorld gameWorld) {
		// getGamemode() is cast to CtfGamemode below, so this must stay a CtfGamemode.
		super(gameWorld, "res/maps/flag_egypt/flag_egypt.tmx", new CtfGamemode(gameWorld));

		/* Add map rendering logic to the map */
		if (getContext().isActive()) {
			// Get the atlas
			TextureAtlas atlas = ResourceManager.getInstance().getAtlas("res/maps/flag_egypt/flag_egypt.atlas");

			// Add the background layer
			background = this.addLayer(atlas.findRegion("bg"));
			background.layer = RenderLayer.mapLayer1;

			// Add the clouds layer
			clouds = this.addLayer(atlas.findRegion("clouds"));
			clouds.layer = RenderLayer.mapLayer2;
			// Clouds sit 16 units up; resetClouds() sets their starting x.
			clouds.y = 16;

			MapLayer main = this.addLayer(atlas.findRegion("main"));
			main.layer = RenderLayer.mapLayer4;

			// Add the platforms layer
			MapLayer platforms = this.addLayer(atlas.findRegion("platforms"));
			platforms.layer = RenderLayer.mapLayerPlatforms;

			// Add the blur overlay to the map
			this.addOverlay(atlas.findRegion("blurred_map"));

			// Reset clouds
			this.resetClouds();
		}

		/* Add the red/blue spawn doors */
		new SpawnDoor(gameWorld, (short) 1, new Vector2(3.3f, 16.9f), "spawndoors2_blu", 1.4f, 3f);
		// Spawn doors are created on server and client alike.
		new SpawnDoor(gameWorld, (short) 1, new Vector2(12.5f, 16.9f), "spawndoors2_blu", 1.4f, 3f);
		new SpawnDoor(gameWorld, (short) 2, new Vector2(107.5f, 16.9f), "spawndoors2_red", 1.4f, 3f);
		new SpawnDoor(gameWorld, (short) 2, new Vector2(116.700005f, 16.9f), "spawndoors2_red", 1.4f, 3f);

		/* Add the blinking lights, fire and flag hints */
		if (getContext().isActive()) {
			/* Create blinking light for the blue side */
			new BlinkingSprite(gameWorld, true).setPositionXY(6.35f, 17.1f);

			/* Create blinking light for the red side */
			new BlinkingSprite(gameWorld, false).setPositionXY(113.05f, 17.2f);

			/* Add fire effects */
			getContext().getEffects().spawn(new Vector2(56.7f, 7.25f), EffectType.fire1);
			getContext().getEffects().spawn(new Vector2(63.9f, 7.25f), EffectType.fire1);

			/* Add the flag hints */
			new FlagLabel(gameWorld, (short) 1).setPositionXY(6.55f, 11.55f);
			new FlagLabel(gameWorld, (short) 2).setPositionXY(113.450005f, 11.55f);
		}

		/* Add the flag to the game mode */
		CtfGamemode gmode = (CtfGamemode) getGamemode();
		// Setting a home also moves the flag there. Blue's flag sits on the left between its
		// doors, red's on the right between its doors.
		gmode.setFlagPosition(1, 6.75f, 11.10f);
		gmode.setFlagPosition(2, 113.65f, 11.10f);
	}

	@Override
	public void spawnEntities() {
		/* Initialize new platform graph */
		this.setListener(new PlatformGraph(this));
	}

	/**
	 * On the client, clouds drift left at 0.1 to 1 units per second (random 1 to 10, times 0.1);
	 * once fully past the left edge they restart at the map's right edge.
	 */
	@Override
	public void update(float delta) {
		// Update the base class
		super.update(delta);

		// If we're running as client
		if (getContext().isActive()) {
			// Move clouds slowly to the left
			clouds.x -= scrollSpeed * delta;

			// Check if they're past the end
			if (clouds.x < -clouds.getWidth())
				resetClouds();
		}
	}

	/**
	 * Parallax: the background moves at 3% of the camera x, e.g. a camera at 100 puts it at -3.
	 * This only works on the client, where background is set.
	 */
	@Override
	public void render(SpriteRenderer renderer) {
		// Set the background position accordingly
		background.x = -getContext().getCamera().getCameraX() * 0.03f;

		// Render layers
		super.render(renderer);
	}

	/**
	 * Resets the clouds
	 */
	public void resetClouds() {
		// Reset the position to the end
		clouds.x = getMapData().width;

		// Set the speed again
		scrollSpeed = MathUtils.random(1f, 10f) * 0.1f;
	}

	@Override
	public int getLayoutId() {
		return 3;
	}
}
