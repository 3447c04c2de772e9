/*
 * Sight ray for a Sentry: at the first Wall or SpawnDoor fixture it sets the sentry's blocked flag
 * and returns 0 to stop the ray. Other fixtures return 1 and are ignored, and the flag is never
 * cleared here.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class SentrySightCallback implements RayCastCallback {

    final Sentry sentry;

    SentrySightCallback(Sentry sentry) {

        this.sentry = sentry;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {

        if(fixture.getBody().getUserData() instanceof Wall ||
                fixture.getBody().getUserData() instanceof SpawnDoor) {
            sentry.blocked = true;
            return 0;
        }

        return 1;

    }
}
