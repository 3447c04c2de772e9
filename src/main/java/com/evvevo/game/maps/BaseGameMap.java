/*
 * Holds one loaded map: its geometry data, the decorative sprites, the periodic effects, flies and
 * birds shown over it, and the game mode that runs on it. The constructor loads the map data first
 * and builds the visual lists only when the world will be rendered, so the add and draw methods
 * depend on a rendered world. On each tick, update advances the game mode and, on the server,
 * kills players inside death areas. render draws the decorative regions and fires any periodic
 * effects that are due. Team 1 is paired with the blu areas and team 2 with the red ones in the
 * spawn, spawn-zone and fridge queries.
 */
package com.evvevo.game.maps;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.GameWorld;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.actors.Bird;
import com.evvevo.game.actors.Flie;
import com.evvevo.game.actors.Player;
import com.evvevo.game.bots.GameMapBotData;
import com.evvevo.game.models.PeriodicalMapSpriteEffect;
import com.evvevo.game.utils.MapDataLoader;
import com.evvevo.game.utils.SpriteEffectsHandler;
import com.evvevo.game.utils.ZSpriteBatch;

public class BaseGameMap {
	
	/**
	 * A decorative texture placed on the map. Its x and y stay 0 until the caller sets them on the
	 * instance returned by addMapDrawingRegion or addBlurredMapDrawingRegion.
	 */
	public class MapDrawingRegion {
		public TextureRegion region;
		
		public float x, y;
		public RenderZIndex z;
		
		/**
		 * Converts pixels to world units at 0.1 per pixel, the same scale render uses, so a region
		 * 64 pixels wide is 6.4 units wide.
		 */
		public float getWorldWidth() {
			return ((float)region.getRegionWidth() * 0.1f);
		}
		
		public float getWorldHeight() {
			return ((float)region.getRegionHeight() * 0.1f);
		}
	}

	private MapData mapData;
	private GameWorld gameWorld;
	private Array<MapDrawingRegion> drawingRegions;
	private Array<MapDrawingRegion> blurredDrawingRegions;
	private Array<PeriodicalMapSpriteEffect> periodicalMapSpriteEffects;
	private Array<Flie> flies;
	private MapGameMode mapGameMode;
	private GameMapBotData botData;

	public BaseGameMap(GameWorld gameWorld, String assetLibName, MapGameMode mapGameMode) {
		this.gameWorld = gameWorld;
		
		// общие для всех карт дела
		loadMapData(assetLibName);
		
		// mapData must already be loaded at this point because the fly zones and bird areas come
		// from it. The lists below are created only for a rendered world, so on a world that is
		// not rendered they stay null.
		if (getGameWorld().willBeRendered()) {
			// инициализация для всех карт
			drawingRegions = new Array<BaseGameMap.MapDrawingRegion>();
			blurredDrawingRegions = new Array<BaseGameMap.MapDrawingRegion>();
			periodicalMapSpriteEffects = new Array<PeriodicalMapSpriteEffect>();
			flies = new Array<Flie>();
			
			// создание мушек
			for(Rectangle fliezone : mapData.fliezones) {
				// Gives roughly one fly per 0.3 square units, truncated. A 3 by 2 zone gives 6 /
				// 0.1 / 3 = 20 flies, while a zone under 0.3 square units gets none.
				int amount = (int) ((fliezone.width * fliezone.height / 0.1f) / 3.f); 
				for (int i = 0; i < amount; i++) {
					flies.add(new Flie(getGameWorld(), fliezone));
				}
			}
			
			// создание галок
			if (mapData.birdspawnareas.size > 0) {
				float maxBirds = 3;
				// Spawns three birds over all bird spawn areas; this map does not keep the created
				// objects.
				for (int i = 0; i < maxBirds; i++) {
					new Bird(getGameWorld(), mapData.birdspawnareas);
				}
			}
		}
		// The mode is assigned last, so it is still null while loadMapData and the rest of the
		// constructor run. update and getMapGamemode therefore need the constructor to have
		// finished.
		this.mapGameMode = mapGameMode;
	}
	
