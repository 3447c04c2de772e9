package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Stores each Wall hit and returns its fraction, which clips the ray there, so the last stored
 * point is the nearest. Non-Wall fixtures return -1 and are skipped.
 */
class SurfaceRayCallback implements RayCastCallback {
    final PlatformHopper owner;

    SurfaceRayCallback(PlatformHopper owner) {
        this.owner = owner;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        if (fixture.getBody().getUserData() instanceof Wall) {
            owner.hitPoint = point.cpy();
        } else {
            return -1f;
        }
        return fraction;
    }
}
