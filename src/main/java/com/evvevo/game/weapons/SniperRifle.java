/*
 * Charge-up sniper rifle whose damage is dealt by a Box2D ray cast rather than by its visible
 * bullet. While the aim angle is nonzero, update raises currentPower toward 100 and the rifle uses
 * its own arm and weapon placement. At angle 0, power drops to 0 and Weapon's default placement
 * applies. shoot spawns a fast bullet, then casts a ray 300 world units along the aim. The
 * callback records the closest wall or enemy, and shoot applies power-scaled damage to that enemy
 * after the cast returns.
 */
package com.evvevo.game.weapons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.MapGround;
import com.evvevo.game.actors.Player;
import com.evvevo.game.actors.SpawnDoor;
import com.evvevo.game.models.PlayerRenderData;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.ResourceManager;

public class SniperRifle extends Weapon {

	public static final String	KILLICON_RELATED		= "related_killicon_sniper_rifle";
	public static final String	KILLICON_UNRELATED		= "unrelated_killicon_sniper_rifle";
	public static final short	WEAPON_ID				= 8;
	private final static float	DAMAGE_PER_SHOT_MIN		= 70f;
	private final static float	DAMAGE_PER_SHOT_MAX		= 150f;

	/**
	 * Charge from 0 to 100, read by getInstantDamagePerBullet and exposed through getCurrentPower.
	 */
	private float				currentPower;
	private Vector2				aimMaskCenterPosition;
	private Vector2				finalRaycastPoint;
	float						raycastDamage;
	/**
	 * Written only by the callback during a ray cast. shoot clears it before and after the cast,
	 * so a hit from an earlier shot is never damaged.
	 */
	private Player				raycastHitPlayer;

	// Walls stop the ray, enemy players take damage and stop it, everything else lets it pass
	RayCastCallback				instantDamageRaycast	= new RayCastCallback() {

																@Override
																public float reportRayFixture(Fixture fixture,
																		Vector2 p, Vector2 n, float f) {
																	// Box2D return values: 0 ends the ray cast at this
																	// fixture, and -1 ignores the fixture and continues.
																	// Teammates never stop the ray.
																	float result = 0;
																	// Box2D reports fixtures in no set order. Returning
																	// the fraction f clips the ray at that point, so
																	// only nearer fixtures are reported afterwards and
																	// the last value written belongs to the closest
																	// stopping fixture. A nearer wall therefore clears
																	// an enemy recorded behind it.
																	if (fixture.getBody().getUserData() instanceof MapGround
																			|| fixture.getBody().getUserData() instanceof SpawnDoor) {
																		raycastHitPlayer = null;
																		result = f;
																	} else if (fixture.getBody().getUserData() instanceof Player) {
																		final Player player = (Player) fixture
																				.getBody().getUserData();
																		if (player.getTeam() != getOwnerPlayer()
																				.getTeam()) {
																			raycastHitPlayer = player;
																			result = f;
																		} else {
																			result = -1;
																		}
																	} else {
																		result = -1;
																	}
																	return result;
																}
															};

	public SniperRifle(Player ownerPlayer, GameWorld gameWorld) {
		super(ownerPlayer, gameWorld);
		bulletSpawnOffset = new Vector2(0.1f, 0.2f);
		weaponOffset = new Vector2(0.55f, -0.4f);
		muzzleFlashOffset = new Vector2(1.45f, 0.15f);
		bulletDrawOffset = new Vector2(-0.45000002f, 0);
		shootInterval = 2000;
		shootSlowDownInterval = 0;
		bulletSpeed = 100;
		destroyTime = 3000;
		bulletGravityScale = 0.0001f;
		damagePerBullet = 0;
		maxAmmo = 10f;
		walkingSpeedScaleWhileShooting = 1.0f;
		singleShotSound = "sniper_rifle_shoot";
		screenshakeDuration = 1000;
		screenshakePower = 0.3f;
		walkingSpeedScaleWhileAiming = 0.2f;
		currentAmmo = maxAmmo;
		finalRaycastPoint = new Vector2();
		if (gameWorld.willBeRendered()) {
			final TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();
			setWeaponTexture(atlas.findRegion("sniper_rifle"));
			bulletTextureRegion = atlas.findRegion("bullet_sniper_rifle");
			muzzleflashTextureRegion = ResourceManager.getInstance().getSpriteTextureAtlas()
					.findRegion("muzzleflash_sniper_rifle");
		}
	}

