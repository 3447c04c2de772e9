/*
 * Hat sprite on PhysicalSprite with the animation key "hat_american". Each override returns a
 * fixed answer: a fresh offset vector for frame ids 1 to 9, the item id, two shape arrays of eight
 * values each, and a half height.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Hat with item id 28. Offsets and half height are in multiples of getRadius().
 */
public class AmericanHat extends PhysicalSprite {

    /**
     * TITLE and DESCRIPTION are looked up once, when the class is initialized, not on each use.
     */
    public static final String TITLE = LocalizedText.getText("item_americanhat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_americanhat_description");
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

    public AmericanHat(GameWorld world) {
        super(world, "hat_american");
    }

    @Override
    public Vector2 getOffset(int frameId) {
        // Frames 2 and 9 share one offset, and any id other than 1 to 9 returns null. Example: a
        // getRadius() of 2 and frame 8 give (13, 9).
        if (frameId == 1) return new Vector2(getRadius() * 4.0f, getRadius() * 1.5f);
        else if (frameId == 2) return new Vector2(getRadius() * 3.5f, getRadius() * 1.5f);
        else if (frameId == 3) return new Vector2(getRadius() * 2.5f, getRadius() * 1.5f);
        else if (frameId == 4) return new Vector2(getRadius() * 3.5f, getRadius() * 3.5f);
        else if (frameId == 5) return new Vector2(getRadius() * 2.5f, getRadius() * 2.5f);
        else if (frameId == 6) return new Vector2(getRadius() * 3.5f, getRadius() * 0.5f);
        else if (frameId == 7) return new Vector2(getRadius() * 4.5f, getRadius() * 2.5f);
        else if (frameId == 8) return new Vector2(getRadius() * 6.5f, getRadius() * 4.5f);
        else if (frameId == 9) return new Vector2(getRadius() * 3.5f, getRadius() * 1.5f);

        return null;
    }

    @Override
    public int getItemId() {
        return 28;
    }

    @Override
    public float[][] getShape() {
        // The two eight-value arrays are rebuilt on each call, so edits by a caller do not carry
        // over.
        float[][] american = { { 7, 7, 2, 7, 2, 2, 7, 2 }, { 7, 2, 2, 2, 0, 1, 9, 1 } };

        return american;
    }

    @Override
    public float getHalfHeight() {
        return 2f * getRadius();
    }
}
