/*
 * Hat sprite on PhysicalSprite with the animation key "hat_donut". Its overrides answer fixed
 * queries: an offset vector per frame id 1 to 9, the item id, a single shape array and a half
 * height, with no state kept between calls.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Hat with item id 17. Offsets and half height are in multiples of getRadius().
 */
public class DonutHat extends PhysicalSprite {

    public static final String TITLE = LocalizedText.getText("item_donuthat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_donuthat_description");
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

	public DonutHat(GameWorld world) {
		super(world, "hat_donut");
    }

    @Override
    public Vector2 getOffset(int frameId) {
        // Frames 1 and 2 share an offset. With getRadius() at 2, frame 3 gives (3, 3). Ids outside
        // 1 to 9 return null.
        if (frameId == 1) return new Vector2(getRadius() * 3.5f, getRadius() * 1.5f);
        else if (frameId == 2) return new Vector2(getRadius() * 3.5f, getRadius() * 1.5f);
        else if (frameId == 3) return new Vector2(getRadius() * 1.5f, getRadius() * 1.5f);
        else if (frameId == 4) return new Vector2(getRadius() * 3.5f, getRadius() * 3.5f);
        else if (frameId == 5) return new Vector2(getRadius() * 1.5f, getRadius() * 2.5f);
        else if (frameId == 6) return new Vector2(getRadius() * 2.5f, getRadius() * 0.5f);
        else if (frameId == 7) return new Vector2(getRadius() * 3.5f, getRadius() * 2.5f);
        else if (frameId == 8) return new Vector2(getRadius() * 5.5f, getRadius() * 2.5f);
        else if (frameId == 9) return new Vector2(getRadius() * 2.5f, getRadius() * 1.5f);

        return null;
    }

    @Override
    public int getItemId() {
        return 17;
    }

    @Override
    public float[][] getShape() {
        // One ten-value array, built anew on each call.
        float[][] shape = { { 12, 5, 9, 6, 1, 4, 1, 0, 12, 2 } };

        return shape;
    }

    @Override
    public float getHalfHeight() {
        return 2f * getRadius();
    }
}
