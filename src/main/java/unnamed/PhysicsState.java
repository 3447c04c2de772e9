/*
 * Gives read and write access to a body's position, velocity, rotation and active flag, as
 * implemented by BodyState.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public interface PhysicsState {
	public float getX();
	public void setRotation(float rotation);
	public void setVelocity(float x, float y);
	public void setActive(boolean active);
	public float getY();
	public void setPosition(float x, float y);
	public Vector2 getPosition();
	public Vector2 getVelocityVector();
	public float getAngle();
}
