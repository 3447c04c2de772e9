/*
 * Defines the graduation hat item (id 11) as a PhysicalSprite on the "hat_graduation" region. Its
 * placement offsets and half height scale with the radius, while its single five-point outline
 * uses fixed numbers. Title and description are looked up once, when the class loads.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class GraduationHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_graduationhat_title");
    public static final String description = LocalizedText.getText("item_graduationhat_description");

    /**
     * Refers to the same array object as AtlasPaths.sequenceIndices, so a write through either
     * name is seen by both.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public GraduationHat(GameWorld world) {
        super(world, "hat_graduation");
    }

    /**
     * Rolls 1 to 9 give multiples of getRadius(), and other rolls give null; with radius 2, roll 8
     * yields (11, 3), and rolls 2, 3 and 6 share one value.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(3.5f * getRadius(), -1.5f * getRadius())
                : roll == 2
                ? new Vector2(2.5f * getRadius(), -1.5f * getRadius())
                : roll == 3
                ? new Vector2(2.5f * getRadius(), -1.5f * getRadius())
                : roll == 4
                ? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
                : roll == 5
                ? new Vector2(1.5f * getRadius(), -0.5f * getRadius())
                : roll == 6
                ? new Vector2(2.5f * getRadius(), -1.5f * getRadius())
                : roll == 7
                ? new Vector2(4.5f * getRadius(), -0.5f * getRadius())
                : roll == 8
                ? new Vector2(5.5f * getRadius(), 1.5f * getRadius())
                : roll == 9
                ? new Vector2(3.5f * getRadius(), -1.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 11;
    }

    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    10, 6.5f,
                    5, 7,
                    1, 3.5f,
                    3, 2.5f,
                    8.5f, 4,
                },
        };
    }

    /**
     * Twice the radius, so a radius of 3 gives 6.
     */
    @Override
    public float getHalfHeight() {
        return 2 * getRadius();
    }
}
