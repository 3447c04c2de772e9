/*
 * Plays short sprite animations such as explosions, poofs, blood and smoke, and queues each live
 * one into a ZSpriteBatch every frame. The spawn methods claim an idle SpriteEffect from a pool,
 * bind it to one of the animations preloaded in the constructor and stamp its start time. The
 * render method then derives the frame from wall-clock time, frees effects whose animation or fade
 * has finished and draws the rest. An effect may follow a GameObject's position and rotation until
 * stopMovementStartFadeAndDestroy freezes it in place and starts its fade-out.
 */
package com.evvevo.game.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.BaseGameWorld;
import com.evvevo.game.Constants;
import com.evvevo.game.GameObject;
import com.evvevo.game.RenderZIndex;

import java.util.Iterator;

/**
 * This class controls sprite effects, like explosions, poofs, etc.
 */
public class SpriteEffectsHandler {
	/**
	 * Each value is bound to one preloaded animation in spawnOneTimeEffect and to a draw layer in
	 * getZ, and some values also get their own anchor offsets in render.
	 */
	public enum EffectType {explosion, bullet_hit_wall, poof_straight, poof_angle, poof_reversed_angle, rocketSmoke, redSentryDestroy, bluSentryDestroy, electricalZap, waterDrip, rockfallAngled, blood1, blood2, blood3, hugeExplosion}
	
	private BaseGameWorld gameWorld;
	
	/**
	 * One pooled effect instance; isBeingUsed marks it live, and reset clears every field when the
	 * slot is claimed again.
	 */
	public class SpriteEffect {
		public EffectType type;
		public float xScale = 1;
		public Animation animation;
		/**
		 * Zero means the animation's own frame duration is used; see getKeyframeDuration.
		 */
		private float keyframeDuration;		
		private float rotation;
		
		/** if != null, position and angle follow this game object */
		private GameObject attachedToGameObject;
		/**
		 * Each effect owns its Color, so render can write a per-effect alpha without touching the
		 * shared Color.WHITE.
		 */
		public Color color = new Color(Color.WHITE);

		private float positionX;
		private float positionY;
		private float attachedToGameObjectOffsetX;
		private float attachedToGameObjectOffsetY;
		/**
		 * Milliseconds from System.currentTimeMillis; getStateTime measures elapsed animation time
		 * from this.
		 */
		public long beginTimestamp;
		/**
		 * Zero means no fade has started; stopMovementStartFadeAndDestroy sets it together with
		 * fadeDestroyDuration (milliseconds).
		 */
		public long fadeDestroyBeginTime;
		public int fadeDestroyDuration;
		
		public boolean isBeingUsed;
		
		public void setCustomKeyframeDuration(float time) {
			keyframeDuration = time;
		}
		
		/** Returns the duration of keyframe */
		public float getKeyframeDuration() {
			// Example: with no custom value, an animation loaded with 1f/15f gives about 0.0667 s
			// per frame.
			return keyframeDuration == 0 ? animation.getFrameDuration() : keyframeDuration;
		}

		/** 
		 * Ended when Non-loop animation ends, or when fadeDestroy was called and 
		 * time elapsed is >= fadeDestroyDuration.
		 */
		public boolean hasEnded() {
			// A looping animation never finishes by itself, so it ends only after a fade was
			// started and its duration has elapsed; without a fade it stays live forever.
			if(animation.getPlayMode() == Animation.PlayMode.LOOP) {
				return fadeDestroyBeginTime != 0 && System.currentTimeMillis() >= fadeDestroyBeginTime + fadeDestroyDuration;
			} else {
				return animation.isAnimationFinished(getStateTime());
			}
		}
		
		public float getStateTime() {
			return (float)(System.currentTimeMillis() - beginTimestamp) / 1000f;
		}
		
		public float getAlpha() {
			float ret = 1f;
			
			if (fadeDestroyBeginTime != 0) {
				// Linear fade from 1 to 0, e.g. 250 ms into a 500 ms fade gives 1 - 0.5 = 0.5.
				float time = (float)(System.currentTimeMillis() - fadeDestroyBeginTime) / fadeDestroyDuration;
				ret = 1f + -1f * time;
			}
			
			return ret;
		}

