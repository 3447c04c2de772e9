/*
 * Holds a body's position, velocity, rotation and active flag in plain fields behind the
 * PhysicsState interface. The two vectors are created once in the constructor. Setters copy values
 * into them, and getters return those same instances, so a caller that changes a returned vector
 * changes this state.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class BodyState implements PhysicsState {
	private float rotation;
	private Vector2 position;
	private Vector2 velocity;
	private boolean active;
	
	public BodyState() {
		position = new Vector2();
		velocity = new Vector2();
	}
	
	@Override
	public float getX() {
		return position.x;
	}

	@Override
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	@Override
	public void setVelocity(float x, float y) {
		velocity.set(x, y);
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public float getY() {
		return position.y;
	}

	@Override
	public void setPosition(float x, float y) {
		position.set(x, y);
	}
	
	@Override
	public Vector2 getPosition() {
		return position;
	}
	
	@Override
	public Vector2 getVelocityVector() {
		return velocity;
	}
	
	@Override
	public float getAngle() {
		return rotation;
	}
}
