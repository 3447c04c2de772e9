package com.evvevo.game.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.evvevo.game.GameWorld;
import com.evvevo.game.PhysicsGameObject;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.ZSpriteBatch;

/**
 * Pooled minigun shell casing. Category 256 collides only with category 2.
 */
public class MinigunEmptyShell extends PhysicsGameObject {

	private long spawnTime;
	
	public MinigunEmptyShell(GameWorld gameWorld) {
		super(gameWorld);
		
		setWidth(0.2f);
		setHeight(0.1f);
		
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;	
		// Parked off-map until reinit() places it.
		bdef.position.set(-5, -5);	
		
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(getWidth() / 2, getHeight() / 2);
        Body body = gameWorld.getBox2dWorld().createBody(bdef);
        
        FixtureDef fdef = new FixtureDef();
        fdef.shape = shape;
        fdef.density = 0.5f;
        fdef.restitution = 0.3f;
        fdef.friction = 1.0f;
        fdef.filter.categoryBits = 256;
        fdef.filter.maskBits = 2;
        body.createFixture(fdef);
        body.resetMassData();
        
        shape.dispose();
        
        setBody(body);
        physicsBody.setUserData(this);

        setRenderingTexture(ResourceManager.getInstance().getSpriteTextureAtlas().findRegion("emptyshell_minigun"));
        
        z = RenderZIndex.bullet;
	}
	
	public void reinit(Vector2 spawnPos, boolean isLookingRight) {
		setPosition(spawnPos);
		
		// Ejected backwards: negative x when looking right, mirrored when looking left. Upward
		// speed is always 3.5.
		float velocityX = MathUtils.random(-5f, -1f);
		
		if(!isLookingRight) {
			velocityX = -velocityX;
		}
		
		float velocityY = 3.5f;
		
		setBodyVelocity(velocityX, velocityY);
		physicsBody.setAngularVelocity(MathUtils.random(10.0f, 40.0f));
		
		spawnTime = System.currentTimeMillis();
		setEnabled(true);
	}
	
	@Override
	public void render(ZSpriteBatch batch) {
		if (!isEnabled()) {
			return;
		}

		super.render(batch);

		// Full alpha for 2.4 s, then a fade over 0.6 s, reaching 0 at 3 s. The shell is not
		// disabled here.
		long beginFadeTime = spawnTime + 2400;

		if (System.currentTimeMillis() > beginFadeTime) {
			float fadeDuration = 600.0f;
			float time = (System.currentTimeMillis() - beginFadeTime)
					/ fadeDuration;

			if (time > 1.0f) {
				time = 1.0f;
			}

			setAlpha(1.0f + -1.0f * time);
		} else {
			setAlpha(1.0f);
		}
	}
	
	public long getSpawnTime() {
		return spawnTime;
	}
}
