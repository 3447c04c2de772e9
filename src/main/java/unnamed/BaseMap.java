package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Base for playable maps. The layer, overlay, projectile and fly lists exist only on the client,
 * so addLayer, addOverlay, addProjectile, render and renderOverlays must only run there. On the
 * server, any player inside a kill zone has health set to 0 on every update. Each fly area gets
 * width*height/0.1/3 flies, e.g. a 3 by 2 area gives 20.
 */
public class BaseMap {
	/* The loaded map data */
	private MapData mapData;

	/* The waypoint graph of the map */
	private WaypointGraph listener;

	/* The game world instance this map is attached to */
	private GameWorld context;

	/* All game layers */
	private Array<MapLayer> layers;

	/* All overlays */
	private Array<MapLayer> overlays;

	/* The random spawners for projectiles */
	private Array<RandomSpawner> projectiles;

	/* The shared flies */
	private Array<WanderingFly> pickups;

	/* The associated gamemode the map uses */
	private MapGamemode gamemode;

	/**
	 * Creates a new map
	 * 
	 * @param context
	 *            The world context
	 * @param name
	 *            The name of the map to load
	 * @param game
	 *            The gamemode of the map
	 */
	public BaseMap(GameWorld context, String name, MapGamemode game) {
		// Set the context
		this.context = context;

		// Load map data
		loadMap(name);

		/* If we're on the client, create the layers and ambient entities */
		if (getContext().isActive()) {
			// Create layer lists
			layers = new Array<MapLayer>();
			// Overlays are kept apart from layers; render() never draws them, only
			// renderOverlays() does.
			overlays = new Array<MapLayer>();

			// Create projectile spawner
			projectiles = new Array<RandomSpawner>();

			/* Create the fly list */
			pickups = new Array<WanderingFly>();

			/* For each fly area */
			for (Rectangle f : mapData.flyAreas) {
				/* Calculate the amount of flies */
				int count = (int) (f.width * f.height / 0.1f / 3f);

				/* Generate amount of flies */
				for (int i = 0; i < count; i++)
					pickups.add(new WanderingFly(getContext(), f));
			}

			/* Spawn hoppers if the map has any */
			if (mapData.hopperPoints.size > 0)
				for (int i = 0; i < 3f; i++)
					new PlatformHopper(getContext(), mapData.hopperPoints);
		}

		/* Add the gamemode */
		gamemode = game;
	}

	/**
	 * Adds a new layer to the map
	 * 
	 * @param texture
	 *            The map texture to use
	 * @return The created map layer
	 */
	public MapLayer addLayer(TextureRegion texture) {
		// Make a new map layer
		MapLayer layer = new MapLayer(this);
		// Layers default to the top-most render layer; callers set their own layer on the returned
		// object, as EgyptMap does.
		layer.region = texture;
		layer.layer = RenderLayer.topMost;

		// Add the layer and return
		layers.add(layer);
		return layer;
	}

	/**
	 * Retrieves a random spawn point for a particular team
	 * 
	 * @param team
	 *            The team side to use
	 * @return The spawnpoint
	 */
	public Vector2 randomSpawnPoint(short team) {
		// A new vector each call. Any team other than 1 (blue) or 2 (red) gets (0, 0).
		Vector2 point = new Vector2();

		// If the team is red
		if (team == 2) {
			// Get the width and height of the spawn zone
			float x1 = mapData.redSpawnZone.x + 2.250f;
			// The point stays 2.25 units in from the left and right edges and 1.9 from the bottom
			// and top. E.g. a zone at x 10 with width 9 yields x between 12.25 and 16.75. The zone
			// needs width above 4.5 and height above 3.8 to leave any room.
			float x2 = mapData.redSpawnZone.x + mapData.redSpawnZone.width - 2.250f;
			float y1 = mapData.redSpawnZone.y + 1.900f;
			float y2 = mapData.redSpawnZone.y + mapData.redSpawnZone.height - 1.900f;

			// Calculate spawn point
			point.x = x1 + (x2 - x1) * MathUtils.random();
			point.y = y1 + MathUtils.random() * (y2 - y1);
		}

		// If the team is blue
		else if (team == 1) {
			// Get the width and height of the spawn zone
			float x1 = mapData.bluSpawnZone.x + 2.250f;
			// Same insets as the red zone.
			float x2 = mapData.bluSpawnZone.x + mapData.bluSpawnZone.width - 2.250f;
			float y1 = mapData.bluSpawnZone.y + 1.900f;
			float y2 = mapData.bluSpawnZone.y + mapData.bluSpawnZone.height - 1.900f;

			// Calculate spawn point
			point.x = x1 + (x2 - x1) * MathUtils.random();
			point.y = y1 + MathUtils.random() * (y2 - y1);
		}

		// Return point
		return point;
	}

	/**
	 * Hook for subclasses to set up their waypoint graph
	 */
	public void spawnEntities() {
	}

	/**
	 * Updates the internal map data
	 * 
	 * @param delta
	 *            The amount of seconds since the last update
	 */
	public void update(float delta) {
		// Update the associated gamemode
		gamemode.update(delta);

		// If we're on the server
		if (getContext().isSimulationRunningOnServer()) {
			// Check if any player has entered a kill zone
			for (int i = 0; i < getContext().getPlayerCount(); i++) {
				// Get player
				Player p = getContext().getPlayers().get(i);

				// Check if the point is inside any of the containers
				for (Rectangle area : mapData.killZones) {
					// If the player is inside a kill zone
					if (area.contains(p.getPosition()))
						p.setHealth(0f);
				}
			}
		}
	}

