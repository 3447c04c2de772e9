/*
 * Box2D ray-cast callback for TargetSeekBehavior.canReach that clears the owner's lineOfSightClear
 * flag on hitting a Wall or SpawnDoor body.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class ObstacleRayCallback implements RayCastCallback {
	final TargetSeekBehavior owner;
	ObstacleRayCallback(TargetSeekBehavior behavior) {
		owner = behavior;
	}
	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		// Returning 1 skips this fixture and keeps casting; returning 0 ends the ray at the first
		// blocking hit.
		if (!(fixture.getBody().getUserData() instanceof Wall)
				&& !(fixture.getBody().getUserData() instanceof SpawnDoor)) return 1;

		this.owner.lineOfSightClear = false;
		return 0;
	}
}
