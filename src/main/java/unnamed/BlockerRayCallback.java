/*
 * Box2D ray-cast callback for AimController.hasClearShot: it stops the ray at the first Wall or
 * SpawnDoor and marks the owner's rayBlocked flag, letting all other fixtures through.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class BlockerRayCallback implements RayCastCallback {
    final AimController owner;

    BlockerRayCallback(AimController p) {
        this.owner = p;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        // Returning 0 ends the whole cast at the blocker, while returning 1 carries on without
        // clipping the ray.
        if(fixture.getBody().getUserData() instanceof Wall || (fixture.getBody().getUserData() instanceof SpawnDoor)) {
            owner.rayBlocked = true;
            return 0f;
        }

        return 1f;
    }

}
