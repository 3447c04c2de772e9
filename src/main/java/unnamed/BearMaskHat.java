/*
 * Bear-mask hat on PhysicalSprite with item id 42. The one-argument constructor delegates with the
 * key "hat_bear". The public two-argument constructor lets a caller or subclass supply another
 * animation key while keeping the offsets, shape and half height defined here.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class BearMaskHat extends PhysicalSprite {

    public static final String TITLE = LocalizedText.getText("item_bearmaskhat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_bearmaskhat_description");
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

	public BearMaskHat(GameWorld world) {
		this(world, "hat_bear");
    }

    public BearMaskHat(GameWorld world, String animationKey) {
        super(world, animationKey);
    }

    @Override
    public Vector2 getOffset(int frameId) {
        // Most y offsets here are negative. With getRadius() at 2, frame 2 gives (9, -1), and ids
        // outside 1 to 9 give null.
        if (frameId == 1) return new Vector2(getRadius() * 3.5f, getRadius() * -1.5f);
        else if (frameId == 2) return new Vector2(getRadius() * 4.5f, getRadius() * -0.5f);
        else if (frameId == 3) return new Vector2(getRadius() * 2.5f, getRadius() * -1.5f);
        else if (frameId == 4) return new Vector2(getRadius() * 3.5f, getRadius() * 0.5f);
        else if (frameId == 5) return new Vector2(getRadius() * 2.5f, getRadius() * -0.5f);
        else if (frameId == 6) return new Vector2(getRadius() * 3.5f, getRadius() * -1.5f);
        else if (frameId == 7) return new Vector2(getRadius() * 4.5f, getRadius() * 0.5f);
        else if (frameId == 8) return new Vector2(getRadius() * 6.5f, getRadius() * -0.5f);
        else if (frameId == 9) return new Vector2(getRadius() * 3.5f, getRadius() * -1.5f);

        return null;
    }

    @Override
    public int getItemId() {
        return 42;
    }

    @Override
    public float[][] getShape() {
        // Two arrays, of ten and six values, rebuilt on each call.
        float[][] head = { { 1, 8, 0, 2, 5, 0, 9, 3, 5, 6 }, { 8, 8, 5, 6, 9, 3 } };

        return head;
    }

    @Override
    public float getHalfHeight() {
        return 2f * getRadius();
    }
}
