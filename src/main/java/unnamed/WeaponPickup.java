/*
 * A collectable weapon drop built from a Weapon's current region and collision polygons. reset
 * parks it hidden at (-5, -5) with respawnTime 0, and launch shows it at a position and angle.
 * markTaken stamps respawnTime, after which render fades the pickup out over 600 ms and resets it.
 * onPickedUp tops up the collecting player's current weapon only while respawnTime is still 0.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

public class WeaponPickup extends PhysicsEntity {

    private long respawnTime;

    private Weapon sourceWeapon;


    public WeaponPickup(GameWorld world, Weapon weapon) {
        super(world);

        sourceWeapon = weapon;

        TextureRegion region = weapon.getCurrentRegion();

        // Pixel size times 0.1 gives the world size used for the body, the render offsets and the
        // polygon offsets below.
        renderOffsetX = region.getRegionWidth() * 0.1f;
        renderOffsetY = region.getRegionHeight() * 0.1f;

        // body

        setWidth(renderOffsetX);
        setHeight(renderOffsetY);

        BodyDef def = new BodyDef();
        def.type =BodyDef.BodyType.DynamicBody;


        Body body = world.getPhysicsWorld().createBody(def);


        FixtureFactory.addFixtures(body, weapon.getCollisionPolygons(),
                0.5f,
                (short) 2048,
                (short) 14,
                -renderOffsetX / 2,
                -renderOffsetY / 2);




        body.resetMassData();

        setBody(body);
        this.body.setUserData(this);

        layer = RenderLayer.weaponPickup;

        setRegion(region);
        reset();

    }

    private void reset() {
        respawnTime = 0;
        setPositionXY(-5, -5);
        setVisible(false);
    }

    public void onPickedUp(Player player) {
        // respawnTime 0 means the pickup has not been taken, so a pickup already fading gives no
        // ammo; a player without a weapon also leaves it in place.
        if(respawnTime == 0) {
            Weapon weapon = player.getWeaponManager().getWeapon();
            if(weapon != null) {
                // Adds 30% of maxAmmo and caps at maxAmmo: with maxAmmo 20 and ammo 15, 15 + 6 =
                // 21 becomes 20.
                weapon.ammo += weapon.maxAmmo * 0.3f;
                if(weapon.ammo > weapon.maxAmmo) {
                    weapon.ammo = weapon.maxAmmo;
                }

                reset();

                if(getWorld().isActive()) {
                    if(player.getPlayerId() == getWorld().getMyPlayerId()) {
                        getWorld().getGameWorldEventsListener().onMyPlayerPickedWeaponPickup();
                    }
                }
            }
        }
    }

    @Override
    public void render(SpriteRenderer renderer) {
        if(isVisible()) {
            if(respawnTime == 0) {
                setAlpha(1);
            } else {
                long fadeStart = respawnTime;

                // Once 600 ms have passed since markTaken the pickup is reset and hidden, but this
                // frame still draws with alpha 0; 300 ms in gives alpha 0.5.
                if(System.currentTimeMillis() - fadeStart >= 600) {
                    reset();
                }
                long fadeTime = System.currentTimeMillis() - fadeStart;
                float clampedTime = fadeTime / 600f;
                if(clampedTime > 1) { clampedTime = 1; }
                setAlpha(-1 * clampedTime + 1);

            }
            super.render(renderer);
        }
    }

    public void launch(Vector2 position, float offset){
        setVisible(true);
        setVelocity(Vector2.Zero);
        setPosition(position);
        // offset is given in degrees and converted to radians for the body.
        setAngle(MathUtils.degreesToRadians * offset);
        // Clearing respawnTime makes the pickup collectable again and drawn at full alpha.
        respawnTime = 0;
    }

    public void markTaken() {
        respawnTime = System.currentTimeMillis();
    }
}