		public RenderZIndex getZ() {
			// Sentry destruction effects share the sentry layer, the listed particle types go
			// behind platforms and every other type goes topmost.
			switch(type) {
			case poof_straight:		return RenderZIndex.particlesBehindPlatforms;
			case poof_angle:		return RenderZIndex.particlesBehindPlatforms;
			case poof_reversed_angle: return RenderZIndex.particlesBehindPlatforms;
			case bullet_hit_wall:	return RenderZIndex.particlesBehindPlatforms;
			case rocketSmoke:		return RenderZIndex.particlesBehindPlatforms;
			case redSentryDestroy:	return RenderZIndex.sentry;
			case bluSentryDestroy:	return RenderZIndex.sentry;
			case blood1:
			case blood2:
			case blood3:			return RenderZIndex.particlesBehindPlatforms;
			case hugeExplosion:		return RenderZIndex.particlesBehindPlatforms;
			default:				return RenderZIndex.particlesTopMost;
			}
		}
		
		public void attachToGameObject(GameObject go, float offsetX, float offsetY) {
			attachedToGameObject = go;
			attachedToGameObjectOffsetX = offsetX;
			attachedToGameObjectOffsetY = offsetY;
		}
		
		public float getPosX() {
			float ret;
			// A detached effect, or one whose object is flagged for destroy, falls back to its
			// stored position.
			if(attachedToGameObject == null || attachedToGameObject.isFlaggedForDestroy) {
				ret = positionX;
			} else {
				// Rotates the offset by the object's angle; e.g. offset (1, 0) at 90 degrees gives
				// cos 0 and sin 1, placing the effect one unit above the object.
				float theta = attachedToGameObject.getAngleRad();
				ret = attachedToGameObject.getPosX() + attachedToGameObjectOffsetX * MathUtils.cos(theta) 
							- attachedToGameObjectOffsetY * MathUtils.sin(theta); 
			}

			return ret;
		}
		
		public float getPosY() {
			float ret;
			if(attachedToGameObject == null || attachedToGameObject.isFlaggedForDestroy) {
				ret = positionY;
			} else {
				float theta = attachedToGameObject.getAngleRad();
				ret = attachedToGameObject.getPosY() + attachedToGameObjectOffsetX * MathUtils.sin(theta)
						+ attachedToGameObjectOffsetY * MathUtils.cos(theta);
			}

			return ret;
		}
		
		public float getAngleDeg() {
			return attachedToGameObject == null || attachedToGameObject.isFlaggedForDestroy ? 
					rotation : 
					attachedToGameObject.getAngleDeg();
		}
		
		/**
		 * Sets isBeingUsed to true because reset is only called when spawnOneTimeEffect claims an
		 * idle slot.
		 */
		public void reset() {
			type = null;
			positionX = 0;
			positionY = 0;
			xScale = 1;
			animation = null;
			keyframeDuration = 0;
			rotation = 0;
			beginTimestamp = 0;
			attachedToGameObject = null;
			attachedToGameObjectOffsetX = 0;
			attachedToGameObjectOffsetY = 0;
			fadeDestroyBeginTime = 0;
			fadeDestroyDuration = 0;
			
			isBeingUsed = true;
			color.set(Color.WHITE);
		}
	}
	
	/**
	 * Effect pool; entries are never removed, only flagged idle by render and reused by
	 * spawnOneTimeEffect.
	 */
	private Array<SpriteEffect> effects;
	
	private Animation explosionAnim;
	private Animation bulletHitWallAnim;
	private Animation poofStraightAnim;
	private Animation poofAngleAnim;
	private Animation poofReversedAngleAnim;
	private Animation rocketSmokeAnim;
	private Animation redSentryDestroy;
	private Animation bluSentryDestroy;
	private Animation electricalZap;
	private Animation waterDrip;
	private Animation rockfallAngled;
	private Animation blood1;
	private Animation blood2;
	private Animation blood3;
	private Animation hugeExplosionAnim;
	