	/**
	 * Linear from 70 at no charge to 150 at full charge. At currentPower 50 it gives 70 + 0.5 × 80
	 * = 110, truncated to int.
	 */
	public int getInstantDamagePerBullet() {
		return (int) (DAMAGE_PER_SHOT_MIN + ((currentPower / 100f) * (DAMAGE_PER_SHOT_MAX - DAMAGE_PER_SHOT_MIN)));
	}

	@Override
	public int getDamagePerBullet() {
		// Returns 0 in place of the instant damage, which shoot applies itself after the ray cast.
		return 0;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Power builds by 20 per unit of delta while aiming, so it reaches 100 once delta totals
		// 5. It resets whenever the aim angle is exactly 0, and the clamp keeps it in [0, 100].
		if (getAimAngle() == 0) currentPower = 0;
		else currentPower += 20f * delta;
		currentPower = MathUtils.clamp(currentPower, 0f, 100f);
	}

	@Override
	public float getLeftArmAngle(boolean lookingRight) {
		float leftArmAngle;
		if (getAimAngle() == 0)	leftArmAngle = super.getLeftArmAngle(lookingRight);
		else {
			// Texture pixels become world units at 0.1 each. The arm targets lastWeaponPosition,
			// moved back half the weapon's width against the facing direction and down half its
			// height less 0.2. That position is whatever recalculateWeaponPositionAndAngle last
			// wrote.
			float weaponWorldWidth = 0.1f * (float) getWeaponTexture().getRegionWidth();
			float weaponWorldHeight = 0.1f * (float) getWeaponTexture().getRegionHeight();
			float lastWeaponPositionX = lastWeaponPosition.x - ((lookingRight ? 1 : -1) * (weaponWorldWidth / 2f));
			float lastWeaponPositionY = lastWeaponPosition.y - (weaponWorldHeight / 2f) + 0.2f;
			float deltaX = ownerPlayer.getPosX() + ((lookingRight ? 1 : -1) * ownerPlayer.renderData.leftArmOrigin.x)
					- lastWeaponPositionX;
			float deltaY = ownerPlayer.getPosY() + ownerPlayer.renderData.leftArmOrigin.y - lastWeaponPositionY;
			// The vector runs from the target to the shoulder pivot. atan2 converts it to degrees,
			// and the result is shifted by +90 when looking right or -90 when looking left.
			leftArmAngle = (lookingRight ? 90 : -90) + MathUtils.radiansToDegrees * (float) Math.atan2(deltaY, deltaX);
		}
		return leftArmAngle;
	}

	@Override
	public ShotEventData shoot(float directionX, float directionY, boolean returnEventData) {
		super.shoot(directionX, directionY, returnEventData);
		final Vector2 spawnPos = calculatePlayerWeaponBulletSpawnPos(getAimAngle());
		// Scaling happens in place, so the ShotEventData below receives the velocity rather than
		// the unit direction.
		directionX *= bulletSpeed;
		directionY *= bulletSpeed;
		instantiateBullet(spawnPos, directionX, directionY, System.currentTimeMillis());
		// The aim angle is in degrees. It is converted to radians to place the ray's end point 300
		// world units from the spawn point along the aim.
		final float angleInRadians = getAimAngle() * ((float) Math.PI / 180);
		finalRaycastPoint.set(spawnPos.x + MathUtils.cos(angleInRadians) * 300f,
				spawnPos.y + MathUtils.sin(angleInRadians) * 300f);
		// The nearest fixture that stops the ray is recorded, and an enemy there takes
		// raycastDamage once the ray cast is done.
		raycastDamage = getInstantDamagePerBullet();
		raycastHitPlayer = null;
		getGameWorld().rayCast(instantDamageRaycast, spawnPos, finalRaycastPoint);
		if (raycastHitPlayer != null) {
			// Damage is applied only after rayCast returns, so only the final, closest record
			// counts, never an enemy the ray was later clipped in front of.
			raycastHitPlayer.takeDamage(SniperRifle.this, raycastDamage);
			raycastHitPlayer = null;
		}
		return (returnEventData ? new ShotEventData(getOwnerPlayer().getPlayerid(), spawnPos, directionX, directionY)
				: null);
	}

	@Override
	public short getWeaponId() {
		return WEAPON_ID;
	}

