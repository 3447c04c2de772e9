/*
 * Presents another Player's position, size, velocity and facing as its own, while carrying its own
 * render data. It answers the team and class ids from the bit values given at construction.
 * Getters return the target's results directly, so any vectors are the ones the target hands out.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class FilteredCharacter extends Player {
    private Player target;
    private int categoryBits;
    private int maskBits;

    public FilteredCharacter(Player target, PlayerRenderData actorData, int categoryBits, int maskBits) {
        this.target = target;
        renderer = actorData;
        this.categoryBits = categoryBits;
        this.maskBits = maskBits;
    }

    @Override
    public short getTeamId() {
        // The team id comes from the mask bits and the class id from the category bits, each
        // narrowed to short; e.g. 40000 becomes -25536.
        return (short) maskBits;
    }

    @Override
    public float getX() {
        return target.getX();
    }

    @Override
    public float getY() {
        return target.getY();
    }

    @Override
    public Vector2 getPosition() {
        return target.getPosition();
    }

    @Override
    public float getWidth() {
        return target.getWidth();
    }

    @Override
    public float getHeight() {
        return target.getHeight();
    }

    @Override
    public Vector2 getVelocity() {
        return target.getVelocity();
    }

    @Override
    public boolean isFacingRight() {
        return target.isFacingRight();
    }

    @Override
    public short getClassId() {
        return (short) categoryBits;
    }
}
