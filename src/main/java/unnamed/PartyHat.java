/*
 * Defines the party hat item (id 13) on the "hat_party" region. It supplies radius-scaled offsets
 * for rolls 1 to 9, a triangular outline and a half height of two radii. Title and description
 * come from LocalizedText at class load.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class PartyHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_partyhat_title");
    public static final String description = LocalizedText.getText("item_partyhat_description");

    /**
     * Same array object as AtlasPaths.sequenceIndices.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public PartyHat(GameWorld world) {
        super(world, "hat_party");
    }

    /**
     * Every y factor is positive, from 3.5r to 6.5r; with radius 2, roll 4 gives (7, 13); other
     * rolls yield null.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(3.5f * getRadius(), 4.5f * getRadius())
                : roll == 2
                ? new Vector2(3.5f * getRadius(), 4.5f * getRadius())
                : roll == 3
                ? new Vector2(2.5f * getRadius(), 4.5f * getRadius())
                : roll == 4
                ? new Vector2(3.5f * getRadius(), 6.5f * getRadius())
                : roll == 5
                ? new Vector2(2.5f * getRadius(), 5.5f * getRadius())
                : roll == 6
                ? new Vector2(3 * getRadius(), 3.5f * getRadius())
                : roll == 7
                ? new Vector2(4.5f * getRadius(), 4.5f * getRadius())
                : roll == 8
                ? new Vector2(6.5f * getRadius(), 5.5f * getRadius())
                : roll == 9
                ? new Vector2(3.5f * getRadius(), 4.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 13;
    }

    /**
     * A single triangle with a base from (0, 1) to (6.5, 1) and its tip at (3, 9).
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    0, 1,
                    6.5f, 1,
                    3, 9,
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
