/*
 * Hat sprite on PhysicalSprite, using the animation key "hat_afrowithcomb". Its overrides answer
 * fixed per-frame queries: an offset vector for frame ids 1 to 9, the item id, three shape arrays
 * and a half height. None of them depend on any state beyond getRadius().
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Hat with item id 24. Offsets, shape and half height are all in multiples of getRadius().
 */
public class AfroWithCombHat extends PhysicalSprite {

    public static final String TITLE = LocalizedText.getText("item_afrowithcombhat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_afrowithcombhat_description");
    /**
     * Holds the same array reference as AtlasPaths.sequenceIndices, so a change made through
     * either name shows in both.
     */
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

	public AfroWithCombHat(GameWorld world) {
		super(world, "hat_afrowithcomb");
    }

    @Override
    public Vector2 getOffset(int frameId) {
        // Every call builds a new Vector2, and any frameId outside 1 to 9 falls through to null.
        // Example: with getRadius() at 2, frame 8 gives (12, 7).
        if (frameId == 1) return new Vector2(getRadius() * 3f, getRadius() * 3.5f);
        else if (frameId == 2) return new Vector2(getRadius() * 3f, getRadius() * 3.5f);
        else if (frameId == 3) return new Vector2(getRadius() * 2f, getRadius() * 3.5f);
        else if (frameId == 4) return new Vector2(getRadius() * 3f, getRadius() * 5.5f);
        else if (frameId == 5) return new Vector2(getRadius() * 2f, getRadius() * 4.5f);
        else if (frameId == 6) return new Vector2(getRadius() * 2f, getRadius() * 2.5f);
        else if (frameId == 7) return new Vector2(getRadius() * 4, getRadius() * 4.5f);
        else if (frameId == 8) return new Vector2(getRadius() * 6 , getRadius() * 3.5f);
        else if (frameId == 9) return new Vector2(getRadius() * 3, getRadius() * 3.5f);

        return null;
    }

    @Override
    public int getItemId() {
        return 24;
    }

    @Override
    public float[][] getShape() {
        // A new array is built on every call, so a caller that edits it does not affect later
        // calls.
        float[][] v2 = { { 10, 0, 13.5f, 3, 13.5f, 7, 10, 12 }, { 6, 0, 6, 12, 0, 6, 3, 1 }, { 10, 12, 6, 12, 6, 4, 10, 4 } };
        return v2;
    }

    @Override
    public float getHalfHeight() {
        return 2f * getRadius();
    }
}