	public void loadBotData() { }

	public void setBotData(GameMapBotData botData) { this.botData = botData; }
	public GameMapBotData getBotData() { return botData; }

	/**
	 * This method is protected and runs from the constructor, so an override sees only gameWorld
	 * set. The 0.1 argument equals the pixel-to-world scale used for drawing.
	 */
	protected void loadMapData(String assetLibName) {
		mapData = new MapDataLoader().loadMapData(assetLibName, gameWorld, 0.1f);
	}
	
	public void update(float dt) {
		// The game mode advances on every instance; only the death-area check below is limited to
		// the server.
		mapGameMode.update(dt);
		
		if (getGameWorld().isSimulationRunningOnServer()) {
			for (int i=0; i<getGameWorld().getPlayersCount(); i++) {
				Player player = getGameWorld().getPlayers().get(i);
				// проверка на попадание игроков в зоны смерти
				for (Rectangle rect : mapData.playerdeathareas) {
					// A player inside any death area gets health 0, and overlapping areas just set
					// it again.
					if (rect.contains(player.getPosition())) {
						player.setHealth(0);
					}
				}
			}
		}
	}

	public void render(ZSpriteBatch batch) {
		for(MapDrawingRegion item : drawingRegions) {
			TextureRegion region = item.region;
			// Draws at the stored position and z index, sized in world units, with the pivot at
			// the centre and no scaling or rotation.
			batch.draw(region, item.x, item.y, item.z,
	                   (float)region.getRegionWidth() * 0.1f / 2.0f, (float)region.getRegionHeight() * 0.1f / 2.0f,  // rotation pivot, relative to bottom left corner
	                   (float)region.getRegionWidth() * 0.1f, (float)region.getRegionHeight() * 0.1f,  // width and height in meters
	                   1.0f, 1.0f,  // x and y scale
	                   0.0f);  // rotation in degrees
		}
		
		// Periodic effects are polled from render, so they fire only while the map is being drawn.
		// A due effect spawns once, mirrored on X when it is reversed, and then schedules its next
		// play time.
		for(PeriodicalMapSpriteEffect item : periodicalMapSpriteEffects) {
			if (item.shouldPlay()) {
				getGameWorld().getSpriteEffectsHandler().spawnOneTimeEffect(item.getPosition(), item.isXReversed() ? -1.0f : 1.0f, item.getEffectType());
				item.resetNextPlayTime();
			}
		}
	}
	
	public GameWorld getGameWorld() {
		return gameWorld;
	}

	public MapData getMapData() {
		return mapData;
	}

	public MapGameMode getMapGamemode() {
		return mapGameMode;
	}

	public float getWorldWidth() {
		return mapData.worldWidth;
	}
	
	public float getWorldHeight() {
		return mapData.worldHeight;
	}

	public Vector2 generateRandomSpawnPosition(short team) {
		Vector2 pos = new Vector2();
		// Picks a uniform point inside the team's spawn area, inset by 0.9 units from the left and
		// right edges and by 1.9 units from the lower and upper edges. For example, a red area
		// with x 10 and width 6 gives x in [10.9, 15.1). Any team other than 1 or 2 gets (0, 0).
		if (team == 2) {
			float spawnAreaLeftBorder = mapData.spawnAreaRed.x + 0.90000004f;
			float spawnAreaRightBorder = mapData.spawnAreaRed.x + mapData.spawnAreaRed.width - 0.90000004f;
			float spawnAreaTopBorder = mapData.spawnAreaRed.y + 1.9f;
			float spawnAreaBottomBorder = mapData.spawnAreaRed.y + mapData.spawnAreaRed.height - 1.9f;

			pos.x = MathUtils.random() * (spawnAreaRightBorder - spawnAreaLeftBorder) + spawnAreaLeftBorder;
			pos.y = MathUtils.random() * (spawnAreaBottomBorder - spawnAreaTopBorder) + spawnAreaTopBorder;
		} else if (team == 1) {
			float spawnAreaLeftBorder = mapData.spawnAreaBlu.x + 0.90000004f;
			float spawnAreaRightBorder = mapData.spawnAreaBlu.x + mapData.spawnAreaBlu.width - 0.90000004f;
			float spawnAreaTopBorder = mapData.spawnAreaBlu.y + 1.9f;
			float spawnAreaBottomBorder = mapData.spawnAreaBlu.y + mapData.spawnAreaBlu.height - 1.9f;

			pos.x = MathUtils.random() * (spawnAreaRightBorder - spawnAreaLeftBorder) + spawnAreaLeftBorder;
			pos.y = MathUtils.random() * (spawnAreaBottomBorder - spawnAreaTopBorder) + spawnAreaTopBorder;
		}

		return pos;
	}
	
