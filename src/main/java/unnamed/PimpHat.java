/*
 * Defines the pimp hat item (id 2) on the "hat_pimp" region. Offsets for rolls 1 to 9 scale with
 * getRadius(), the outline is one fixed five-point shape, and the half height is two radii. The
 * localized title and description are resolved when the class loads.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class PimpHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_pimphat_title");
    public static final String description = LocalizedText.getText("item_pimphat_description");

    /**
     * Aliases the AtlasPaths.sequenceIndices array.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public PimpHat(GameWorld world) {
        super(world, "hat_pimp");
    }

    /**
     * Rolls 1 and 2 share (3.5r, 2.5r), while roll 9 moves x to 4r; with radius 2, roll 4 gives
     * (7, 11); other rolls return null.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(3.5f * getRadius(), 2.5f * getRadius())
                : roll == 2
                ? new Vector2(3.5f * getRadius(), 2.5f * getRadius())
                : roll == 3
                ? new Vector2(3 * getRadius(), 2.5f * getRadius())
                : roll == 4
                ? new Vector2(3.5f * getRadius(), 5.5f * getRadius())
                : roll == 5
                ? new Vector2(3 * getRadius(), 3.5f * getRadius())
                : roll == 6
                ? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
                : roll == 7
                ? new Vector2(4.5f * getRadius(), 3.5f * getRadius())
                : roll == 8
                ? new Vector2(6.5f * getRadius(), 4.5f * getRadius())
                : roll == 9
                ? new Vector2(4 * getRadius(), 2.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 2;
    }

    /**
     * Five fixed points spanning x 0 to 11 and y 0 to 5.
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    0, 3,
                    1, 0,
                    10, 0,
                    11, 2,
                    6, 5,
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
