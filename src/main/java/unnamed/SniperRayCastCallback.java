/*
 * Ray-cast callback for SniperRifle. It records the nearest fixture not owned by the shooter's
 * team in the rifle's hitDistance and hitTarget.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class SniperRayCastCallback implements RayCastCallback {
    final SniperRifle sniper;

    SniperRayCastCallback(SniperRifle sniper) {
        this.sniper = sniper;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 worldPoint, Vector2 normal, float fraction) {
        if (sniper.hitDistance > fraction &&
                (!(fixture.getBody().getUserData() instanceof Player) || ((Player) fixture.getBody().getUserData()).getTeamId() != sniper.getOwner().getTeamId()) &&
                (!(fixture.getBody().getUserData() instanceof Sentry) || ((Sentry) fixture.getBody().getUserData()).getTeam() != sniper.getOwner().getTeamId())) {
            sniper.hitDistance = fraction;
            sniper.hitTarget = (PhysicsEntity) fixture.getBody().getUserData();
        }
        // Returning 1 keeps Box2D reporting every fixture along the ray, so the nearest one is
        // found by comparing fractions here.
        return 1;
    }
}
