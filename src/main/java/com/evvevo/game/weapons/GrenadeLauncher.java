package com.evvevo.game.weapons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Bullet;
import com.evvevo.game.actors.MapGround;
import com.evvevo.game.actors.Player;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.SpriteEffectsHandler;

import java.util.Iterator;

public class GrenadeLauncher extends Weapon {

	// Splash damage drops to zero at this distance beyond the player's radius
	public static final float GRENADE_DAMAGE_MAX_EXPLODE_DISTANCE = 1.5f;
	
	// Killicon
	public static final String KILLICON_RELATED = "related_killicon_grenade_launcher";
	public static final String KILLICON_UNRELATED = "unrelated_killicon_grenade_launcher";
	
	public GrenadeLauncher(Player player, GameWorld gameWorld) {
		super(player, gameWorld);
		
		bulletSpawnOffset = new Vector2(1.5F, -0.4F);
		weaponOffset = new Vector2(0.6f, -0.4f);
		muzzleFlashOffset = new Vector2(1.4f, -0.4f);
		bulletDrawOffset = new Vector2(-.1f, 0);
		
		shootInterval = 700;
		shootSlowDownInterval = 300;
		destroyTime = 3000;
		bulletSpeed = 15.0F;
		bulletGravityScale = 1.0f;
		damagePerBullet = 90;
		maxAmmo = 20.0f;
		
		walkingSpeedScaleWhileShooting = 0.8f;
		
		singleShotSound = "grenade_launcher_shoot";
		
		currentAmmo = maxAmmo;
		
		if (gameWorld.willBeRendered()) {
			// Set weapon sprite
			TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpriteTextureAtlas();
			super.setWeaponTexture(spritesAtlas.findRegion("grenade_launcher"));
			super.bulletTextureRegion = spritesAtlas.findRegion("bullet_grenade_launcher");
			super.muzzleflashTextureRegion = spritesAtlas.findRegion("muzzleflash_grenade_launcher");
		}
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		// If bullet did not hit anything, explode it before it dissapear
		for (Iterator<Bullet> iter = getBulletsPool().iterator(); iter.hasNext();) {
			Bullet bullet = iter.next();
			// Grenades explode at 90% of their lifetime: 3000 * 9 / 10 = 2700 ms after spawn.
			// Removal goes through the iterator because the pool is being iterated.
			if (System.currentTimeMillis() - bullet.getSpawnTime() >= ((destroyTime*9f)/10f)) {
				iter.remove();
				explodeDestroyBullet(bullet);
			}
		}
	}
	
	@Override
	public void onBulletCollided(Bullet bullet, Object hitActor, Vector2 pointOfContact, Vector2 normal) {
		// Mark the grenade as grounded so it is no longer updated
		if (hitActor instanceof MapGround) {
			// Touching ground does not explode the grenade. It only stops its updates, and the
			// timer in update sets it off later.
			bullet.customData = Boolean.valueOf(true);
		}
		
		// Destroy bullet, explode on impact
		if (hitActor instanceof Player) {
			explodeDestroyBullet(bullet);
		}
	}
	
	private void explodeDestroyBullet(Bullet bullet) {
		// Damage is dealt only where the simulation runs on the server. Rendering instances show
		// just the explosion. Players on the owner's team, including the owner, are skipped.
		if (getGameWorld().isSimulationRunningOnServer()) {
			// Explode with splash damage
			for (int i = 0; i < getGameWorld().getPlayersCount(); i++) {
				Player p = (Player) getGameWorld().getPlayers().get(i);
				
				if (p.getTeam() == this.ownerPlayer.getTeam()) {
					continue;
				}
				
				// Consider square shape for the player origin so the player corners
				// count when calculating the distance.
				float circleRadius = (float)Math.sqrt((p.getWidth() * p.getWidth()) + (p.getHeight() * p.getHeight())) / 2f;
				float playerDistance = bullet.getPosition().dst(p.getPosition());
				
				// Distance is measured from the edge of the player's bounding circle
				if (playerDistance < circleRadius) {
					playerDistance = 0;
				} else {
					playerDistance -= circleRadius;
				}
				
				// Capping at 1.5 keeps the adjusted damage from going negative.
				playerDistance = MathUtils.clamp(playerDistance, 0, GRENADE_DAMAGE_MAX_EXPLODE_DISTANCE);
				
				// Damage falls off linearly. With 90 damage, an edge distance of 0.75 gives 90 -
				// 45 = 45, and at 1.5 or more it gives 0 and no damage. The int cast truncates the
				// part that is subtracted.
				int damageAdjusted = (int)((getDamagePerBullet() * playerDistance) / GRENADE_DAMAGE_MAX_EXPLODE_DISTANCE);
				damageAdjusted = getDamagePerBullet() - damageAdjusted;
				
				if (damageAdjusted > 0) {
					p.takeDamage(this, damageAdjusted);
				}
			}
		}
		
		if (getGameWorld().willBeRendered()) {
			// Spawn explosion effect
			getGameWorld().getSpriteEffectsHandler().spawnOneTimeEffect(bullet.getPosition(), SpriteEffectsHandler.EffectType.explosion);
		}
		
		deactivateBullet(bullet);
	}
	
