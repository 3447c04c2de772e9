/*
 * Hat sprite on PhysicalSprite with the animation key "hat_chicken". Its overrides return fixed
 * answers: offset vectors for frame ids 1 to 9, the item id, three shape arrays and a half height,
 * with no state of its own.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Hat with item id 21. Offsets and half height are in multiples of getRadius().
 */
public class ChickenHat extends PhysicalSprite {

    public static final String TITLE = LocalizedText.getText("item_chickenhat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_chickenhat_description");
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

	public ChickenHat(GameWorld world) {
		super(world, "hat_chicken");
    }

    @Override
    public Vector2 getOffset(int frameId) {
        // Frames 2 and 9 share an offset. With getRadius() at 2, frame 1 gives (8, 5). Ids outside
        // 1 to 9 return null.
        if (frameId == 1) return new Vector2(getRadius() * 4, getRadius() * 2.5f);
        else if (frameId == 2) return new Vector2(getRadius() * 3, getRadius() * 2.5f);
        else if (frameId == 3) return new Vector2(getRadius() * 2, getRadius() * 2.5f);
        else if (frameId == 4) return new Vector2(getRadius() * 3, getRadius() * 4.5f);
        else if (frameId == 5) return new Vector2(getRadius() * 2, getRadius() * 3.5f);
        else if (frameId == 6) return new Vector2(getRadius() * 3, getRadius() * 1.5f);
        else if (frameId == 7) return new Vector2(getRadius() * 4, getRadius() * 3.5f);
        else if (frameId == 8) return new Vector2(getRadius() * 6, getRadius() * 3.5f);
        else if (frameId == 9) return new Vector2(getRadius() * 3, getRadius() * 2.5f);

        return null;
    }

    @Override
    public int getItemId() {
        return 21;
    }

    @Override
    public float[][] getShape() {
        // Three arrays of eight, eight and six values, with a fresh set created on each call.
        float[][] p1 = { { 1, 8, 2.5f, 1, 4, 4, 6, 11 }, { 11, 1, 10, 9, 6, 11, 8, 4 },
                { 8, 4, 6, 11, 4, 4 } };
        return p1;
    }

    @Override
    public float getHalfHeight() {
        return 2f * getRadius();
    }
}
