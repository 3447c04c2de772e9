/*
 * Stores one Box2D contact between two fixtures: both fixtures, the user data object of each, a
 * point for each side and a touching flag. set replaces all six references in one call and clears
 * touching, so a reused instance starts each contact as not touching until setTouching(true) is
 * called. The points are kept as the Vector2 objects passed in, not copies, so later changes by
 * the caller show through getPointA and getPointB.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;

public class ContactPair {
    private Fixture fixtureA;
    private Fixture fixtureB;
    private Object userDataA;
    private Object userDataB;
    private Vector2 pointA;
    private Vector2 pointB;
    private boolean touching;

    public Fixture getFixtureA() {
        return this.fixtureA;
    }

    public void set(final Fixture fixtureA, final Fixture fixtureB, final Object userDataA, final Object userDataB, final Vector2 pointA, final Vector2 pointB) {
        this.fixtureA = fixtureA;
        this.fixtureB = fixtureB;
        this.userDataA = userDataA;
        this.userDataB = userDataB;
        this.pointA = pointA;
        this.pointB = pointB;
        this.setTouching(false);
    }

    public void setTouching(final boolean touching) {
        this.touching = touching;
    }

    public Fixture getFixtureB() {
        return this.fixtureB;
    }

    public Object getUserDataA() {
        return this.userDataA;
    }

    public Object getUserDataB() {
        return this.userDataB;
    }

    public Vector2 getPointA() {
        return this.pointA;
    }

    public Vector2 getPointB() {
        return this.pointB;
    }

    public boolean isTouching() {
        return this.touching;
    }
}