	@Override
	public void recalculateWeaponPositionAndAngle(PlayerRenderData renderData) {
		// Unaimed, Weapon's default placement applies. Aimed, the rifle is anchored at the left
		// arm and rotated by the aim angle.
		if (getAimAngle() == 0) super.recalculateWeaponPositionAndAngle(renderData);
		else {
			float weaponWorldWidth = 0.1f * (float) getWeaponTexture().getRegionWidth();
			float weaponWorldHeight = 0.1f * (float) getWeaponTexture().getRegionHeight();
			// The anchor offset is measured from the body's left edge and mirrored across
			// bodyWorldWidth when facing left, with small constant nudges that differ by facing
			// side.
			float deltaX = renderData.leftArmBodyOffset.x
					+ renderData.armWorldWidth
					+ (ownerPlayer.isLookingRight() ? 0.6f : 0.3f);
			if (!ownerPlayer.isLookingRight()) deltaX = renderData.bodyWorldWidth - deltaX;
			float deltaY = renderData.leftArmBodyOffset.y
					+ (ownerPlayer.isLookingRight() ? 0.3f : -0.1f);
			deltaY += renderData.getThisKeyframeBodyYOffset();
			deltaY += renderData.getThisKeyframeLegsYOffset();
			float x = ownerPlayer.getPosX() - (ownerPlayer.getWidth() / 2f)
					- ((renderData.bodyWorldWidth - ownerPlayer.getWidth()) / 2f) + deltaX;
			float y = ownerPlayer.getPosY() - (ownerPlayer.getHeight() / 2f) + renderData.leftArmOrigin.y + deltaY;
			// Adds the change that rotating the offset (xpx, ypx2) by teta produces, so the drawn
			// position shifts as the rifle turns. Facing left adds 0.3 to that offset and 0.6 to
			// the result.
			float teta = ((float) (Math.PI / 180f)) * getAimAngle();
			float xpx = (weaponWorldWidth / 2f) - 0.5f;
			float ypx = (weaponWorldHeight / 2f) - 0.5f;
			float ypx2 = ypx;
			if (!ownerPlayer.isLookingRight()) ypx2 += 0.3f;
			if (!ownerPlayer.isLookingRight() && getAimAngle() == 0) teta = (float) Math.PI;
			lastWeaponPosition.x = (float) (x + (xpx * Math.cos(teta) - ypx2 * Math.sin(teta) - xpx));
			lastWeaponPosition.y = (float) (y
					+ (xpx * Math.sin(teta) + ypx2 * Math.cos(teta) - ypx2
							+ (ownerPlayer.isLookingRight() ? 0 : 0.6f)));
			lastWeaponPosition.y += renderData.lastLegsAdditionalHeightOffset;
			// Facing left adds 180 degrees, so the sprite is drawn turned around on that side.
			lastWeaponAngle = getAimAngle() + ((ownerPlayer.isLookingRight() || getAimAngle() == 0) ? 0 : 180);
		}
	}

	public Vector2 getAimMaskCenterPosition() {
		// Allocates new vectors on every call. The point (0.7, 0.4) is rotated by the aim angle
		// about the left arm pivot, with its y negated when facing left, giving the mask centre.
		aimMaskCenterPosition = new Vector2(0.7f, 0.4f);
		Vector2 pos = new Vector2();
		float deltaX = ownerPlayer.renderData.leftArmBodyOffset.x;
		if (!ownerPlayer.isLookingRight())
			deltaX = ownerPlayer.getWidth() - deltaX - ownerPlayer.renderData.armWorldWidth;
		pos.x = ownerPlayer.getPosX() - (ownerPlayer.getWidth() / 2f) + deltaX + ownerPlayer.renderData.leftArmOrigin.x;
		pos.y = ownerPlayer.getPosY() - (ownerPlayer.getHeight() / 2f) + ownerPlayer.renderData.leftArmBodyOffset.y
				+ ownerPlayer.renderData.leftArmOrigin.y;
		float teta = ((float) (Math.PI / 180f)) * getAimAngle();
		float ypx = aimMaskCenterPosition.y;
		if (!ownerPlayer.isLookingRight()) ypx *= -1;
		pos.x = (float) (pos.x + (aimMaskCenterPosition.x * Math.cos(teta) - ypx * Math.sin(teta)));
		pos.y = (float) (pos.y + (aimMaskCenterPosition.x * Math.sin(teta) + ypx * Math.cos(teta)));
		return pos;
	}

	public float getCurrentPower() {
		return currentPower;
	}

	@Override
	public float[][] getWeaponPickupPolygons() {
		// Three polygons as flat x, y lists: two quadrilaterals and one pentagon.
		return new float[][]{new float[]{-0.5f, 2.0f, 0.0f, 0.5f, 4.0f, 0.5f, 2.0f, 1.5f},
				new float[]{11.0f, 6.5f, 5.0f, 5.5f, 5.0f, 3.5f, 10.0f, 3.5f},
				new float[]{2.0f, 1.5f, 4.0f, 0.5f, 14.0f, 2.5f, 11.0f, 3.5f, 5.0f, 3.5f}};
	}

}
