/*
 * Confetti hat whose frames come from AtlasPaths.hatConfettiFrames; the first frame and the full
 * list go to the PhysicalSprite constructor. Besides fixed offsets, item id 14, one shape array
 * and a half height, advanceTime replays the animation whenever the owner's points differ from the
 * last value seen. For hats, the owner is set in Loadout.equipItem.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class ConfettiHat extends PhysicalSprite {

    public static final String TITLE = LocalizedText.getText("item_confettihat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_confettihat_description");
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

	public ConfettiHat(GameWorld world) {
		super(world, AtlasPaths.hatConfettiFrames[0], AtlasPaths.hatConfettiFrames, 0.06666667f);
    }

    @Override
    public Vector2 getOffset(int frameId) {
        // These offsets sit far higher than the other hats', with y from 23.5 to 26.5 radii. With
        // getRadius() at 2, frame 4 gives (7, 53). Ids outside 1 to 9 return null.
        if (frameId == 1) return new Vector2(getRadius() * 3.5f, getRadius() * 24.5f);
        else if (frameId == 2) return new Vector2(getRadius() * 3.5f, getRadius() * 24.5f);
        else if (frameId == 3) return new Vector2(getRadius() * 2.5f, getRadius() * 24.5f);
        else if (frameId == 4) return new Vector2(getRadius() * 3.5f, getRadius() * 26.5f);
        else if (frameId == 5) return new Vector2(getRadius() * 2.5f, getRadius() * 25.5f);
        else if (frameId == 6) return new Vector2(getRadius() * 3, getRadius() * 23.5f);
        else if (frameId == 7) return new Vector2(getRadius() * 4.5f, getRadius() * 24.5f);
        else if (frameId == 8) return new Vector2(getRadius() * 6.5f, getRadius() * 25.5f);
        else if (frameId == 9) return new Vector2(getRadius() * 3.5f, getRadius() * 24.5f);

        return null;
    }

    /**
     * Last owner points value seen. Because it starts at 0, the first live tick with nonzero
     * points restarts the animation.
     */
    private long lastUpdateTime;
    @Override
    public void advanceTime(float dt) {
        //restart the animation whenever the owner's points change
        super.advanceTime(dt);
        // Skipped while the world is not a live render or the hat has no owner.
        if (getWorld().isLiveRender() && getOwner() != null) {
            if (lastUpdateTime != getOwner().getPoints()) {
                lastUpdateTime = getOwner().getPoints();
                setStartTime(0);
            }
        }
    }

    @Override
    public int getItemId() {
        return 14;
    }

    @Override
    public float[][] getShape() {
        // One fourteen-value array, rebuilt on each call.
        float[][] head = { { 9, 1, 10, 4, 9, 8.5f, 6, 9, 4, 8, 3, 4, 4, 1 } };

        return head;
    }

    @Override
    public float getHalfHeight() {
        return 2f * getRadius();
    }
}
