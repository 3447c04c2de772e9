/*
 * Defines the pirate hat item (id 45) as a PhysicalSprite. The public constructor uses
 * "hat_pirate". The protected one accepts a region and can be reached only from subclasses or the
 * same package. Offsets scale with the radius, the five-point outline is fixed, and the half
 * height is two radii.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class PirateHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_piratehat_title");
    public static final String description = LocalizedText.getText("item_piratehat_description");

    /**
     * Same array object as AtlasPaths.sequenceIndices.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public PirateHat(GameWorld world) {
        this(world, "hat_pirate");
    }

    protected PirateHat(GameWorld world, String region) {
        super(world, region);
    }

    /**
     * Roll 1 gives (4.5r, 1.5r) but roll 9 gives (3.5r, 1.5r); with radius 2, roll 8 gives (13,
     * 5); rolls outside 1 to 9 return null.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(4.5f * getRadius(), 1.5f * getRadius())
                : roll == 2
                ? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
                : roll == 3
                ? new Vector2(2.5f * getRadius(), 1.5f * getRadius())
                : roll == 4
                ? new Vector2(4.5f * getRadius(), 3.5f * getRadius())
                : roll == 5
                ? new Vector2(2.5f * getRadius(), 2.5f * getRadius())
                : roll == 6
                ? new Vector2(3.5f * getRadius(), 0.5f * getRadius())
                : roll == 7
                ? new Vector2(4.5f * getRadius(), 2.5f * getRadius())
                : roll == 8
                ? new Vector2(6.5f * getRadius(), 2.5f * getRadius())
                : roll == 9
                ? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 45;
    }

    /**
     * Five fixed points spanning x 1 to 10 and y 2 to 8.
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    10, 6,
                    6, 8,
                    1, 6,
                    2, 2,
                    9, 2,
                },
        };
    }

    /**
     * Two radii, so radius 2 gives 4.
     */
    @Override
    public float getHalfHeight() {
        return 2 * getRadius();
    }
}
