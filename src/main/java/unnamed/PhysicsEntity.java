/*
 * Backs an entity's position, velocity and rotation with a PhysicsState, which setBody replaces
 * with a PhysicsBody around a Box2D body. Every position, velocity and angle getter and setter
 * delegates to that state, so setBody or setPhysics must run before any of them. Width and height
 * only live in the two render offset fields and never reach the physics.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public abstract class PhysicsEntity extends SpriteEntity {
    public Body body;
    private PhysicsState physics;
    protected float renderOffsetX;
    protected float renderOffsetY;

    public PhysicsEntity(GameWorld gameWorld) {
        super(gameWorld);
    }

    @Override
    public void setPositionXY(float x, float y) {
        this.physics.setPosition(x, y);
    }

    public void setPhysics(PhysicsState physics) {
        this.physics = physics;
    }

    @Override
    public void setPosition(Vector2 position) {
        this.setPositionXY(position.x, position.y);
    }

    public void setBody(Body body) {
        this.body = body;
        // Setting a body always replaces any state given earlier through setPhysics.
        this.physics = new PhysicsBody(body);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Hiding deactivates the physics and moves the entity to (-5, -5); showing again only
        // reactivates it at that spot.
        this.physics.setActive(visible);
        if (!visible) {
            this.setPositionXY(-5.0F, -5.0F);
        }

    }

    @Override
    protected World getPhysicsWorld() {
        return this.world.getPhysicsWorld();
    }

    public void setVelocity(float xVelocity, float yVelocity)
    {
        physics.setVelocity(xVelocity, yVelocity);
    }

    public void setVelocity(Vector2 velocity)
    {
        setVelocity(velocity.x, velocity.y);
    }

    @Override
    public float getX()
    {
        return this.physics.getX();
    }

    @Override
    public void setWidth(float width) {
        // Width is stored in renderOffsetX, so getWidth returns the last value set here, or 0
        // before any.
        renderOffsetX = width;
    }

    @Override
    public float getY()
    {
        return this.physics.getY();
    }

    @Override
    public void setHeight(float height) {
        // Height is stored in renderOffsetY in the same way.
        renderOffsetY = height;
    }

    @Override
    public Vector2 getPosition()
    {
        return this.physics.getPosition();
    }

    @Override
    public float getRotationDegrees()
    {
        // radians to degrees
        return this.physics.getAngle() * 57.295776F;
    }

    public void setAngle(float angle)
    {
        this.physics.setRotation(angle);
    }

    @Override
    public float getWidth() {
        return renderOffsetX;
    }

    @Override
    public float getHeight() {
        return renderOffsetY;
    }

    public Vector2 getVelocity() {
        return physics.getVelocityVector();
    }
}
