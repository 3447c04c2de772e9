/*
 * Shows a small team-tinted marker where a sniper's aim line first hits something.
 * updatePointerPosition casts a 50-unit ray from the bullet spawn point along the aim angle. The
 * callback skips the owner, teammates and friendly sentries, and moves the marker to every other
 * reported hit while clipping the ray there, so the last move is the nearest hit. If nothing is
 * hit, the marker stays where it was.
 */
package com.evvevo.game.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.evvevo.game.GameObject;
import com.evvevo.game.GameWorld;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.ZSpriteBatch;

public class SniperAimPointer extends GameObject {
    private Player ownerPlayer;

    public SniperAimPointer(Player ownerPlayer, GameWorld gameWorld) {
        super(gameWorld);
        this.ownerPlayer = ownerPlayer;
        setWidth(0.1f);
        setHeight(0.1f);

        // Starts on the topmost layer; updatePointerPosition() moves it to mapLayer6.
        z = RenderZIndex.topMost;
    }

    @Override
    public void render(ZSpriteBatch batch) {
        // The region is looked up on every draw: team 2 gets the red marker and any other team the
        // blue one.
        if (ownerPlayer.getTeam() == 2) {
            setRenderingTexture(ResourceManager.getInstance().getSpriteTextureAtlas().findRegion("sniper_aimpointer_red"));
        } else {
            setRenderingTexture(ResourceManager.getInstance().getSpriteTextureAtlas().findRegion("sniper_aimpointer_blu"));
        }
        super.render(batch);
    }

    /**
     * Returning the fraction clips the ray there and returning -1 ignores the fixture; friendly
     * players and sentries are passed through.
     */
    RayCastCallback aimPointerRaycastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if (fixture.getBody().getUserData() instanceof Player) {
                Player player = (Player) fixture.getBody().getUserData();
                // The owner and teammates don't stop the ray
                if (player.getTeam() == ownerPlayer.getTeam() || player.getPlayerid() == ownerPlayer.getPlayerid()) {
                    return -1f;
                }
            } else if (fixture.getBody().getUserData() instanceof SentryGun) {
                if (((SentryGun)fixture.getBody().getUserData()).getOwnerTeam() == ownerPlayer.getTeam()) {
                    return -1f;
                }
            }
            // Other fixtures move the pointer and clip the ray, so later reports can only be
            // nearer; enemy players and sentries move it too.
            setPosition(point.x, point.y);
            return fraction;
        }
    };

    public void updatePointerPosition(Vector2 bulletSpawnPos, float aimAngleRad) {
        float maxDistance = 50f;
        Vector2 endPos = new Vector2();
        // The end point is 50 units along the angle; an angle of 0 ends at (x + 50, y).
        endPos.x = bulletSpawnPos.x + MathUtils.cos(aimAngleRad) * maxDistance;
        endPos.y = bulletSpawnPos.y + MathUtils.sin(aimAngleRad) * maxDistance;
        getGameWorld().rayCast(aimPointerRaycastCallback, bulletSpawnPos, endPos);

        z = RenderZIndex.mapLayer6;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
