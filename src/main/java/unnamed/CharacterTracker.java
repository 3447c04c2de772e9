package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Gives the items on an EquippedCharacterView a Player to belong to. The view sets position (also
 * the weapon's predictedPosition) to its centre before each draw, and the radius is the view's
 * scale; the character stands still, facing as the view does, in team 2.
 */
class CharacterTracker extends Player {
    final EquippedCharacterView view;
    final Vector2 position = predictedPosition;
    private final Vector2 velocity = new Vector2();

    CharacterTracker(EquippedCharacterView view) {
        this.view = view;
        this.renderer = view.model;
        setRadius(view.model.getScale());
    }

    @Override
    public float getX() {
        return position.x;
    }

    @Override
    public float getY() {
        return position.y;
    }

    @Override
    public Vector2 getPosition() {
        return position;
    }

    @Override
    public float getWidth() {
        return view.getWidth();
    }

    @Override
    public float getHeight() {
        return view.getHeight();
    }

    @Override
    public Vector2 getVelocity() {
        return velocity;
    }

    @Override
    public boolean isFacingRight() {
        return view.facingRight;
    }

    @Override
    public short getClassId() {
        return (short) view.characterId;
    }

    @Override
    public short getTeamId() {
        return 2;
    }
}
