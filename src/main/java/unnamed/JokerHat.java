/*
 * Defines the joker hat item (id 26) as a PhysicalSprite. Its one-argument constructor passes
 * "hat_joker", and the two-argument one accepts any region name. Offsets scale with the radius,
 * and the outline is built from four fixed point lists. The half height is two radii.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class JokerHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_jokerhat_title");
    public static final String description = LocalizedText.getText("item_jokerhat_description");

    /**
     * Same array object as AtlasPaths.sequenceIndices, not a copy.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public JokerHat(GameWorld world) {
        this(world, "hat_joker");
    }

    /**
     * Lets a caller pair this hat's geometry with a different region.
     */
    public JokerHat(GameWorld world, String region) {
        super(world, region);
    }

    /**
     * Rolls 1 and 9 share (3.5r, 1.5r); with radius 2, roll 8 gives (13, 9); other rolls return
     * null.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
                : roll == 2
                ? new Vector2(3.5f * getRadius(), 2.5f * getRadius())
                : roll == 3
                ? new Vector2(2.5f * getRadius(), 1.5f * getRadius())
                : roll == 4
                ? new Vector2(3.5f * getRadius(), 3.5f * getRadius())
                : roll == 5
                ? new Vector2(2.5f * getRadius(), 2.5f * getRadius())
                : roll == 6
                ? new Vector2(2.5f * getRadius(), 0.5f * getRadius())
                : roll == 7
                ? new Vector2(4.5f * getRadius(), 2.5f * getRadius())
                : roll == 8
                ? new Vector2(6.5f * getRadius(), 4.5f * getRadius())
                : roll == 9
                ? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 26;
    }

    /**
     * Four pieces of three, four, three and four points share corners: (3, 4) is in the first,
     * second and fourth, (10, 4.5) is in the last three, and (11, 7) is in the last two.
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    0, 2,
                    3, 4,
                    2, 7,
                },
                new float[] {
                    10, 0,
                    10, 4.5f,
                    3, 4,
                    3, 0,
                },
                new float[] {
                    13, 1,
                    11, 7,
                    10, 4.5f,
                },
                new float[] {
                    3, 4,
                    10, 4.5f,
                    11, 7,
                    2, 7,
                },
        };
    }

    /**
     * Two radii, so radius 3 gives 6.
     */
    @Override
    public float getHalfHeight() {
        return 2 * getRadius();
    }
}
