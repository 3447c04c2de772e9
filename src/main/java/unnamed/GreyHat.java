/*
 * Defines the grey hat item (id 4) as a PhysicalSprite with radius-scaled offsets and a fixed
 * outline. The one-argument constructor passes "hat_grey". The region-taking constructor lets
 * GreenHat reuse all of this with other art.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class GreyHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_greyhat_title");
    public static final String description = LocalizedText.getText("item_greyhat_description");

    /**
     * Refers to the same array object as AtlasPaths.sequenceIndices, not a copy of it.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public GreyHat(GameWorld world) {
        this(world, "hat_grey");
    }

    /**
     * GreenHat calls this with its own region name.
     */
    public GreyHat(GameWorld world, String region) {
        super(world, region);
    }

    /**
     * Rolls 1, 2 and 9 all give (3.5r, -1.5r); roll 6 with radius 2 gives (6, -5); rolls outside 1
     * to 9 return null.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(3.5f * getRadius(), -1.5f * getRadius())
                : roll == 2
                ? new Vector2(3.5f * getRadius(), -1.5f * getRadius())
                : roll == 3
                ? new Vector2(2.5f * getRadius(), -1.5f * getRadius())
                : roll == 4
                ? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
                : roll == 5
                ? new Vector2(2.5f * getRadius(), -0.5f * getRadius())
                : roll == 6
                ? new Vector2(3 * getRadius(), -2.5f * getRadius())
                : roll == 7
                ? new Vector2(4.5f * getRadius(), 0.5f * getRadius())
                : roll == 8
                ? new Vector2(6.5f * getRadius(), 1.5f * getRadius())
                : roll == 9
                ? new Vector2(3.5f * getRadius(), -1.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 4;
    }

    /**
     * One four-point outline whose numbers are fixed rather than scaled by getRadius().
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    8, 0.5f,
                    4, 4,
                    0, 2,
                    2, 0,
                },
        };
    }

    /**
     * Twice the radius; radius 3 gives 6.
     */
    @Override
    public float getHalfHeight() {
        return 2 * getRadius();
    }
}