	public SpriteEffectsHandler(BaseGameWorld gameWorld) {
		this.gameWorld = gameWorld;

		effects = new Array<SpriteEffect>();
		
		// load animations
		explosionAnim			= loadAnimation(1f/15f, Constants.SPRITES_PARTICLES_EXPLOSION);
		bulletHitWallAnim		= loadAnimation(1f/15f, Constants.SPRITES_PARTICLES_BULLET_HIT);
		poofStraightAnim		= loadAnimation(1f/15f, Constants.SPRITES_PARTICLES_POOF_STRAIGHT);
		poofAngleAnim			= loadAnimation(1f/15f, Constants.SPRITES_PARTICLES_POOF_ANGLE);
		poofReversedAngleAnim	= loadAnimation(1f/15f, Constants.SPRITES_PARTICLES_POOF_REVERSED_ANGLE);
		rocketSmokeAnim			= loadAnimation(0.1f, Constants.SPRITES_PARTICLES_ROCKET_SMOKE);
		// Rocket smoke is the only looping animation loaded here, so it needs
		// stopMovementStartFadeAndDestroy to end.
		rocketSmokeAnim.setPlayMode(Animation.PlayMode.LOOP);
		redSentryDestroy		= loadAnimation(1f/15f, Constants.SPRITES_SENTRY_RED_DESTROY);
		bluSentryDestroy		= loadAnimation(1f/15f, Constants.SPRITES_SENTRY_BLU_DESTROY);
		bluSentryDestroy		= loadAnimation(1f/15f, Constants.SPRITES_SENTRY_BLU_DESTROY);
		electricalZap			= loadAnimation(1f/15f, Constants.SPRITES_PARTICLES_ZAP);
		waterDrip				= loadAnimation(1f/15f, Constants.SPRITES_PARTICLES_WATERDRIP);
		rockfallAngled			= loadAnimation(1f/15f, Constants.SPRITES_PARTICLES_ROCKFALL_ANGLED);
		blood1					= loadAnimation(1f/15f, Constants.SPRITES_PARTICLES_BLOOD1);
		blood2					= loadAnimation(1f/15f, Constants.SPRITES_PARTICLES_BLOOD2);
		blood3					= loadAnimation(1f/15f, Constants.SPRITES_PARTICLES_BLOOD3);
		// The huge explosion comes from a separate explosion atlas and plays at 12 frames per
		// second.
		hugeExplosionAnim		= loadAnimation(1f/12f, Constants.SPRITES_HUGE_EXPLOSION, ResourceManager.getInstance().getExplosionTextureAtlas());
	}
	
	private Animation loadAnimation(float keyframeDuration, String[] animFileNames) {
		return loadAnimation(keyframeDuration, animFileNames, ResourceManager.getInstance().getSpriteTextureAtlas());
	}
	
	/**
	 * Frames are stored in the order of animFileNames, each region wrapped in a new TextureRegion.
	 */
	private Animation loadAnimation(float keyframeDuration, String[] animFileNames, TextureAtlas atlas) {
		// load animation frames.
		TextureRegion[] frames = new TextureRegion[animFileNames.length];			
		for(int i = 0; i < animFileNames.length; ++i) {
			frames[i] = new TextureRegion(atlas.findRegion(animFileNames[i]));
		}
		
		return new Animation(keyframeDuration, frames);
	}
	
	public void render(ZSpriteBatch zBatch) {
		for(Iterator<SpriteEffect> it = effects.iterator(); it.hasNext();) {
			SpriteEffect e = it.next();

			if(e.isBeingUsed) {
				if(e.hasEnded()) {
					// Finished effects are only flagged, not removed, so the slot can be reused
					// without allocation.
					e.isBeingUsed = false;
					continue;
				}
				
				// Animations are shared by every effect of a type, so the frame duration is set
				// again per effect; otherwise a zap's random custom duration would carry over to
				// other zaps.
				e.animation.setFrameDuration(e.getKeyframeDuration());
				
				TextureRegion frame = e.animation.getKeyFrame(e.getStateTime());
				
				// Pixel sizes are scaled by 0.1 into world units, e.g. a 32 px wide frame is 3.2
				// units.
				float width = (float)frame.getRegionWidth() * 0.1f;
				float height = (float)frame.getRegionHeight() * 0.1f;
				
				// apply offsets
				float localxo = -width/2f;
				float localyo = -height/2f;
				
				if(e.type == EffectType.poof_straight) {
					localyo = 0;
				} else if(e.type == EffectType.poof_angle) {
					localxo = -width;
					localyo = 0.2f;
				} else if(e.type == EffectType.blood1
						|| e.type == EffectType.blood2
						|| e.type == EffectType.blood3) {
					// With xScale 1 the frame ends at the position; when mirrored it starts there.
					if(e.xScale == 1f) {
						localxo = -width;
					} else {
						localxo = 0;
					}
				} else if(e.type == EffectType.hugeExplosion) {
					localxo = 0;
					localyo = 0;
				}
				
				e.color.a = e.getAlpha();
				
				float angle = e.getAngleDeg();
				// The origin is the frame's center, so the xScale mirror and the rotation both act
				// around the middle of the sprite.
				zBatch.draw(frame, e.color, e.getPosX()+localxo, e.getPosY()+localyo, e.getZ(), width/2f, height/2f, width, height, e.xScale, 1f, angle);
			}
		}
	}
	
