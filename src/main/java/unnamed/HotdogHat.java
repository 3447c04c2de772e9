/*
 * Defines the hotdog hat item (id 10) on the "hat_hotdog" region. Offsets for rolls 1 to 9 scale
 * with getRadius(), the six-point outline is fixed, and the half height is two radii. The
 * localized title and description are fetched once, when the class initializes.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class HotdogHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_hotdoghat_title");
    public static final String description = LocalizedText.getText("item_hotdoghat_description");

    /**
     * Aliases AtlasPaths.sequenceIndices; both names reach one array.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public HotdogHat(GameWorld world) {
        super(world, "hat_hotdog");
    }

    /**
     * Rolls 1, 2 and 9 share (3.5r, -0.5r); with radius 4, roll 5 gives (10, 2); unlisted rolls
     * return null.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(3.5f * getRadius(), -0.5f * getRadius())
                : roll == 2
                ? new Vector2(3.5f * getRadius(), -0.5f * getRadius())
                : roll == 3
                ? new Vector2(2.5f * getRadius(), -0.5f * getRadius())
                : roll == 4
                ? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
                : roll == 5
                ? new Vector2(2.5f * getRadius(), 0.5f * getRadius())
                : roll == 6
                ? new Vector2(3 * getRadius(), -1.5f * getRadius())
                : roll == 7
                ? new Vector2(4.5f * getRadius(), 0.5f * getRadius())
                : roll == 8
                ? new Vector2(6.5f * getRadius(), 1.5f * getRadius())
                : roll == 9
                ? new Vector2(3.5f * getRadius(), -0.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 10;
    }

    /**
     * Six fixed points running from x -0.5 to 10.5, so the outline reaches just left of zero.
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    10.5f, 2,
                    8, 5,
                    3, 5,
                    -0.5f, 3,
                    1, 0.5f,
                    8, 0.5f,
                },
        };
    }

    /**
     * Twice the radius; radius 2 gives 4.
     */
    @Override
    public float getHalfHeight() {
        return 2 * getRadius();
    }
}
