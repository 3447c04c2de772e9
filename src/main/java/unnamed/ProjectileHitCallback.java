/*
 * Box2D ray-cast callback that ends the ray at the first Wall or SpawnDoor fixture, clearing the
 * player's heal target when the player's class id is 7. Returning 1 lets every other fixture pass.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class ProjectileHitCallback implements RayCastCallback {
    final Player player;

    ProjectileHitCallback(Player player) {
        this.player = player;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point,
                                  Vector2 normal, float fraction) {

        try {

            if (fixture.getBody().getUserData() instanceof Wall ||
                    fixture.getBody().getUserData() instanceof SpawnDoor) {
                if (player.getClassId() == 7) {
                    player.setHealTarget(0);
                }

                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }
}
