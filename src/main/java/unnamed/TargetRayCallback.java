/*
 * Ray-cast callback that stops at the first Wall fixture and stores that Wall in the player's
 * projectileB field; any other fixture returns 1 and the ray continues past it.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class TargetRayCallback implements RayCastCallback {

    final Player player;

    TargetRayCallback(Player player) {
        this.player = player;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 vector2, float v) {

        if(fixture.getBody().getUserData() instanceof Wall) {
            player.projectileB = (Wall)fixture.getBody().getUserData();
            return 0;
        }else
        {
            return 1;
        }

    }
}
