/*
 * Implements a flamethrower that fires a steady stream of short-lived, lightly gravity-affected
 * flame bullets. While the isShooting flag is set, update keeps calling the owner player's shoot
 * whenever canShoot allows it. shoot jitters and scales the direction, spawns the bullet locally
 * and optionally returns a ShotEventData for the network. A hit sets the target burning and draws
 * no blood. When the world is rendered, one looping sound is kept running while shots continue,
 * and update stops it once firing pauses.
 */
package com.evvevo.game.weapons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.Constants;
import com.evvevo.game.Debug;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Bullet;
import com.evvevo.game.actors.Player;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.Utils;

public class Flamethrower extends Weapon {
	
	// Killicon
	public static final String KILLICON_RELATED = "related_killicon_flamethrower";
	public static final String KILLICON_UNRELATED = "unrelated_killicon_flamethrower";
	
	/**
	 * Milliseconds; added to the current time when a hit sets a player burning.
	 */
	public static final int PLAYER_BURNING_DURATION = 5000;
	
	private TextureRegion[] bulletTextureRegions;
	/**
	 * Set from outside through setIsShooting and read every update to drive automatic fire.
	 */
	private boolean isShooting;
	/**
	 * -1 means no looping sound is active; it is set only when the world is rendered, and update
	 * checks willBeRendered before using it.
	 */
	private long shootingSoundPlayid;
	

	public Flamethrower(Player p, GameWorld gameWorld, int teamId) {
		super(p, gameWorld);
		
		bulletSpawnOffset = new Vector2(1.2F, -0.4F);
		
		weaponOffset = new Vector2(0.5F, -0.3F);
		
		bulletDrawOffset = Vector2.Zero;
		
		shootInterval = 35;
		shootSlowDownInterval = shootInterval;
		
		bulletSpeed = 8.0F;
		destroyTime = 300;
		bulletGravityScale = 0.4F;
		
		damagePerBullet = 5;
		maxAmmo = 250.0F;
		
		walkingSpeedScaleWhileShooting = 0.8F;
		
		drawBulletHitWallParticle = false;
		
		currentAmmo = maxAmmo;
		
		if (gameWorld.willBeRendered()) {
			// Set weapon sprite
			TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpriteTextureAtlas();
			// Team 2 gets the red sprite and team 1 the blu sprite; any other id leaves the weapon
			// texture unset and only logs.
			if (teamId == 2) {
				super.setWeaponTexture(spritesAtlas.findRegion("red_flamethrower"));
			} else if (teamId == 1) {
				super.setWeaponTexture(spritesAtlas.findRegion("blu_flamethrower"));
			} else {
				Debug.logd("Flamethrower", "new Flamethrower() unknown teamId "+teamId+", playerid "+getOwnerPlayer().getPlayerid()+", username "+getOwnerPlayer().getUsername());
			}
			// Sized to the flame sprite name list; getBulletTextureRegion picks a random entry
			// from it.
			bulletTextureRegions = new TextureRegion[Constants.SPRITES_BULLETS_FLAMETHROWER.length];
			for (int i = 0; i < Constants.SPRITES_BULLETS_FLAMETHROWER.length; i++) {
				bulletTextureRegions[i] = spritesAtlas.findRegion(Constants.SPRITES_BULLETS_FLAMETHROWER[i]);
			}
			
			shootingSoundPlayid = -1;
		}
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		// Stop looping audio if weapon not being fired for sometime
		if (getGameWorld().willBeRendered() && shootingSoundPlayid != -1 && (System.currentTimeMillis() - lastShootTime) > (shootInterval * 4.0f)) {
			getGameWorld().getSpatialAudioManager().stopLoopingAudio(shootingSoundPlayid);
			shootingSoundPlayid = -1;
		}
		
		// Keep firing while the trigger is held
		if (isShooting() && canShoot()) {
			// The aim angle is kept in degrees and converted here, because the player's shoot
			// takes radians.
			getOwnerPlayer().shoot(getAimAngle() * MathUtils.degreesToRadians, false);
		}
	}
	
	@Override
	public ShotEventData shoot(float direction_x, float direction_y, boolean sendBulletWorldUpdate) {
		super.shoot(direction_x, direction_y, sendBulletWorldUpdate);
		
		Vector2 bulletSpawn = calculatePlayerWeaponBulletSpawnPos(getAimAngle());
		// Add a bit of randomness to the direction
		direction_x += Utils.rangeRandom(-0.1f, 0.1f);
		direction_y += Utils.rangeRandom(-0.1f, 0.1f);
		// The jitter is added before scaling, so it grows with speed: for a direction of (1,0) the
		// velocity x falls in 7.2..8.8 and y in -0.8..0.8.
		direction_x *= bulletSpeed;
		direction_y *= bulletSpeed;
		instantiateBullet(bulletSpawn, direction_x, direction_y, System.currentTimeMillis());
		
		// Returns null when no network update is requested; the bullet has already been spawned
		// either way.
		return sendBulletWorldUpdate ? new ShotEventData(getOwnerPlayer().getPlayerid(), bulletSpawn, direction_x, direction_y) : null;
	}
	
	@Override
	protected void onBulletCollidedWithEnemyPlayer(Bullet bullet, Player hitPlayer) {
		// Normal hit handling runs first, then the burning ends PLAYER_BURNING_DURATION ms after
		// the hit.
		super.onBulletCollidedWithEnemyPlayer(bullet, hitPlayer);
		
		// Set player on fire
		hitPlayer.enableBurning(this, System.currentTimeMillis() + PLAYER_BURNING_DURATION);
	}
	
	@Override
	protected void spawnBloodParticles(Bullet bullet, Player hitPlayer) {
		// No blood particles for flamethrower weapon
	}

	@Override
	public short getWeaponId() {
		return WEAPON_ID;
	}
	
	@Override
	public TextureRegion getBulletTextureRegion() {
		// The index comes from Utils.rangeRandom(0, 3), so the flame sprite list must cover that
		// range.
		return bulletTextureRegions[Utils.rangeRandom(0, 3)];
	}
	
	@Override
	protected void playBulletShotSound(float posx, float posy) {
		if (shootingSoundPlayid == -1) {
			// The loop is attached to the owner so it follows the player, and it starts only when
			// no loop is active, so rapid shots do not stack sounds.
			shootingSoundPlayid = getGameWorld().getSpatialAudioManager().playLoopAttachedToObject("flamethrower_shoot", getOwnerPlayer());
		}
	}
	
	public void setIsShooting(boolean isShooting) {
		this.isShooting = isShooting;
	}
	
	public boolean isShooting() {
		return isShooting;
	}
	
	@Override
	public float[][] getWeaponPickupPolygons() {
		final float[][] polygons = {
			// Polygons counter-clockwise with a minimum of 3 vertices
			{0,0 , 4,1 , 5,3 , 2,3},
			{13,2 , 12,2 , 9,0 , 12,0},
			{12,2 , 12,4 , 9,1 , 9,0},
			{4,0 , 8,0 , 9,1 , 5,3 , 4,1},
			{5,3 , 9,1 , 12,4 , 5,4}
		};
		return polygons;
	}
	
	public static final short WEAPON_ID = 3;
	
}
