/*
 * Implements a minigun that fires bullets every 100 ms with a small random spread and draws an
 * animated bullet sprite. Rendering is driven by the time since the last shot: the weapon offset,
 * the muzzle flash offset and the left arm angle shift with it. When the world is rendered and the
 * spawn point is on camera, each bullet also ejects an empty shell from a pool. The shell's
 * position is found by rotating an offset around the arm pivot. update returns shells to the pool
 * after EMPTYSHELL_VISIBLE_TIME ms. The shell pool and list exist only in rendered worlds, and
 * every use of them is guarded by willBeRendered.
 */
package com.evvevo.game.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.Constants;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Bullet;
import com.evvevo.game.actors.MinigunEmptyShell;
import com.evvevo.game.actors.Player;
import com.evvevo.game.models.PlayerRenderData;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.GameObjectsPooler;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.Utils;
import com.evvevo.game.utils.ZSpriteBatch;

import java.util.Iterator;

public class Minigun extends Weapon {
	
	/**
	 * Milliseconds a shell stays alive after spawning before update returns it to the pool.
	 */
	public static final int EMPTYSHELL_VISIBLE_TIME = 3000;
	
	// Killicon
	public static final String KILLICON_RELATED = "related_killicon_minigun";
	public static final String KILLICON_UNRELATED = "unrelated_killicon_minigun";
	
	/**
	 * Offset from the left arm pivot, rotated by the aim angle; its y is negated when the player
	 * looks left.
	 */
	private Vector2 emptyShellSpawnOffset;
	
	private GameObjectsPooler<MinigunEmptyShell> shellsPooler;
	/**
	 * Holds the shells taken from shellsPooler until they expire; each one is returned to the pool
	 * before it is removed.
	 */
	private Array<MinigunEmptyShell> activeShells;
	
	public Minigun(Player player, GameWorld gameWorld) {
		super(player, gameWorld);
		
		bulletSpawnOffset = new Vector2(1.5F, -0.8F);
		weaponOffset = new Vector2(0.7f, -0.90000004f);
		muzzleFlashOffset = new Vector2(1.75F, -0.8F);
		bulletDrawOffset = new Vector2(-0.3f, 0);
		emptyShellSpawnOffset = new Vector2(0, -0.8f);
		
		shootInterval = 100;
	    shootSlowDownInterval = shootInterval;

		destroyTime = 2000;
		bulletSpeed = 11.0F;
		bulletGravityScale = 0.15F;
		damagePerBullet = 12;
		maxAmmo = 110.0F;
		
		singleShotSound = "minigun_shoot";
		
		walkingSpeedScaleWhileShooting = 0.3f;
		
		currentAmmo = maxAmmo;
		
		if (gameWorld.willBeRendered()) {
			// Set weapon sprite
			TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpriteTextureAtlas();
			super.setWeaponTexture(spritesAtlas.findRegion("minigun"));
			// Custom animation for the minigun
			TextureRegion[] bullet_anim_regions = new TextureRegion[Constants.SPRITES_BULLET_MINIGUN.length];
			for (int i = 0; i < Constants.SPRITES_BULLET_MINIGUN.length; i++) {
				bullet_anim_regions[i] = spritesAtlas.findRegion(Constants.SPRITES_BULLET_MINIGUN[i]);
			}
			// Each frame lasts 1/7 s, and the animation loops for the bullet's lifetime.
			bulletAnimation = new Animation(0.14285715f, bullet_anim_regions);
			bulletAnimation.setPlayMode(Animation.PlayMode.LOOP);
			
			super.muzzleflashTextureRegion = spritesAtlas.findRegion("muzzleflash_minigun");
			
			// Created only when the world is rendered; in other worlds both stay null, so any new
			// use must keep the willBeRendered guard.
			shellsPooler = new GameObjectsPooler<MinigunEmptyShell>(getGameWorld(), MinigunEmptyShell.class);
			activeShells = new Array<MinigunEmptyShell>();
		}
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		if (getGameWorld().willBeRendered()) {
			// Remove expired shells
			for (Iterator<MinigunEmptyShell> iter = activeShells.iterator(); iter.hasNext();) {
				MinigunEmptyShell shell = iter.next();
				
				// For example, a shell spawned at time t is recycled on the first update at or
				// after t + 3000 ms.
				if ((System.currentTimeMillis() - shell.getSpawnTime()) >= EMPTYSHELL_VISIBLE_TIME) {
					shellsPooler.returnToPool(shell);
					iter.remove();
				}
			}
		}
	}
	
	@Override
	public void render(ZSpriteBatch spriteBatch, Color color, PlayerRenderData player_render_data) {
		// Shift weapon and muzzle flash according to the time since the last shot
		weaponOffset.x = Utils.lerp(0.6f, 0.7f, lastShootTime, shootInterval);
		muzzleFlashOffset.x = Utils.lerp(1.65F, 1.75F, lastShootTime, shootInterval);
		
		super.render(spriteBatch, color, player_render_data);
	}
	
