/*
 * Draws a capture point marker from the state of the map's game mode, which is cast to
 * KothMapGameMode, so it works only on maps whose mode is that class. update() switches the base
 * texture to grey, blu or red for owner team 0, 1 or 2. render() draws that base, then the owner's
 * fillcut, then a partial overlay in the capturing team's colour sized by capture progress. The
 * overlay region is recomputed at most every 200 ms and reused between those updates.
 */
package com.evvevo.game.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evvevo.game.Constants;
import com.evvevo.game.GameObject;
import com.evvevo.game.GameWorld;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.maps.KothMapGameMode;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.ZSpriteBatch;

public class CapturePointIndicator extends GameObject {

	private TextureRegion bluTexture;
	private TextureRegion redTexture;
	private TextureRegion greyTexture;
	
	private TextureRegion fillcutOverlayRegion;
	private long lastFillcutOverlayUpdateTime;
	
	private TextureRegion greyFillcut;
	private TextureRegion[] redFillcuts;
	private TextureRegion[] bluFillcuts;

	
	public CapturePointIndicator(GameWorld gameWorld) {
		super(gameWorld);

		this.setWidth(1f);
		this.setHeight(1.1f);

		// Atlas regions are loaded only for a rendered world, and render() reads these regions.
		if (gameWorld.willBeRendered()) {
			TextureAtlas atlas = ResourceManager.getInstance()
					.getSpriteTextureAtlas();

			bluTexture = atlas.findRegion("cp_indicator_blu");
			redTexture = atlas.findRegion("cp_indicator_red");
			greyTexture = atlas.findRegion("cp_indicator_grey");

			setRenderingTexture(greyTexture);
			
			greyFillcut = atlas.findRegion("cp_indicator_grey_fillcut");
			
			// render() draws index 0 of each fillcut array for the owning team and picks overlay
			// indices 1 to 7, so each array needs at least eight entries.
			redFillcuts = new TextureRegion[Constants.SPRITES_CP_INDICATOR_RED_FILLCUTS.length];
			
			for(int i = 0; i < Constants.SPRITES_CP_INDICATOR_RED_FILLCUTS.length; i++) {
				redFillcuts[i] = atlas.findRegion(Constants.SPRITES_CP_INDICATOR_RED_FILLCUTS[i]);
			}
			
			bluFillcuts = new TextureRegion[Constants.SPRITES_CP_INDICATOR_BLU_FILLCUTS.length];
			
			for(int i = 0; i < Constants.SPRITES_CP_INDICATOR_BLU_FILLCUTS.length; i++) {
				bluFillcuts[i] = atlas.findRegion(Constants.SPRITES_CP_INDICATOR_BLU_FILLCUTS[i]);
			}
			
			this.z = RenderZIndex.mapCpIndicator;
		}
	}
	
	@Override
	public void render(ZSpriteBatch batch) {
		if(!isVisibleInCameraViewport()) {
			return;
		}
		
		super.render(batch);
		
		KothMapGameMode kothMapGameMode = (KothMapGameMode)gameWorld.getMap().getMapGamemode();
    	
		TextureRegion region;
		
    	if(kothMapGameMode.getCapturePointOwnerTeamId() == 2) {
    		region = redFillcuts[0];
    	} else if(kothMapGameMode.getCapturePointOwnerTeamId() == 1) {
    		region = bluFillcuts[0];
    	} else {
    		region = greyFillcut;
    	}
    	
    	drawFillcut(batch, region);
    	
    	// now draw fillcut for overlay
		
    	float cpPercentage = kothMapGameMode.koth_capturepointPercentage;
    	float normalPercentage = 0;
    	
		// On a neutral point, the sign of koth_capturepointPercentage picks the capturing team:
		// positive means team 2 and negative means team 1. On an owned point the other team is
		// capturing, and the overlay uses 100 minus the magnitude.
		int capturingTeam = 0;

		if (kothMapGameMode.getCapturePointOwnerTeamId() == 0 && cpPercentage > 0) {
			capturingTeam = 2;
			normalPercentage = cpPercentage;
		}
		else if (kothMapGameMode.getCapturePointOwnerTeamId() == 0 && cpPercentage < 0) {
			capturingTeam = 1;
			normalPercentage = -cpPercentage;
		} else if (kothMapGameMode.getCapturePointOwnerTeamId() == 2) {
			capturingTeam = 1;
			normalPercentage = 100 - cpPercentage;
		} else if (kothMapGameMode.getCapturePointOwnerTeamId() == 1) {
			capturingTeam = 2;
			normalPercentage = 100 - Math.abs(cpPercentage);
		}
    	
		// Progress under 2 percent counts as none, so very small progress draws no overlay.
		if (Math.abs(normalPercentage) < 2.0f) {
			normalPercentage = 0;
		}
		
		if (capturingTeam != 0 && normalPercentage > 0) {
			// lastFillcutOverlayUpdateTime starts at 0, so the first pass always picks a region
			// before the overlay is drawn.
			if(System.currentTimeMillis() - lastFillcutOverlayUpdateTime >= 200) {
				lastFillcutOverlayUpdateTime = System.currentTimeMillis();
				// Maps progress onto steps of 100/6 percent, where higher progress gives a lower
				// index. For example, 50 gives 7 - round(3) = 4, 100 gives 1 and 2 gives 7; the
				// clamps keep id in the range 1 to 7.
				int id = 7 - Math.round((normalPercentage / (100f/6f)));
				
				if(id >= 8) {
					id = 7;
				}
				
				if(id <= 0) {
					id = 1;
				}
				
				if(capturingTeam == 2) {
					fillcutOverlayRegion = redFillcuts[id];
				} else if(capturingTeam == 1) {
					fillcutOverlayRegion = bluFillcuts[id];
				} 
			}
			
			drawFillcut(batch, fillcutOverlayRegion);
		}
		
	}
	
	private void drawFillcut(ZSpriteBatch batch, TextureRegion region) {

		// Draws at a fixed offset of (-0.3, -0.35) from the position, sized at 0.1 per region
		// pixel, with no rotation.
		batch.draw(region, getPosX() - 0.3f, getPosY() - 0.35f, RenderZIndex.mapCpIndicator, region.getRegionWidth() 
				* 0.1f / 2, region.getRegionHeight() * 0.1f / 2, region.getRegionWidth() * 0.1f,
			 0.1f * region.getRegionHeight(), 1, 1, 0);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		KothMapGameMode kothMapGameMode = (KothMapGameMode)gameWorld.getMap().getMapGamemode();
    	
    	// The texture is reset only when it differs from the current region. An owner id outside 0
    	// to 2 leaves the texture unchanged.
    	if(kothMapGameMode.getCapturePointOwnerTeamId() == 0) {
    		if(getThisFrameRenderingRegion() != greyTexture) {
    			setRenderingTexture(greyTexture);
    		}
    	} else if(kothMapGameMode.getCapturePointOwnerTeamId() == 1) {
    		if(getThisFrameRenderingRegion() != bluTexture) {
    			setRenderingTexture(bluTexture);
    		}
    	} else if(kothMapGameMode.getCapturePointOwnerTeamId() == 2) {
    		if(getThisFrameRenderingRegion() != redTexture) {
    			setRenderingTexture(redTexture);
    		}
    	}
    	
	}

}
