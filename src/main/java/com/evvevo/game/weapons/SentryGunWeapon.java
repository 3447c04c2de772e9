/*
 * Turret-mounted weapon that fires fast bullets with almost no gravity from the turret's rotated
 * muzzle point. The turret calls shoot with its angle in radians. shoot builds a unit direction,
 * runs Weapon.shoot's shared per-shot work, spawns one bullet at the muzzle and returns a
 * ShotEventData when asked. update refills ammo on every call, and canShoot checks only the fire
 * interval and wall blocking.
 */
package com.evvevo.game.weapons;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.Constants;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Player;
import com.evvevo.game.actors.SentryGun;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.ResourceManager;

public class SentryGunWeapon extends Weapon {

	/**
	 * calculateTurretBulletSpawnPos reuses this vector on every shot, so the vector it returns is
	 * overwritten by the next call.
	 */
	Vector2		spawnPos			= new Vector2();
	private final SentryGun	sentryGun;
	public static final String	KILLICON_RELATED	= "related_killicon_sentry";
	public static final String	KILLICON_UNRELATED	= "unrelated_killicon_sentry";
	public static final short	WEAPON_ID			= 10;

	public SentryGunWeapon(final SentryGun sentryGun, final Player ownerPlayer, final GameWorld gameWorld) {
		super(ownerPlayer, gameWorld);
		this.sentryGun = sentryGun;
		bulletSpawnOffset = new Vector2(1.2f, 0);
		muzzleFlashOffset = new Vector2(1.2f, 0.2f);
		bulletDrawOffset = new Vector2(-0.4f, 0);
		shootInterval = 170;
		bulletSpeed = 14;
		destroyTime = 1000;
		bulletGravityScale = 0.0001f;
		damagePerBullet = 8;
		maxAmmo = 100f;
		singleShotSound = "minigun_shoot";
		currentAmmo = maxAmmo;
		// Only a rendered world loads the looping bullet animation frames from the sprite atlas.
		if (gameWorld.willBeRendered()) {
			final TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

			final TextureRegion[] bulletAnimRegions = new TextureRegion[Constants.SPRITES_BULLET_MINIGUN.length];
			for(int i = 0; i < Constants.SPRITES_BULLET_MINIGUN.length; i++) {
				bulletAnimRegions[i] = atlas.findRegion(Constants.SPRITES_BULLET_MINIGUN[i]);
			}
			bulletAnimation = new Animation(0.14285715f, bulletAnimRegions);
			bulletAnimation.setPlayMode(Animation.PlayMode.LOOP);
		}
	}

	@Override
	public void update(float delta) {
		// Both values are reset before super.update on each call, so ammo is full and damage per
		// bullet is 7 from the first update on, replacing the constructor's 8.
		damagePerBullet = 7;
		currentAmmo = maxAmmo;
		super.update(delta);
	}

	@Override
	public boolean canShoot() {
		// Ammo is not checked. With shootInterval at 170 ms, the turret fires at most about 5.9
		// times per second.
		return ((System.currentTimeMillis() - lastShootTime >= shootInterval) && !isNewBulletBlockedByWall());
	}

	public ShotEventData shoot(float currentTurretAngle, boolean returnEventObject) {
		Vector2 direction = new Vector2();
		direction.x = (float) Math.cos(currentTurretAngle);
		direction.y = (float) Math.sin(currentTurretAngle);
		direction.nor();
		super.shoot(direction.x, direction.y, returnEventObject);
		final Vector2 spawnPos = calculateTurretBulletSpawnPos(sentryGun.getAimAngle());
		direction.scl(bulletSpeed);
		instantiateBullet(spawnPos, direction.x, direction.y, System.currentTimeMillis());
		return (returnEventObject ? new ShotEventData(getOwnerPlayer().getPlayerid(), spawnPos, direction) : null);
	}

	@Override
	public short getWeaponId() {
		return WEAPON_ID;
	}

	protected Vector2 calculateTurretBulletSpawnPos(float aimAngle) {
		spawnPos.x = sentryGun.getTurretPos().x + sentryGun.turretRotationOrigin.x;
		spawnPos.y = sentryGun.getTurretPos().y + sentryGun.turretRotationOrigin.y;
		// Rotates bulletSpawnOffset by aimAngle in radians about the turret pivot (turret position
		// plus rotation origin). At aimAngle π/2 the offset (1.2, 0) becomes (0, 1.2).
		spawnPos.x += bulletSpawnOffset.x * Math.cos(aimAngle) - bulletSpawnOffset.y * Math.sin(aimAngle);
		spawnPos.y += bulletSpawnOffset.x * Math.sin(aimAngle) + bulletSpawnOffset.y * Math.cos(aimAngle);
		return spawnPos;
	}

}
