/*
 * Commander hat on PhysicalSprite with item id 43. The public constructor uses the key
 * "hat_commander". The protected one lets subclasses pass a different animation key while
 * inheriting these offsets, the single shape array and the half height.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class CommanderHat extends PhysicalSprite {

    public static final String TITLE = LocalizedText.getText("item_commanderhat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_commanderhat_description");
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

	public CommanderHat(GameWorld world) {
		this(world, "hat_commander");
    }

	protected CommanderHat(GameWorld world, String animationKey) {
		super(world, animationKey);
    }

    @Override
    public Vector2 getOffset(int frameId) {
        // Frames 1, 2 and 9 share (3, -1.5) times the radius. With getRadius() at 2, frame 8 gives
        // (10, 5) and frame 3 gives (4, -5). Ids outside 1 to 9 return null.
        if (frameId == 1) return new Vector2(getRadius() * 3, getRadius() * -1.5f);
        else if (frameId == 2) return new Vector2(getRadius() * 3, getRadius() * -1.5f);
        else if (frameId == 3) return new Vector2(getRadius() * 2, getRadius() * -2.5f);
        else if (frameId == 4) return new Vector2(getRadius() * 3, getRadius() * 0.5f);
        else if (frameId == 5) return new Vector2(getRadius() * 2, getRadius() * -1.5f);
        else if (frameId == 6) return new Vector2(getRadius() * 2, getRadius() * -2.5f);
        else if (frameId == 7) return new Vector2(getRadius() * 4, getRadius() * -0.5f);
        else if (frameId == 8) return new Vector2(getRadius() * 5, getRadius() * 2.5f);
        else if (frameId == 9) return new Vector2(getRadius() * 3, getRadius() * -1.5f);

        return null;
    }

    @Override
    public int getItemId() {
        return 43;
    }

    @Override
    public float[][] getShape() {
        // One eight-value array, new on each call.
        float[][] hat = { { 6, 3, 1, 3, 1, 1, 6, 1 } };
        return hat;
    }

    @Override
    public float getHalfHeight() {
        return 2f * getRadius();
    }
}
