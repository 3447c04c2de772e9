/*
 * A weapon pickup is a dynamic physics body shaped from the weapon's pickup polygons and sized
 * from its texture; it stays disabled and parked off-map until reinit places it. Once placed, it
 * is either collected by a player, which adds ammo and disables it at once, or faded out over 600
 * ms after fadeAndDisable. During a fade, render computes the alpha and also disables the pickup
 * when the fade ends.
 */
package com.evvevo.game.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.evvevo.game.GameWorld;
import com.evvevo.game.PhysicsGameObject;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.utils.PhysicsPolygonGenerator;
import com.evvevo.game.utils.ZSpriteBatch;
import com.evvevo.game.weapons.Weapon;

public class WeaponPickup extends PhysicsGameObject {

    private static final int FADE_DURATION = 600;

    private Weapon weapon;
    
    private long fadeDisableBeginTime;

    public WeaponPickup(GameWorld gameWorld, Weapon weapon){
        super(gameWorld);
        
        this.weapon = weapon;
        
        TextureRegion region = weapon.getWeaponTexture();

        // Size is the region's pixel size times 0.1: a 40 by 20 region gives a 4 by 2 body.
        physicsBodyWidth = region.getRegionWidth() * 0.1f;
        physicsBodyHeight = region.getRegionHeight() * 0.1f;

        setWidth(physicsBodyWidth);
        setHeight(physicsBodyHeight);

        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;

        Body body = gameWorld.getBox2dWorld().createBody(bdef);

        // Negative half-extents are passed as offsets with the polygons; category 2048 and mask 14
        // set what the fixtures collide with.
        PhysicsPolygonGenerator.generatePolygonFixtures(
                body,
                weapon.getWeaponPickupPolygons(),
                0.5f,
                (short)2048,
                (short)14,
                -physicsBodyWidth / 2,
                -physicsBodyHeight / 2
        );

        body.resetMassData();
        setBody(body);
        physicsBody.setUserData(this);

        this.z = RenderZIndex.weaponPickup;
        setRenderingTexture(region);
        
        disable();
    }
    
    /**
     * Clears velocity and any pending fade so a reused pickup starts at full opacity; the angle
     * arrives in degrees.
     */
    public void reinit(Vector2 pos, float angleDeg){
        setEnabled(true);
        setBodyVelocity(Vector2.Zero);
        setPosition(pos);
        setBodyAngle(angleDeg * MathUtils.degreesToRadians);
        
        fadeDisableBeginTime = 0;
    }
    
    public void fadeAndDisable(){
        fadeDisableBeginTime = System.currentTimeMillis();
    }
    
    @Override 
    public void render(ZSpriteBatch batch){
        if(isEnabled()){
            
            if(fadeDisableBeginTime == 0){
                setAlpha(1);
            } else {
                // At 300 ms, time is 0.5 and alpha is 0.5. Past 600 ms, disable resets the start
                // time to 0, so the elapsed value becomes large and clamps to 1, giving alpha 0.
                if(System.currentTimeMillis() - fadeDisableBeginTime >= FADE_DURATION){
                    disable();
                }
                
                float time = (float)(System.currentTimeMillis() - fadeDisableBeginTime)/FADE_DURATION;
                if(time > 1f){
                    time = 1f;
                }

                setAlpha(-1f * time + 1f);
            }
            
            super.render(batch);
        }
    }
    
    public void onPlayerPicked(Player player){
        // A fading pickup cannot be collected. Ammo goes to the player's current weapon, not this
        // pickup's: with maxAmmo 20 it adds 6, and 18 becomes 24, capped to 20. With no current
        // weapon, nothing happens and the pickup stays.
        if(fadeDisableBeginTime == 0){
            Weapon weapon = player.getCurrentWeapon();

            if(weapon != null){
                weapon.currentAmmo += weapon.maxAmmo * 0.3f;

                if(weapon.currentAmmo > weapon.maxAmmo){
                    weapon.currentAmmo = weapon.maxAmmo;
                }

                disable();

                if(getGameWorld().willBeRendered() && player.getPlayerid() == getGameWorld().getMyPlayerId()){
                    getGameWorld().getGameWorldEventsListener().onMyPlayerPickedWeaponPickup();
                }
            }
        }
    }
    
    private void disable(){
        fadeDisableBeginTime = 0;
        setPosition(-5f, -5f);
        setEnabled(false);
    }

}
