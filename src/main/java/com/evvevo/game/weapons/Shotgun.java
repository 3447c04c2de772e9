/*
 * Player-held shotgun with slow fire, heavy bullets that feel gravity, and random spread. Each
 * shoot call runs Weapon.shoot and places one bullet at the rotated barrel point. It jitters the
 * bullet's direction before scaling by bulletSpeed and returns a ShotEventData with the final
 * velocity when asked. The constructor loads the weapon texture, the looping bullet frames and the
 * muzzle flash only for a rendered world.
 */
package com.evvevo.game.weapons;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.Constants;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Player;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.Utils;

public class Shotgun extends Weapon {

	public static final short	WEAPON_ID			= 6;
	public static final String	KILLICON_RELATED	= "related_killicon_shotgun";
	public static final String	KILLICON_UNRELATED	= "unrelated_killicon_shotgun";

	public Shotgun(Player ownerPlayer, GameWorld gameWorld) {
		super(ownerPlayer, gameWorld);
		bulletSpawnOffset = new Vector2(1.1f, -0.45000002f);
		weaponOffset = new Vector2(0.4f, -0.55f);
		muzzleFlashOffset = new Vector2(1.2f, -0.45000002f);
		bulletDrawOffset = new Vector2(-0.4f, 0);
		shootInterval = 625;
		shootSlowDownInterval = 300;
		bulletSpeed = 14;
		destroyTime = 1000;
		bulletGravityScale = 0.4f;
		damagePerBullet = 28;
		maxAmmo = 15f;
		walkingSpeedScaleWhileShooting = 0.75f;
		singleShotSound = "shotgun_shoot";
		currentAmmo = maxAmmo;
		if (gameWorld.willBeRendered()) {
			final TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();
			setWeaponTexture(atlas.findRegion("shotgun"));

			final TextureRegion[] bulletAnimRegions = new TextureRegion[Constants.SPRITES_BULLET_SHOTGUN.length];
			for (int i = 0; i < Constants.SPRITES_BULLET_SHOTGUN.length; i++) {
				bulletAnimRegions[i] = atlas.findRegion(Constants.SPRITES_BULLET_SHOTGUN[i]);
			}
			bulletAnimation = new Animation(0.14285715f, bulletAnimRegions);
			bulletAnimation.setPlayMode(Animation.PlayMode.LOOP);
			muzzleflashTextureRegion = ResourceManager.getInstance().getSpriteTextureAtlas()
					.findRegion("muzzleflash_shotgun");
		}
	}

	@Override
	public ShotEventData shoot(float directionX, float directionY, boolean returnEventData) {
		super.shoot(directionX, directionY, returnEventData);
		final Vector2 spawnPos = calculatePlayerWeaponBulletSpawnPos(getAimAngle());
		// Each component gets its own offset in [-0.075, 0.075] and the result is not
		// renormalised, so speed varies slightly. For example, (1, 0) with offsets 0.05 and -0.03
		// becomes (1.05, -0.03), then (14.7, -0.42) after scaling by 14.
		float finalDirectionX = directionX + Utils.rangeRandom(-0.075f, 0.075f);
		float finalDirectionY = directionY + Utils.rangeRandom(-0.075f, 0.075f);
		finalDirectionX *= bulletSpeed;
		finalDirectionY *= bulletSpeed;
		instantiateBullet(spawnPos, finalDirectionX, finalDirectionY, System.currentTimeMillis());
		// The event carries the jittered, speed-scaled velocity rather than the directionX and
		// directionY that were passed in.
		return (returnEventData ? new ShotEventData(getOwnerPlayer().getPlayerid(), spawnPos, finalDirectionX,
				finalDirectionY) : null);
	}

	@Override
	public short getWeaponId() {
		return WEAPON_ID;
	}

	@Override
	public float[][] getWeaponPickupPolygons() {
		// Two quadrilaterals, each given as a flat list of x, y pairs for four points.
		return new float[][]{new float[]{0, 0, 7, 1, 12, 3, 2, 3},
				new float[]{10, 0, 12, 3, 7, 1, 7, 0}};
	}

}