	/**
	 * Sets the waypoint listener to use
	 * 
	 * @param listener
	 *            The waypoint graph to use
	 */
	public void setListener(WaypointGraph listener) {
		this.listener = listener;
	}

	/**
	 * Adds a new random projectile spawner
	 * 
	 * @param effect
	 *            The effect to spawn
	 * @param position
	 *            The position to spawn at
	 * @param min
	 *            The first spawner setting
	 * @param max
	 *            The second spawner setting
	 * @param flipped
	 *            Whether the effect is to be flipped
	 */
	public void addProjectile(EffectType effect, Vector2 position, int min, int max, boolean flipped) {
		// Create random spawner and add it to the list
		RandomSpawner spawner = new RandomSpawner(effect, position, min, max, flipped);
		// Spawners are polled from render(), so they fire only on the client and only on frames
		// that are drawn; each firing calls scheduleNext() to set the next time.
		projectiles.add(spawner);
	}

	/**
	 * Renders all the map layers
	 * 
	 * @param renderer
	 *            The renderer to use for drawing
	 */
	public void render(SpriteRenderer renderer) {
		// Render layers
		for (MapLayer layer : layers) {
			// Get texture
			TextureRegion texture = layer.region;

			// Draw the layer
			renderer.queue(texture, // Render
					layer.x, layer.y, layer.layer, // Position on screen
					texture.getRegionWidth() * 0.1f / 2f, texture.getRegionHeight() * 0.1f / 2f, // Center
					0.1f * texture.getRegionWidth(), 0.1f * texture.getRegionHeight(), // Size
					1f, 1f, // Scale
					0f // Rotation
			);
		}

		// Update all projectiles
		for (RandomSpawner spawner : projectiles) {
			// Continue if its too early to spawn
			if (!spawner.isDue())
				continue;

			// Spawn the projectile effect
			getContext().getEffects().spawnScaled(spawner.getPosition(), spawner.isEnabled() ? -1f : 1f,
					spawner.getEntity());

			// Reset the spawner
			spawner.scheduleNext();
		}
	}

	/**
	 * Loads the specified map data
	 * 
	 * @param mapDataName
	 *            The map name to load
	 */
	protected void loadMap(String mapDataName) {
		// Get the tile map
		mapData = new MapLoader().loadMap(mapDataName, context, 0.1f);
	}

	/**
	 * Checks whether the specified player is in spawn
	 * 
	 * @param p
	 *            The player to check
	 * @return Whether the player is in their spawn zone
	 */
	public boolean isInSpawnZone(Player p) {
		// If player is blue
		if (p.getTeamId() == 1)
			return mapData.bluSpawnZone.contains(p.getPosition());

		// If the player is red
		if (p.getTeamId() == 2)
			return mapData.redSpawnZone.contains(p.getPosition());

		// If this point is reached, return false
		return false;
	}

	/**
	 * Adds a new overlay to the map
	 * 
	 * @param texture
	 *            The map texture to use
	 * @return The created map overlay
	 */
	public MapLayer addOverlay(TextureRegion texture) {
		// Make a new map overlay
		MapLayer layer = new MapLayer(this);
		// renderOverlays() ignores this render layer and the x/y fields; overlays are drawn
		// straight to the batch, centered on the map.
		layer.region = texture;
		layer.layer = RenderLayer.topMost;

		// Add the layer and return
		overlays.add(layer);
		return layer;
	}

	/**
	 * Checks whether the specified player is in the goal zone
	 * 
	 * @param p
	 *            The player to check
	 * @return Whether the player is in the goal zone
	 */
	public boolean isInGoalZone(Player p) {
		// If player is red
		if (p.getTeamId() == 2)
			return mapData.redGoalZone.contains(p.getPosition());

		// If player is blue
		if (p.getTeamId() == 1)
			return mapData.bluGoalZone.contains(p.getPosition());

		// If this point is reached, return false
		return false;
	}

	/**
	 * Retrieves the layout ID of this map
	 * 
	 * @return The layout ID
	 */
	public int getLayoutId() {
		// Maps without their own layout report 0; EgyptMap returns 3.
		return 0;
	}

	/**
	 * Checks whether the specified player is within map bounds
	 * 
	 * @param player
	 *            The player to check
	 * @return Whether the player is inside bounds
	 */
	public boolean isInsideBounds(Player player) {
		// Loop safe zones
		for (Rectangle r : getMapData().safeZones)
			// Check if the safezone contains the position
			if (r.contains(player.getPosition()))
				return true;

		// If we did not return yet, return false
		return false;
	}

	public WaypointGraph getListener() {
		return listener;
	}

	public GameWorld getContext() {
		return context;
	}

	public MapData getMapData() {
		return mapData;
	}

	public MapGamemode getGamemode() {
		return gamemode;
	}

	/**
	 * Retrieves the map width
	 * 
	 * @return The map width
	 */
	public float getWidth() {
		return mapData.width;
	}

	/**
	 * Retrieves the map height
	 * 
	 * @return The map height
	 */
	public float getHeight() {
		return mapData.height;
	}

	/**
	 * Hook with no default behaviour.
	 */
	public void onReset() {
	}

	/**
	 * Renders the map overlays
	 */
	public void renderOverlays() {
		// Render layers
		for (MapLayer layer : overlays) {
			// Center the overlay on the map
			float px = -(layer.getWidth() - mapData.width) / 2f;
			// Centers the overlay on the map: a 130-unit overlay on a 120-unit map gets px = -5,
			// so 5 units hang past each side.
			float py = -(layer.getHeight() - mapData.height) / 2f;

			// Draw the layer
			context.getRenderContext().getBatch().draw(layer.region, px, py, layer.getWidth(), layer.getHeight());
		}
	}
}
