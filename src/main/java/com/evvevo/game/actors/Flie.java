/*
 * Ambient insect that hops between random points inside its bounds rectangle, but only while the
 * camera can see it. Each hop lasts 150 to 350 ms and moves linearly from the hop's start position
 * to its target. It dies when a bullet from any player's current Flamethrower comes within 0.3
 * units, stays undrawn while it is in view, and is revived once the camera no longer sees it.
 */
package com.evvevo.game.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.GameObject;
import com.evvevo.game.GameWorld;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.ZSpriteBatch;
import com.evvevo.game.weapons.Flamethrower;

public class Flie extends GameObject {

	private Vector2 target;
	private Vector2 beginpos;
	private float flyDurationMs = 200;
	private Rectangle bounds;
	private long lastTargetGeneratedTime;
	private boolean isDead;
	
	public Flie(GameWorld gameWorld, Rectangle bounds) {
		super(gameWorld);

		this.setWidth(0.1f);
		this.setHeight(0.1f);
		this.bounds = bounds;

		target = new Vector2();
		beginpos = new Vector2();
		
		setPosition(new Vector2(bounds.x + MathUtils.random(0, bounds.width),
				bounds.y + MathUtils.random(0, bounds.height)));
		
		isDead = false;
		
		z = RenderZIndex.mapLayer5;

		setRenderingTexture(ResourceManager.getInstance()
				.getSpriteTextureAtlas().findRegion("flie"));
	}
	
	@Override
	public void update(float delta) {

		boolean isVisible = getGameWorld().getCamera().canSee(getPosX(), getPosY(), getWidth(), getHeight());
		
		// A dead fly is revived only when it is out of view, and the visibility check below still
		// skips the rest of this frame.
		if(isDead) {
			if(!isVisible) {
				isDead = false;
			} else {
				return;
			}
		}
		
		// skip update while not visible
		if(!isVisible || isDead) {
			return;
		}
		
		for(int i = 0; i < getGameWorld().getPlayersCount(); i++) {
			Player player = getGameWorld().getPlayers().get(i);
			
			if(player.getCurrentWeapon() instanceof Flamethrower) {
				for(Bullet bullet : player.getCurrentWeapon().getBulletsPool()) {
					if(bullet.getPosition().dst(getPosition()) < 0.3f) {
						isDead = true;
					}
				}
				
			}
		}
		
		// lastTargetGeneratedTime starts at 0, so the first visible update picks a target. Because
		// a new target resets the start time, time stays within [0, 1) below.
		if(System.currentTimeMillis() - lastTargetGeneratedTime >= flyDurationMs) {
			generateRandomTargetPos();
			flyDurationMs = MathUtils.random(150, 350);
		}
		
		float time =  (System.currentTimeMillis() - lastTargetGeneratedTime) / flyDurationMs;
		Vector2 position = getPosition();

		position.x = beginpos.x + (target.x - beginpos.x)*time;
		position.y = beginpos.y + (target.y - beginpos.y)*time;
		
		setPosition(position);
		
		super.update(delta);
	}
	
	@Override
	public void render(ZSpriteBatch batch) {
		if(isDead) {
			return;
		}
		
		super.render(batch);
	}
	
	private void generateRandomTargetPos() {
		float teta = MathUtils.random(0, MathUtils.PI2);
		float r = MathUtils.random(1f, 4f) * 0.1f;
		
		// The offset is the vector (r, r) rotated by teta, so its length is r√2; for example, r =
		// 0.2 and teta = 0 give (0.2, 0.2). A target outside bounds is retried by recursion.
		target.x = (float) (getPosX() + r * Math.cos(teta) - r * Math.sin(teta));
		target.y = (float) (getPosY() + r * Math.sin(teta) + r * Math.cos(teta));
		
		if(!bounds.contains(target)) {
			generateRandomTargetPos();
		} else {
			lastTargetGeneratedTime = System.currentTimeMillis();
			beginpos.x = getPosX();
			beginpos.y = getPosY();
		}
	}

}
