/*
 * Builds the bomb canyon map on a CartPushGamemode. Image layers come from one atlas and are added
 * only while the context is active. Spawn doors and the cart, bomb, explosion and smoke positions
 * are set for every instance. update drifts the clouds left and restarts them at the map's right
 * edge through resetClouds, while render shifts the background against the camera. spawnEntities
 * installs a BombCanyonPathGraph as the map's listener.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class BombCanyonMap extends BaseMap {
	private MapLayer bgLayer, cloudLayer, blurredLayer;
	/**
	 * Cloud drift per unit of delta, multiplied by delta in update; resetClouds picks a new value
	 * from 0.1 to 1.0.
	 */
	public float scrollSpeed = 0.1f;

	public BombCanyonMap(GameWorld manager) {
		super(manager, "res/maps/bomb_canyon/bomb_canyon.tmx", new CartPushGamemode(manager, true));
		if (getContext().isActive()) {
			TextureAtlas atlas = ResourceManager.getInstance()
					.getAtlas("res/maps/bomb_canyon/bomb_canyon.atlas");
			bgLayer = addLayer(atlas.findRegion("bg"));
			bgLayer.layer = RenderLayer.mapLayer1;
			cloudLayer = addLayer(atlas.findRegion("clouds"));
			cloudLayer.layer = RenderLayer.mapLayer2;
			addLayer(atlas.findRegion("main")).layer = RenderLayer.mapLayer4;
			addLayer(atlas.findRegion("platforms")).layer = RenderLayer.mapLayerPlatforms;
			addLayer(atlas.findRegion("spawnbasesfront")).layer = RenderLayer.mapLayer6;
			blurredLayer = addOverlay(atlas.findRegion("blurred_map"));
			resetClouds();
		}
		// Two doors with id 1 sit on the right, at x 88.05 and 96.95, and one door with id 2 sits
		// on the left, at x 7.7.
		new SpawnDoor(manager, (short) 1, new Vector2(96.950005f, 23.800001f));
		new SpawnDoor(manager, (short) 1, new Vector2(88.05f, 23.800001f));
		new SpawnDoor(manager, (short) 2, new Vector2(7.7000003f, 14.8f));
		CartPushGamemode gamemode = (CartPushGamemode) getGamemode();
		gamemode.setCartPosition(15.3f, 19f);
		gamemode.setBombDefaultPosition(15.3f, 19f);
		gamemode.setExplosionPosition(99.200005f, 2.3f);
		gamemode.spawnSmoke(new Vector2(47f, 10.6f));
		gamemode.spawnSmoke(new Vector2(78.5f, 16.9f));
		gamemode.spawnSmoke(new Vector2(13.1f, 16.9f));
	}

	@Override
	public int getLayoutId() {
		return 2;
	}

	@Override
	public void spawnEntities() {
		setListener(new BombCanyonPathGraph(this));
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (getContext().isActive()) {
			// The clouds start at the map's width. At scrollSpeed 0.5 and delta 0.02 they move
			// 0.01 left per update until x drops below minus their width.
			cloudLayer.x -= scrollSpeed * delta;
			// clouds scrolled fully out of view: start them again
			if (cloudLayer.x < -cloudLayer.getWidth())
				resetClouds();
		}
	}

	@Override
	public void render(SpriteRenderer renderer) {
		// This is set before super.render so the current frame uses it. A camera x of 20 gives
		// x = -0.6.
		bgLayer.x = -getContext().getCamera().getCameraX() * 0.03f;
		super.render(renderer);
	}

	public void resetClouds() {
		cloudLayer.x = getMapData().width;
		scrollSpeed = MathUtils.random(1f, 10f) * 0.1f;
	}
}
