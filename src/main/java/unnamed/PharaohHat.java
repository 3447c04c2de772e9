/*
 * Defines the pharaoh hat item (id 25) on the "hat_pharaoh" region. Offsets for rolls 1 to 9 use
 * whole-radius x factors and half-radius y factors, and the outline is made of three fixed pieces.
 * The half height is twice the radius. Title and description are read once, at class load.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class PharaohHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_pharaohhat_title");
    public static final String description = LocalizedText.getText("item_pharaohhat_description");

    /**
     * Refers to AtlasPaths.sequenceIndices itself, so both names see any change.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public PharaohHat(GameWorld world) {
        super(world, "hat_pharaoh");
    }

    /**
     * Rolls 1, 2 and 9 share (4r, 1.5r); with radius 2, roll 8 gives (14, 3); unlisted rolls
     * return null.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(4 * getRadius(), 1.5f * getRadius())
                : roll == 2
                ? new Vector2(4 * getRadius(), 1.5f * getRadius())
                : roll == 3
                ? new Vector2(3 * getRadius(), 1.5f * getRadius())
                : roll == 4
                ? new Vector2(4 * getRadius(), 3.5f * getRadius())
                : roll == 5
                ? new Vector2(3 * getRadius(), 2.5f * getRadius())
                : roll == 6
                ? new Vector2(3 * getRadius(), 0.5f * getRadius())
                : roll == 7
                ? new Vector2(5 * getRadius(), 2.5f * getRadius())
                : roll == 8
                ? new Vector2(7 * getRadius(), 1.5f * getRadius())
                : roll == 9
                ? new Vector2(4 * getRadius(), 1.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 25;
    }

    /**
     * Three pieces: a triangle from (7, 0) to (10, 3) to (7, 10), a small triangle at (0, 3) to
     * (3, 0), and a four-point piece that shares the corner (7, 10) with the first.
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    7, 0,
                    10, 3,
                    7, 10,
                },
                new float[] {
                    3, 0,
                    3, 3,
                    0, 3,
                },
                new float[] {
                    7, 3,
                    7, 10,
                    4, 10,
                    0, 3,
                },
        };
    }

    /**
     * Two radii; radius 4 gives 8.
     */
    @Override
    public float getHalfHeight() {
        return 2 * getRadius();
    }
}
