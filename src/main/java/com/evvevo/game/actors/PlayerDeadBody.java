/*
 * Pooled physics corpse for a dead player. reset() places it with a start velocity and render
 * data, and render() draws through PlayerRenderData.drawDeadBody and disables it 9 s after death.
 * When a collision begins, handleCollisionBegin() records the touch time and sets a tilt that
 * matches the platform. render() eases that tilt in from 0 over the death animation frames that
 * remain.
 */
package com.evvevo.game.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.evvevo.game.GameWorld;
import com.evvevo.game.PhysicsGameObject;
import com.evvevo.game.models.PlayerRenderData;
import com.evvevo.game.utils.Utils;
import com.evvevo.game.utils.ZSpriteBatch;

public class PlayerDeadBody extends PhysicsGameObject {

	private float platformAngleDeg;						
	private float targetDrawAngleDeg;
	private long angleInterpolateBeginTime;
	private float angleInterpolateDuration;
	
	// copy needed stuff
	private PlayerRenderData renderData;
	private long deathTime;
	private long touchedGroundTime;
	private boolean isLookingRight;
	private int lastRenderedFrame;
	
	public PlayerDeadBody(GameWorld gameWorld) {
		super(gameWorld);
		
		physicsBodyWidth = 0.90000004f;
		physicsBodyHeight = 1.9f;
		
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;	
        Body body = getBox2dWorld().createBody(bdef);
        body.setFixedRotation(true);
        
        setBody(body);
        physicsBody.setUserData(this);
        
		PolygonShape shape = new PolygonShape();
		FixtureDef fdef = new FixtureDef();
		
		shape.setAsBox(physicsBodyWidth / 2, physicsBodyHeight / 2, new Vector2(0f, 0), 0);
		fdef.shape = shape;
		fdef.density = 1.1f;
		fdef.friction = 0.7f;
		fdef.filter.maskBits = 2;
		
		body.createFixture(fdef);
		
		shape.dispose();
        
        // Adds a sensor box centred on the bottom edge, with a half-width of one third of the body
        // width and a half-height of 0.3; it uses mask 2, like the main box.
        PolygonShape sensorShape = new PolygonShape();
        sensorShape.setAsBox(physicsBodyWidth / 3, 0.3f, new Vector2(0, -physicsBodyHeight / 2), 0.0f);
        
        FixtureDef sensorFdef = new FixtureDef();
        sensorFdef.shape = sensorShape;
        sensorFdef.isSensor = true;
        sensorFdef.filter.maskBits = 2;
        
        body.createFixture(sensorFdef);
        sensorShape.dispose();
        
        body.resetMassData();
        
        setEnabled(false);
	}
	
	public void reset(Vector2 beginPos, Vector2 beginVelocity, boolean isLookingRight, PlayerRenderData renderData) {
		// Null render data makes the call return early and leaves all earlier state, including the
		// enabled flag.
		if(renderData == null) {
			return;
		}
		
		this.renderData = renderData;

		this.isLookingRight = isLookingRight;
		
		deathTime = System.currentTimeMillis();
		touchedGroundTime = 0;
		
		setPosition(beginPos);
		setBodyVelocity(beginVelocity);
		setEnabled(true);
		
		angleInterpolateBeginTime = 0;
		targetDrawAngleDeg = 0;
		lastRenderedFrame = 0;
	}
	
	@Override
	public void render(ZSpriteBatch batch) {
		if(!isEnabled()) {
			return;
		}
		
		// If the duration is not positive, the angle jumps straight to the target. Before any
		// collision the target is 0, so the corpse is drawn unrotated.
		float time = angleInterpolateDuration > 0
				? MathUtils.clamp((System.currentTimeMillis() - angleInterpolateBeginTime) / angleInterpolateDuration, 0, 1)
				: 1;
		float angle = 0 + (targetDrawAngleDeg - 0)*time;
		// The returned frame index feeds the duration that handleCollisionBegin computes.
		lastRenderedFrame = renderData.drawDeadBody(batch, deathTime, touchedGroundTime, isLookingRight,
													getPosX(), getPosY(), angle);
		
		if(System.currentTimeMillis() - deathTime > 9000L) {
			setEnabled(false);
		}
	}

	public void handleCollisionBegin(Fixture fixture, Object bodyUserData) {
		touchedGroundTime = System.currentTimeMillis();

		// bodyUserData must be a PhysicsGameObject, or this cast throws ClassCastException.
		PhysicsGameObject mapGround = (PhysicsGameObject)bodyUserData;
		platformAngleDeg = Utils.normalizeRadianAngle(mapGround.getAngleRad()) * MathUtils.radDeg;
		
		if(platformAngleDeg != 0) {
			// Both sides are scaled by the same factor, so this test is platformAngleDeg > 1. For
			// 30 degrees the target is -60, and for -20 it is 90 - 20 = 70. A platform at exactly
			// 0 leaves the previous target.
			boolean isInclineToLeft = platformAngleDeg * MathUtils.degreesToRadians > 1 * MathUtils.degreesToRadians;
				
			if(isInclineToLeft) {
				targetDrawAngleDeg = platformAngleDeg - 90;
			} else {
				targetDrawAngleDeg = 90 - Math.abs(platformAngleDeg);
			}
		}

		angleInterpolateBeginTime = System.currentTimeMillis();
		// Covers the keyframes after the last one drawn; keyframe durations are in seconds, hence
		// the × 1000. With 8 keyframes, last frame 3 and 0.1 s each, the result is (8 - 1 - 3) ×
		// 0.1 × 1000 = 400 ms.
		angleInterpolateDuration = (renderData.getDeathAnimKeyframeCount() - 1 - lastRenderedFrame)
											* renderData.getDeathAnimKeyframeDuration() * 1000;
	}
}
