package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class GroundRayCallback implements RayCastCallback {

    final Player player;

    GroundRayCallback(Player player) {
        this.player = player;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {

        // Returning the fraction clips the ray at each wall fixture so the closest wall's point
        // is kept as the ground hit. Returning -1 skips the fixture without reopening the ray.
        if(fixture.getBody().getUserData() instanceof Wall) {
            player.raycastHit = point.cpy();
            return fraction;
        }else
        {
            return -1;
        }

    }
}