	public boolean isPlayerInSpawnZone(Player player) {
		if (player.getTeam() == 1)
			return mapData.spawnAreaBlu.contains(player.getPosition());
		else if (player.getTeam() == 2)
			return mapData.spawnAreaRed.contains(player.getPosition());
		// Teams other than 1 and 2 are never in a spawn zone, and the same holds for the fridge
		// check below.
		return false;
	}
	
	public boolean isPlayerTouchingHealthFridge(Player player) {
		if (player.getTeam() == 2) {
			return mapData.fridge_red.contains(player.getPosition());
		} else if (player.getTeam() == 1) {
			return mapData.fridge_blu.contains(player.getPosition());
		}
		return false;
	}

	public boolean isPlayerInNoSentryBuildZone(Player player) {
		// Returns true as soon as the player's position falls inside any no-sentry area; with no
		// areas the result is false.
		for(Rectangle rect : getMapData().nosentryareas)
		{
			if (rect.contains(player.getPosition()))
				return true;
		}
		return false;
	}
	
	/**
	 * Queues a region for render at the top-most z index; the caller positions it through the
	 * returned item.
	 */
	public MapDrawingRegion addMapDrawingRegion(TextureRegion region) {
		MapDrawingRegion item = new MapDrawingRegion();
		item.region = region;
		item.z = RenderZIndex.topMost;
		drawingRegions.add(item);
		
		return item;
	}
	
	/**
	 * Works like addMapDrawingRegion, but the item is drawn only by drawBlurredMap, which ignores
	 * its stored position and z.
	 */
	public MapDrawingRegion addBlurredMapDrawingRegion(TextureRegion region) {
		MapDrawingRegion item = new MapDrawingRegion();
		item.region = region;
		item.z = RenderZIndex.topMost;
		blurredDrawingRegions.add(item);
		
		return item;
	}
	
	public void addPeriodicalSpriteEffect(SpriteEffectsHandler.EffectType effectType, Vector2 position, int playIntervalMin, int playIntervalMax, boolean reverseX) {
		PeriodicalMapSpriteEffect effect = new PeriodicalMapSpriteEffect(effectType, position, playIntervalMin, playIntervalMax, reverseX);
		periodicalMapSpriteEffects.add(effect);
	}
	
	public int getGameModeType() { 
		return 0;
	}
	
	public void dispose() {
		
	}

	public void drawBlurredMap() {
		for (MapDrawingRegion item : blurredDrawingRegions) {
			// Centres each blurred region over the map. For a map 100 units wide and a region 120
			// units wide, x = -(120 - 100) / 2 = -10. It draws straight to the underlying sprite
			// batch with no z index.
			float x = - (item.getWorldWidth() - mapData.worldWidth) / 2.0f;
			float y = - (item.getWorldHeight() - mapData.worldHeight) / 2.0f;
			gameWorld.getBatch().getSpriteBatch().draw(item.region, x, y, item.getWorldWidth(), item.getWorldHeight());
		}
	}
}
