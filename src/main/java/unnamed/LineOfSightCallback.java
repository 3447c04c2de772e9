/*
 * Ray-cast callback for PlatformHopper's line-of-sight test. A hit on a Wall body sets
 * owner.sawTarget and returns 0 to end the cast, while other fixtures return 1 so the cast goes on
 * unclipped.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class LineOfSightCallback implements RayCastCallback {
    final PlatformHopper owner;

    LineOfSightCallback(PlatformHopper owner) {
        this.owner = owner;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        if (fixture.getBody().getUserData() instanceof Wall) {
            owner.sawTarget = true;
            return 0f;
        }
        return 1f;
    }
}
