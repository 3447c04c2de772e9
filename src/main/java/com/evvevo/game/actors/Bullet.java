/*
 * Pooled projectile backed by a Box2D body. The constructor builds a small disabled body parked
 * off-map, and reinit() later enables it with a weapon, a team, a position, a velocity and damage.
 * While enabled, update() steps the physics object and then passes the bullet to its weapon's
 * onBulletUpdate hook, so the weapon supplies per-weapon behaviour. render() draws the current
 * frame rotated with the body and fades it out over the last tenth of the weapon's destroyTime,
 * counted from the spawn time given to reinit().
 */
package com.evvevo.game.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.evvevo.game.GameWorld;
import com.evvevo.game.PhysicsGameObject;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.utils.ZSpriteBatch;
import com.evvevo.game.weapons.Weapon;

import java.util.Iterator;

public class Bullet extends PhysicsGameObject {
	protected Weapon weapon;
	
	protected int damage;
	
	private long spawnTime;
	
	public Object customData;
	
	public Bullet(GameWorld gameWorld) {
		super(gameWorld);
		
		physicsBodyWidth = 0.1f;
		physicsBodyHeight = 0.1f;
		
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;	
		bdef.position.set(-5, -5);	
		// Enables Box2D continuous collision for this fast body, so it does not pass through thin
		// fixtures between steps.
		bdef.bullet = true;
		
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(physicsBodyWidth / 2, physicsBodyHeight / 2);
        Body body = gameWorld.getBox2dWorld().createBody(bdef);
        body.setFixedRotation(true);
        
        FixtureDef fdef = new FixtureDef();
        fdef.shape = shape;
        fdef.density = 0.5f;
        fdef.filter.categoryBits = 1;
        body.createFixture(fdef);
        body.resetMassData();
        
        shape.dispose();
        
        setBody(body);
        physicsBody.setUserData(this);
        // A pooled bullet starts disabled, so it neither updates nor renders until reinit() runs.
        setEnabled(false);
	}
	
	@Override
	public void update(float delta) {
		if(!isEnabled()) {
			return;
		}
		
		super.update(delta);
		getWeapon().onBulletUpdate(this, delta);
	}

	@Override
	public void render(ZSpriteBatch batch) {
		if(!isEnabled() || !isVisibleInCameraViewport()) {
			return;
		}
		
		// destroyTime is compared with currentTimeMillis, so it is in milliseconds. With
		// destroyTime 1000 the fade starts 900 ms after spawn, and at 950 ms time is 0.5, giving
		// alpha 0.5; clamping time at 1 then holds alpha at 0.
		long beginFadeTime = spawnTime + (long) (weapon.destroyTime * 9.0f/10);
		
		if(System.currentTimeMillis() > beginFadeTime) {
			float fadeDuration = (weapon.destroyTime * 1.0f/10);
			float time =  (System.currentTimeMillis() - beginFadeTime) / fadeDuration;
			
			if(time > 1.0f) {
				time = 1.0f;
			}
			
			
			setAlpha(1.0f + -1.0f*time);
		} else {
			setAlpha(1.0f);
		}
		
		color.a = getAlpha();
		
		// The size is the region's pixel size times 0.1, and subtracting half of it centres the
		// sprite on the body.
		float width = getThisFrameRenderingRegion().getRegionWidth() * 0.1f;
		float height = getThisFrameRenderingRegion().getRegionHeight() * 0.1f;
		
		Vector2 drawPos = new Vector2();
		drawPos.x = getPosX() - width / 2;
		drawPos.y = getPosY() - height / 2;
		
		float tetha = physicsBody.getAngle();
		
		// Rotates weapon.bulletDrawOffset by the body angle with a standard 2D rotation, so the
		// offset turns with the bullet.
		drawPos.x += weapon.bulletDrawOffset.x * Math.cos(tetha) - weapon.bulletDrawOffset.y * Math.sin(tetha);
		drawPos.y += weapon.bulletDrawOffset.x * Math.sin(tetha) + weapon.bulletDrawOffset.y * Math.cos(tetha);
		
		// The last argument is the body angle times 180/π, which converts radians to degrees; the
		// origin at half width and height makes the sprite rotate about its centre.
		batch.draw(getThisFrameRenderingRegion(), color, drawPos.x , drawPos.y, RenderZIndex.bullet, width / 2, height / 2, width, height, 1, 1, 57.295776f * physicsBody.getAngle());
	}
	
	public void reinit(Weapon weapon, int ownerTeamId, float positionX, float positionY, float velocityX, float velocityY, long spawnTime, int damage) {
		setEnabled(true);
		
		// collision mask depends on the owner's team
		Iterator<Fixture> iterator = physicsBody.getFixtureList().iterator();
		
		while(iterator.hasNext()) {
			Fixture fixture = iterator.next();
			
			Filter filter = fixture.getFilterData();
			// Resetting the mask before adding team bits stops a reused bullet from keeping the
			// previous owner's bits. A team id other than 1 or 2 gets only bit 2.
			filter.maskBits = 2;

			if (ownerTeamId == 2) {
				filter.maskBits |= 8;
				filter.maskBits |= 0x40;
			} else if (ownerTeamId == 1) {
				filter.maskBits |= 4;
				filter.maskBits |= 0x20;
			}

			fixture.setFilterData(filter);	
		}
		
		this.weapon = weapon;
		
		physicsBody.setGravityScale(weapon.bulletGravityScale);

		
		// Textures are assigned only when the world is rendered.
		if(gameWorld.willBeRendered()) {
			if(weapon.isBulletAnimated()) {
				setRenderingAnimation(weapon.getBulletAnimation(), System.currentTimeMillis());
			} else {
				setRenderingTexture(weapon.getBulletTextureRegion());
			}
		}
		

		setPosition(positionX, positionY);
		setBodyVelocity(velocityX, velocityY);
		
		this.spawnTime = spawnTime;
		this.damage = damage;
		
		physicsBody.setAngularDamping(0.0f);
		setBodyAngle(0.0f);
		
		// Restores the 0.1 × 0.1 box the constructor built, in case a weapon hook reshaped the
		// fixture during an earlier use, then recomputes the mass for that shape.
		iterator = physicsBody.getFixtureList().iterator();
		
		while(iterator.hasNext()) {
			Fixture fixture = iterator.next();
			((PolygonShape)fixture.getShape()).setAsBox(0.05f, 0.05f);
		}
		
		physicsBody.resetMassData();

		customData = null;
		// A zero-delta call lets the weapon set up the fresh bullet, including customData, before
		// its first frame.
		getWeapon().onBulletUpdate(this, 0.0f);
	}
	
	public long getSpawnTime() {
		return spawnTime;
	}

	public Weapon getWeapon() {
		return weapon;
	}
}
