/*
 * Diamond hat built from AtlasPaths.hatDiamondFrames; the first frame and the list are handed to
 * PhysicalSprite. Besides fixed offsets, item id 22, one shape array and a half height, its update
 * override replays the animation at random spacing. After the base update, it compares
 * ScaleSettings.getTime() with the last restart. Once the drawn interval has passed, it restarts
 * the animation and draws a new interval.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class DiamondHat extends PhysicalSprite {

    public static final String TITLE = LocalizedText.getText("item_diamondhat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_diamondhat_description");
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

	public DiamondHat(GameWorld world) {
		super(world, AtlasPaths.hatDiamondFrames[0], AtlasPaths.hatDiamondFrames, 0.083333336f);
    }

    @Override
    public Vector2 getOffset(int frameId) {
        // With getRadius() at 2, frame 8 gives (13, 13). Ids outside 1 to 9 return null.
        if (frameId == 1) return new Vector2(getRadius() * 3.5f, getRadius() * 4.5f);
        else if (frameId == 2) return new Vector2(getRadius() * 3.5f, getRadius() * 4.5f);
        else if (frameId == 3) return new Vector2(getRadius() * 2.5f, getRadius() * 4.5f);
        else if (frameId == 4) return new Vector2(getRadius() * 3.5f, getRadius() * 6.5f);
        else if (frameId == 5) return new Vector2(getRadius() * 2.5f, getRadius() * 5.5f);
        else if (frameId == 6) return new Vector2(getRadius() * 2.5f, getRadius() * 3.5f);
        else if (frameId == 7) return new Vector2(getRadius() * 4.5f, getRadius() * 4.5f);
        else if (frameId == 8) return new Vector2(getRadius() * 6.5f, getRadius() * 6.5f);
        else if (frameId == 9) return new Vector2(getRadius() * 3.5f, getRadius() * 4.5f);

        return null;
    }

    /**
     * Both fields start at 0, so the first update restarts the animation whenever getTime() is at
     * least 0.
     */
    private float lastSwitchTime;
    private float switchInterval;

    @Override
    public void update(float x, float y, PlayerRenderData renderData, boolean grounded, boolean mirrored) {

        // The base update runs on every call, before the restart check and whether or not a
        // restart follows.
        super.update(x, y, renderData, grounded, mirrored);

        //restart the animation after a random interval
        if (ScaleSettings.getTime() - lastSwitchTime >= switchInterval) {
            // Example: with getTime() at 10 and a new interval of 2.4, the next restart comes
            // once getTime() reaches 12.4. Intervals fall between 1 and 3.
            setStartTime(0);
            lastSwitchTime = ScaleSettings.getTime();
            // A fresh interval is drawn on each restart, so the spacing varies from one replay to
            // the next. Both timing fields belong to this instance only.
            switchInterval = MathUtils.random(1f, 3f);
        }
    }

    @Override
    public int getItemId() {
        return 22;
    }

    @Override
    public float[][] getShape() {
        // One ten-value array, created on each call.
        float[][] head = { { 0.5f, 1, 8, 1, 6.5f, 7, 5, 9, 3, 7 } };

        return head;
    }
    @Override
    public float getHalfHeight() {
        return 2f * getRadius();
    }
}
