/*
 * Defines the pizza hat item (id 16) on the "hat_pizza" region. It supplies radius-scaled offsets
 * for rolls 1 to 9, a fixed five-point outline and a half height of two radii. Title and
 * description come from LocalizedText once, at class load.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class PizzaHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_pizzahat_title");
    public static final String description = LocalizedText.getText("item_pizzahat_description");

    /**
     * Shares the AtlasPaths.sequenceIndices array rather than copying it.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public PizzaHat(GameWorld world) {
        super(world, "hat_pizza");
    }

    /**
     * Rolls 1, 2 and 9 share (3.5r, 0.5r); with radius 2, roll 6 gives (6, -1); unlisted rolls
     * return null.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(3.5f * getRadius(), 0.5f * getRadius())
                : roll == 2
                ? new Vector2(3.5f * getRadius(), 0.5f * getRadius())
                : roll == 3
                ? new Vector2(2.5f * getRadius(), 0.5f * getRadius())
                : roll == 4
                ? new Vector2(3.5f * getRadius(), 2.5f * getRadius())
                : roll == 5
                ? new Vector2(2.5f * getRadius(), 1.5f * getRadius())
                : roll == 6
                ? new Vector2(3 * getRadius(), -0.5f * getRadius())
                : roll == 7
                ? new Vector2(4.5f * getRadius(), 0.5f * getRadius())
                : roll == 8
                ? new Vector2(6.5f * getRadius(), 1.5f * getRadius())
                : roll == 9
                ? new Vector2(3.5f * getRadius(), 0.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 16;
    }

    /**
     * Five fixed points from x 1 to 12 and y 0 to 6, unaffected by the radius.
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    11, 5,
                    7, 6,
                    1, 4,
                    1, 0,
                    12, 0,
                },
        };
    }

    /**
     * Twice the radius; radius 4 gives 8.
     */
    @Override
    public float getHalfHeight() {
        return 2 * getRadius();
    }
}
