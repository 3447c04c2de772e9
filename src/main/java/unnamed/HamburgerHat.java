/*
 * Defines the hamburger hat item (id 18) on the "hat_hamburger" region. It supplies a
 * radius-scaled offset for each roll from 1 to 9, a single five-point outline and a half height of
 * two radii. Title and description are read from LocalizedText when the class loads.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class HamburgerHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_hamburgerhat_title");
    public static final String description = LocalizedText.getText("item_hamburgerhat_description");

    /**
     * The same array object as AtlasPaths.sequenceIndices, shared rather than copied.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public HamburgerHat(GameWorld world) {
        super(world, "hat_hamburger");
    }

    /**
     * Rolls 1, 2 and 9 share (3.5r, 1.5r); with radius 2, roll 8 gives (13, 5); any other roll
     * yields null.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
                : roll == 2
                ? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
                : roll == 3
                ? new Vector2(2.5f * getRadius(), 1.5f * getRadius())
                : roll == 4
                ? new Vector2(3.5f * getRadius(), 3.5f * getRadius())
                : roll == 5
                ? new Vector2(2.5f * getRadius(), 2.5f * getRadius())
                : roll == 6
                ? new Vector2(3.5f * getRadius(), 0.5f * getRadius())
                : roll == 7
                ? new Vector2(4.5f * getRadius(), 1.5f * getRadius())
                : roll == 8
                ? new Vector2(6.5f * getRadius(), 2.5f * getRadius())
                : roll == 9
                ? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 18;
    }

    /**
     * Fixed five-point outline, spanning x 1 to 8 and y 0 to 7; the numbers are not scaled by the
     * radius.
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    8, 0,
                    8, 5,
                    4, 7,
                    1, 5,
                    1, 0,
                },
        };
    }

    /**
     * Two radii, so radius 4 gives 8.
     */
    @Override
    public float getHalfHeight() {
        return 2 * getRadius();
    }
}
