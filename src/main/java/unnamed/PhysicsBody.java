/*
 * Adapts one Box2D body to PhysicsState: each method forwards to the body, and the wrapper keeps
 * no state besides that reference.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * PhysicsState over a Box2D body. Position and velocity are the body's live vectors, and the
 * angle is in radians.
 */
public class PhysicsBody implements PhysicsState {
	private final Body body;

	public PhysicsBody(Body body) {
		this.body = body;
	}

	@Override
	public float getX() {
		return body.getPosition().x;
	}

	@Override
	public void setRotation(float rotation) {
		// setTransform sets position and angle together, so the current position is passed back to
		// change only the angle.
		body.setTransform(body.getPosition(), rotation);
	}

	@Override
	public void setVelocity(float x, float y) {
		body.setLinearVelocity(x, y);
	}

	@Override
	public void setActive(boolean active) {
		body.setActive(active);
	}

	@Override
	public float getY() {
		return body.getPosition().y;
	}

	@Override
	public void setPosition(float x, float y) {
		// Passing the current angle back keeps the body's rotation when it is moved.
		body.setTransform(x, y, body.getAngle());
	}

	@Override
	public Vector2 getPosition() {
		return body.getPosition();
	}

	@Override
	public Vector2 getVelocityVector() {
		return body.getLinearVelocity();
	}

	@Override
	public float getAngle() {
		return body.getAngle();
	}
}
