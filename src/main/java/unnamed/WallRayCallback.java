/*
 * Box2D ray-cast callback that stores on the player the first Wall the ray reports, then ends the
 * cast.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class WallRayCallback implements RayCastCallback {

    final Player player;

    WallRayCallback(Player player) {
        this.player = player;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {

        if(fixture.getBody().getUserData() instanceof Wall) {
            player.projectileA = (Wall)fixture.getBody().getUserData();
            // Returning 0 stops the ray cast here.
            return 0;
        }else
        {
            // Returning 1 keeps the ray's full length, so later fixtures are still reported.
            return 1;
        }

    }
}
