/*
 * Hat sprite on PhysicalSprite with the animation key "hat_asian". Its overrides return a
 * per-frame offset vector for ids 1 to 9, a fixed item id, a single shape array and a half height,
 * all fixed apart from the radius.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Hat with item id 29. Offsets and half height are in multiples of getRadius().
 */
public class AsianHat extends PhysicalSprite {

    public static final String TITLE = LocalizedText.getText("item_asianhat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_asianhat_description");
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

    public AsianHat(GameWorld world) {
        super(world, "hat_asian");
    }

    @Override
    public Vector2 getOffset(int frameId) {
        // Frame 6 has the only negative y: with getRadius() at 2 it gives (7, -1). Ids outside 1
        // to 9 return null.
        if (frameId == 1) return new Vector2(getRadius() * 4.0f, getRadius() * 0.5f);
        else if (frameId == 2) return new Vector2(getRadius() * 3.5f, getRadius() * 0.5f);
        else if (frameId == 3) return new Vector2(getRadius() * 2.5f, getRadius() * 0.5f);
        else if (frameId == 4) return new Vector2(getRadius() * 3.5f, getRadius() * 2.5f);
        else if (frameId == 5) return new Vector2(getRadius() * 2.5f, getRadius() * 1.5f);
        else if (frameId == 6) return new Vector2(getRadius() * 3.5f, getRadius() * -0.5f);
        else if (frameId == 7) return new Vector2(getRadius() * 4.5f, getRadius() * 1.5f);
        else if (frameId == 8) return new Vector2(getRadius() * 6.5f, getRadius() * 4.5f);
        else if (frameId == 9) return new Vector2(getRadius() * 3.5f, getRadius() * 0.5f);

        return null;
    }

    @Override
    public int getItemId() {
        return 29;
    }

    @Override
    public float[][] getShape() {
        // A single six-value array, created anew on each call.
        float[][] asianbk = { { 5.5f, 6, 0, 0, 11, 0 } };
        return asianbk;
    }

    @Override
    public float getHalfHeight() {
        // Scales with the radius: a getRadius() of 3 gives 6.
        return 2f * getRadius();
    }
}
