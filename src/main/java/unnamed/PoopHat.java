/*
 * Defines the poop hat item (id 12), an animated PhysicalSprite built from
 * AtlasPaths.hatPoopFrames at 0.1 s per frame and set to loop. It supplies radius-scaled offsets
 * for rolls 1 to 9, one fixed outline and a half height of two radii. The localized title and
 * description are fetched when the class loads.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;

public class PoopHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_poophat_title");
    public static final String description = LocalizedText.getText("item_poophat_description");

    /**
     * The same array object as AtlasPaths.sequenceIndices.
     */
    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public PoopHat(GameWorld world) {
        // A null region is passed, so the starting image comes only from the frame list.
        super(world, null, AtlasPaths.hatPoopFrames, 0.1f);

        // The null check means construction still succeeds when the parent leaves the animation
        // unset; looping is applied only when an animation exists.
        if (getAnimation() != null) getAnimation().setPlayMode(Animation.PlayMode.LOOP);
    }

    /**
     * Rolls 1, 2 and 9 share (2.5r, 2.5r); with radius 2, roll 4 gives (5, 11); other rolls return
     * null.
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(2.5f * getRadius(), 2.5f * getRadius())
                : roll == 2
                ? new Vector2(2.5f * getRadius(), 2.5f * getRadius())
                : roll == 3
                ? new Vector2(1.5f * getRadius(), 2.5f * getRadius())
                : roll == 4
                ? new Vector2(2.5f * getRadius(), 5.5f * getRadius())
                : roll == 5
                ? new Vector2(1.5f * getRadius(), 3.5f * getRadius())
                : roll == 6
                ? new Vector2(2.5f * getRadius(), 1.5f * getRadius())
                : roll == 7
                ? new Vector2(3.5f * getRadius(), 2.5f * getRadius())
                : roll == 8
                ? new Vector2(5.5f * getRadius(), 4.5f * getRadius())
                : roll == 9
                ? new Vector2(2.5f * getRadius(), 2.5f * getRadius())
                : null;
    }

    @Override
    public int getItemId() {
        return 12;
    }

    /**
     * Line breaks do not group the numbers: the ten values form the pairs (8, 7.5), (3.5, 3), (5,
     * 0.5), (11, 1) and (11, 3).
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    8, 7.5f,
                    3.5f,
                    3,
                    5, 0.5f,
                    11, 1,
                    11, 3,
                },
        };
    }

    /**
     * Two radii; radius 3 gives 6.
     */
    @Override
    public float getHalfHeight() {
        return 2 * getRadius();
    }
}