	@Override
	public void onBulletUpdate(Bullet bullet, float dt) {
		if (bullet.customData == null || (Boolean)bullet.customData == false) {
			// Update bullet only if it hasn't touched the ground yet
			super.onBulletUpdate(bullet, dt);
		}
	}
	
	@Override
	public Bullet instantiateBullet(Vector2 bulletSpawnPos, float bulletDirectionX, float bulletDirectionY, long serverShotTime) {
		Bullet bullet = super.instantiateBullet(bulletSpawnPos, bulletDirectionX, bulletDirectionY, serverShotTime);
		// Lets the grenade spin and gives it friction and bounce. setAsBox takes half extents, so
		// the box is 0.4 by 0.2. The mass is then forced to 1 whatever the shape gives.
		bullet.physicsBody.setFixedRotation(false);
		for (Fixture f : bullet.physicsBody.getFixtureList()) {
			f.setFriction(1.2f);
			f.setRestitution(0.3f);
			final PolygonShape shapeBullet = (PolygonShape)f.getShape();
			shapeBullet.setAsBox(0.2f, 0.1f);
			bullet.physicsBody.resetMassData();
		}
		MassData massBullet = bullet.physicsBody.getMassData();
		massBullet.mass = 1f;
		bullet.physicsBody.setMassData(massBullet);

		// Set bullet as not collided with the wall
		bullet.customData = Boolean.valueOf(false);
		// Align the grenade with its velocity and start without spin
		bullet.setBodyAngle((float)Math.atan2(bullet.getVelocity().y, bullet.getVelocity().x));
		bullet.physicsBody.setAngularVelocity(0);
		
		return bullet;
	}
	
	@Override
	public float getLeftArmAngle(boolean isLookingRight) {
		// Compared to the normal handling, when launching grenades the arm is raised a bit.
		float offsetAngle = (isLookingRight ? 20f : -20f);
		
		return offsetAngle + super.getLeftArmAngle(isLookingRight);
	}
	
	@Override
	public ShotEventData shoot(float direction_x, float direction_y, boolean sendBulletWorldUpdate) {
		super.shoot(direction_x, direction_y, sendBulletWorldUpdate);
		
		Vector2 bulletSpawn = calculatePlayerWeaponBulletSpawnPos(getAimAngle());
		// No random spread. The unit direction is scaled by bulletSpeed 15.
		direction_x *= bulletSpeed;
		direction_y *= bulletSpeed;
		instantiateBullet(bulletSpawn, direction_x, direction_y, System.currentTimeMillis());
		
		return sendBulletWorldUpdate ? new ShotEventData(getOwnerPlayer().getPlayerid(), bulletSpawn, direction_x, direction_y) : null;
	}
	
	@Override
	public short getWeaponId() {
		return WEAPON_ID;
	}

	@Override
	public float[][] getWeaponPickupPolygons() {
		final float[][] polygons = {
			// Polygons counter-clockwise with a minimum of 3 vertices
			{0,2 , 0,0 , 3,1},
			{11,5 , 11,3 , 12,2 , 12,5},
			{4,4 , 3,1 , 8,1 , 11,3},
			{12,2 , 11,3 , 8,1},
			{4,0 , 8,0 , 8,1 , 4,1},
			{0,0 , 4,1 , 3,1}
		};
		return polygons;
	}
	
	public static final short WEAPON_ID = 4;
	
}
