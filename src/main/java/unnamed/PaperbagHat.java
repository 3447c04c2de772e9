/*
 * Defines the paper bag hat item (id 30) as a PhysicalSprite on "hat_paperbag". Most of its offset
 * x factors are whole multiples of the radius, while the y factors are all halves. It also has a
 * fixed rectangular outline and a half height of two radii. The second constructor takes any
 * region name with the same geometry.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class PaperbagHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_paperbaghat_title");
    public static final String description = LocalizedText.getText("item_paperbaghat_description");

    /**
     * Shares the AtlasPaths.sequenceIndices array itself.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public PaperbagHat(GameWorld world) {
        this(world, "hat_paperbag");
    }

    public PaperbagHat(GameWorld world, String region) {
        super(world, region);
    }

    /**
     * Rolls 1 and 6 share (3r, -2.5r); with radius 2, roll 8 gives (12, -3); rolls outside 1 to 9
     * return null.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(3 * getRadius(), -2.5f * getRadius())
                : roll == 2
                ? new Vector2(4 * getRadius(), -1.5f * getRadius())
                : roll == 3
                ? new Vector2(2 * getRadius(), -2.5f * getRadius())
                : roll == 4
                ? new Vector2(4 * getRadius(), 0.5f * getRadius())
                : roll == 5
                ? new Vector2(2 * getRadius(), -1.5f * getRadius())
                : roll == 6
                ? new Vector2(3 * getRadius(), -2.5f * getRadius())
                : roll == 7
                ? new Vector2(4 * getRadius(), -0.5f * getRadius())
                : roll == 8
                ? new Vector2(6 * getRadius(), -1.5f * getRadius())
                : roll == 9
                ? new Vector2(4 * getRadius(), -2.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 30;
    }

    /**
     * One rectangle with corners (0, 0) and (8, 7), listed in fixed units.
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    8, 7,
                    0, 7,
                    0, 0,
                    8, 0,
                },
        };
    }

    /**
     * Twice the radius; radius 5 gives 10.
     */
    @Override
    public float getHalfHeight() {
        return 2 * getRadius();
    }
}
