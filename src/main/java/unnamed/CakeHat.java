/*
 * Hat sprite on PhysicalSprite with the animation key "hat_cake". Its overrides give fixed
 * per-frame offset vectors for ids 1 to 9, the item id, one shape array and a half height, each
 * scaled only by getRadius() where it scales at all.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Hat with item id 19. Offsets and half height are in multiples of getRadius().
 */
public class CakeHat extends PhysicalSprite {

    public static final String TITLE = LocalizedText.getText("item_cakehat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_cakehat_description");
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

	public CakeHat(GameWorld world) {
		super(world, "hat_cake");
    }

    @Override
    public Vector2 getOffset(int frameId) {
        // Frames 1, 2 and 9 share (3.5, 4.5) times the radius. With getRadius() at 2, frame 4
        // gives (7, 13). Other ids return null.
        if (frameId == 1) return new Vector2(getRadius() * 3.5f, getRadius() * 4.5f);
        else if (frameId == 2) return new Vector2(getRadius() * 3.5f, getRadius() * 4.5f);
        else if (frameId == 3) return new Vector2(getRadius() * 2.5f, getRadius() * 4.5f);
        else if (frameId == 4) return new Vector2(getRadius() * 3.5f, getRadius() * 6.5f);
        else if (frameId == 5) return new Vector2(getRadius() * 2.5f, getRadius() * 5.5f);
        else if (frameId == 6) return new Vector2(getRadius() * 3.5f, getRadius() * 3.5f);
        else if (frameId == 7) return new Vector2(getRadius() * 4.5f, getRadius() * 5.5f);
        else if (frameId == 8) return new Vector2(getRadius() * 6.5f, getRadius() * 5.5f);
        else if (frameId == 9) return new Vector2(getRadius() * 3.5f, getRadius() * 4.5f);

        return null;
    }

    @Override
    public int getItemId() {
        return 19;
    }

    @Override
    public float[][] getShape() {
        // One six-value array, whose first value is negative, built on each call.
        float[][] cakeShape = { { -0.396f, 0, 8.604f, 0, 4.104f, 9 } };
        return cakeShape;
    }

    @Override
    public float getHalfHeight() {
        return 2f * getRadius();
    }
}