	@Override
	public float getLeftArmAngle(boolean isLookingRight) {
		// Raise the arm depending on the time since the last shot,
		// mirrored when looking left
		float leanupAngle = Utils.lerp(10f, 16f, lastShootTime, shootInterval);
		float leftArmAngle = super.getLeftArmAngle(isLookingRight);
		if (!isLookingRight) {
			leanupAngle = -leanupAngle;
		}
		return leftArmAngle + leanupAngle;
	}
	
	@Override
	public ShotEventData shoot(float direction_x, float direction_y, boolean sendBulletWorldUpdate) {
		super.shoot(direction_x, direction_y, sendBulletWorldUpdate);
		
		Vector2 bulletSpawn = calculatePlayerWeaponBulletSpawnPos(getAimAngle());
		// A spread of ±0.05 is applied before scaling by 11, so each velocity component can vary
		// by up to ±0.55.
		direction_x += Utils.rangeRandom(-0.05f, 0.05f);
		direction_y += Utils.rangeRandom(-0.05f, 0.05f);
		direction_x *= bulletSpeed;
		direction_y *= bulletSpeed;
		instantiateBullet(bulletSpawn, direction_x, direction_y, System.currentTimeMillis());
		
		return sendBulletWorldUpdate ? new ShotEventData(getOwnerPlayer().getPlayerid(), bulletSpawn, direction_x, direction_y) : null;
	}
	
	@Override
	public Bullet instantiateBullet(Vector2 bulletSpawnPos, float bulletDirectionX, float bulletDirectionY, long serverShotTime) {
		// Spawn minigun empty shell
		if (getGameWorld().willBeRendered() && getGameWorld().getCamera().canSee(bulletSpawnPos.x, bulletSpawnPos.y, 0.1f, 0.2f)) {
			MinigunEmptyShell s = shellsPooler.getFromPool();
			s.reinit(calculateEmptyShellSpawnPos(), ownerPlayer.isLookingRight());
			activeShells.add(s);
		}
		
		// The bullet itself is always created, whether or not a shell was spawned.
		return super.instantiateBullet(bulletSpawnPos, bulletDirectionX, bulletDirectionY, serverShotTime);
	}
	
	private Vector2 calculateEmptyShellSpawnPos() {
		// This code is used to calculate the position in which
		// the empty shell will be spawned. The computation
		// is a bit complex due to the rotation of the arm.
		
		Vector2 spawnPos = new Vector2();
		
		// Calculate arm position
		float armsWorldX = ownerPlayer.renderData.leftArmBodyOffset.x;
		// Mirrors the arm's x offset inside the player's width; e.g. width 1, offset 0.2 and arm
		// width 0.3 give 0.5.
		if (!ownerPlayer.isLookingRight()) {
			armsWorldX = ownerPlayer.getWidth() - armsWorldX - ownerPlayer.renderData.armWorldWidth;
		}
		// The arm pivot is found from the player's left or bottom edge (the center minus half the
		// size), plus the arm body offset and the arm origin.
		spawnPos.x = ownerPlayer.getPosX() - (ownerPlayer.getWidth()/2.0f) + armsWorldX + ownerPlayer.renderData.leftArmOrigin.x;
		spawnPos.y = ownerPlayer.getPosY() - (ownerPlayer.getHeight()/2.0f) + ownerPlayer.renderData.leftArmBodyOffset.y + ownerPlayer.renderData.leftArmOrigin.y;

		final float angleRad = (getAimAngle()*MathUtils.degreesToRadians);
		
		// Consider mirrored shell offset
		float emptyShellSpawnOffsetY = emptyShellSpawnOffset.y;
		if (!ownerPlayer.isLookingRight()) {
			// With the flip, looking left at 180° gives y += 0.8·cos(180°) = -0.8, so the shell
			// still spawns below the pivot, as it does looking right at 0°.
			emptyShellSpawnOffsetY *= -1;
		}
		
		// Calculate empty shell spawn position
		spawnPos.x += emptyShellSpawnOffset.x * Math.cos(angleRad) - emptyShellSpawnOffsetY * Math.sin(angleRad);
		spawnPos.y += emptyShellSpawnOffset.x * Math.sin(angleRad) + emptyShellSpawnOffsetY * Math.cos(angleRad);
		
		return spawnPos;
	}
	
	@Override
	public short getWeaponId() {
		return WEAPON_ID;
	}

	@Override
	public float[][] getWeaponPickupPolygons() {
		final float[][] polygons = {
			// Polygons counter-clockwise with a minimum of 3 vertices
			{7,0 , 6,4 , 3,1 , 3,0},
			{14,3 , 14,4 , 11,8 , 11,7 , 13,4},
			{12,3 , 13,4 , 11,7 , 8,7},
			{16,4 , 16,7 , 11,8 , 14,4},
			{3,9 , 0,9 , 0,2 , 3,1 , 4,7},
			{8,9 , 7,9 , 3,1 , 6,4 , 8,7} ,
			{4,7 , 3,1 , 6,7} ,
			{11,4 , 8,7 , 6,4} 
		};
		return polygons;
	}
	
	public static final short WEAPON_ID = 5;
	
}