	public SpriteEffect spawnOneTimeEffect(Vector2 position, SpriteEffectsHandler.EffectType type) {
		SpriteEffect newEffect = null;
	
		// find a sprite effect that is not being used
		for(SpriteEffect e : effects) {
			if(!e.isBeingUsed) {
				newEffect = e;
				newEffect.reset();
				break;
			}
		}
		
		// none found, create and add to array
		if(newEffect == null) {
			newEffect = new SpriteEffect();
			// A new effect skips reset, so it sets isBeingUsed itself; its other fields already
			// hold their initial values.
			newEffect.isBeingUsed = true;
			effects.add(newEffect);
		}
		
		newEffect.positionX = position.x;
		newEffect.positionY = position.y;
		
		if(type == EffectType.explosion) {
			newEffect.animation = explosionAnim;
		}
		else if(type == EffectType.bullet_hit_wall) {
			newEffect.animation = bulletHitWallAnim;
		}
		else if(type == EffectType.poof_straight) {
			newEffect.animation = poofStraightAnim;
		}
		else if(type == EffectType.poof_angle) {
			newEffect.animation = poofAngleAnim;
		}
		else if(type == EffectType.poof_reversed_angle) {
			newEffect.animation = poofReversedAngleAnim;
		}
		else if(type == EffectType.rocketSmoke) {
			newEffect.animation = rocketSmokeAnim;
		}
		else if(type == EffectType.electricalZap) {
			newEffect.animation = electricalZap;
			// Zaps get a random mirror and a frame duration between 1/13 and 1/7 s, so repeated
			// zaps don't look identical.
			newEffect.xScale = MathUtils.randomBoolean() ? 1f : -1f;
			newEffect.setCustomKeyframeDuration(MathUtils.random(1/13f, 1/7f));
		}
		else if(type == EffectType.waterDrip) {
			newEffect.animation = waterDrip;
		}
		else if(type == EffectType.rockfallAngled) {
			newEffect.animation = rockfallAngled;
		}
		else if(type == EffectType.redSentryDestroy) {
			newEffect.animation = redSentryDestroy;
		}
		else if(type == EffectType.bluSentryDestroy) {
			newEffect.animation = bluSentryDestroy;
		}
		else if(type == EffectType.blood1) {
			newEffect.animation = blood1;
		}
		else if(type == EffectType.blood2) {
			newEffect.animation = blood2;
		}
		else if(type == EffectType.blood3) {
			newEffect.animation = blood3;
		}
		else if(type == EffectType.hugeExplosion) {
			newEffect.animation = hugeExplosionAnim;
		}
		
		// Stamped after the slot is set up; state time and thus the first frame count from here.
		newEffect.beginTimestamp = System.currentTimeMillis();
		newEffect.type = type;
		
		if(type == EffectType.explosion) {
			// Only plain explosions trigger a sound, played at the spawn position.
			gameWorld.getSpatialAudioManager().playOneTimeInPosition("explosion", position);
		}
		
		return newEffect;
	}
	
	public SpriteEffect spawnOneTimeEffect(Vector2 position, float xScale, EffectType type) {
		SpriteEffect ret = spawnOneTimeEffect(position, type);
		// Overrides the xScale that spawnOneTimeEffect set, including the random one chosen for
		// zaps.
		ret.xScale = xScale;
		
		return ret;
	}
	
	public SpriteEffect spawnOneTimeEffectAttachedToGameObject(GameObject go, EffectType type, float xScale, float offsetX, float offsetY) {
		SpriteEffect ret = spawnOneTimeEffect(go.getPosition(), xScale, type);
		ret.attachToGameObject(go, offsetX, offsetY);
		
		return ret;
	}
	
	public SpriteEffect spawnLoopingEffectAttachedToGameObject(GameObject go, EffectType type, float offsetX, float offsetY) {
		// Whether the effect loops depends only on its animation's play mode; the spawn path is
		// the same as for one-time effects.
		SpriteEffect ret = spawnOneTimeEffect(go.getPosition(), type);
		
		ret.attachToGameObject(go, offsetX, offsetY);
		
		return ret;
	}

	/** Stops movement(attachment), begins setting an alpha channel multiplier and once the fade duration has passed destroys the effect  */
	public void stopMovementStartFadeAndDestroy(SpriteEffect spriteEffect, int fadeOutDuration) {
		// The world position must be read before the attachment is cleared, because getPosX and
		// getPosY compute it from the attached object.
		if(spriteEffect.attachedToGameObject != null) {
			spriteEffect.positionX = spriteEffect.getPosX();
			spriteEffect.positionY = spriteEffect.getPosY();
			spriteEffect.rotation = spriteEffect.attachedToGameObject.getAngleDeg();
			spriteEffect.attachedToGameObject = null;
		}
		
		spriteEffect.fadeDestroyBeginTime = System.currentTimeMillis();
		spriteEffect.fadeDestroyDuration = fadeOutDuration;
	}
}
