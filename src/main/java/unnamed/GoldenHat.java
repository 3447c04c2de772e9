/*
 * Makes a golden hat item (id 1) that scatters short-lived Gib drops each time its owner's points
 * change. Each advanceTime tick does two things. First it recycles drops older than four seconds
 * into the DropPool. Then, if the points have changed and the hat is in camera view, it launches a
 * new batch taken from that pool. drawRegion rerolls a random delay on its own before the parent
 * draws the sprite.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class GoldenHat extends PhysicalSprite {
    public static final String title = LocalizedText.getText("item_goldenhat_title");
    public static final String description = LocalizedText.getText("item_goldenhat_description");

    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    /**
     * Starts at 0; drawRegion replaces it with a random value from 3 to 7 whenever the elapsed
     * time reaches it.
     */
    private float dropDelay;
    /**
     * Last owner points value seen, starting at 0, so the first live tick with nonzero points runs
     * the spawn path.
     */
    private long lastTurn;

    /**
     * Gibs that have been launched and are waiting to expire; the expiry loop moves them back into
     * dropPool.
     */
    private Array<Gib> drops;

    private DropPool dropPool;

    public GoldenHat(GameWorld world) {
        // Starts on the first golden frame and advances every 4/60 s, about 0.067 s per frame.
        super(world, AtlasPaths.hatGoldenFrames[0], AtlasPaths.hatGoldenFrames, 4f / 60f);
        drops = new Array<Gib>();
        dropPool = new DropPool(this);
    }

    /**
     * Rolls 1 to 9 scale fixed factors by getRadius(), and any other roll returns null; with
     * radius 2, roll 8 gives (13, 9), and rolls 2 and 9 share (3.5r, 0.5r).
     */
    @Override
    public Vector2 getOffset(int roll) {
        return roll == 1
                ? new Vector2(4 * getRadius(), 1.5f * getRadius())
                : roll == 2
                ? new Vector2(3.5f * getRadius(), 0.5f * getRadius())
                : roll == 3
                ? new Vector2(2.5f * getRadius(), 0.5f * getRadius())
                : roll == 4
                ? new Vector2(3.5f * getRadius(), 3.5f * getRadius())
                : roll == 5
                ? new Vector2(2.5f * getRadius(), 1.5f * getRadius())
                : roll == 6
                ? new Vector2(3.5f * getRadius(), -0.5f * getRadius())
                : roll == 7
                ? new Vector2(4.5f * getRadius(), 2.5f * getRadius())
                : roll == 8
                ? new Vector2(6.5f * getRadius(), 4.5f * getRadius())
                : roll == 9
                ? new Vector2(3.5f * getRadius(), 0.5f * getRadius())
                : null;
    }

    @Override
    public void advanceTime(float delta) {
        super.advanceTime(delta);

        // Nothing expires or spawns while not a live render. Age is wall-clock time, so drops past 4
        // s are cleared on the first live tick.
        if (!getWorld().isLiveRender()) return;

        Iterator<Gib> iterator = drops.iterator();
        Gib gib;

        while (iterator.hasNext()) {
            gib = iterator.next();

            // The comparison is >=, so a drop aged exactly 4000 ms is recycled on that tick;
            // removing through the iterator keeps the loop valid while the list shrinks.
            if (System.currentTimeMillis() - gib.getSpawnTime() >= 4000) {
                // The Gib is hidden and pooled so a later spawn reuses it instead of allocating.
                dropPool.recycle(gib);
                iterator.remove();
            }
        }

        if (getOwner() == null) {
            return;
        }

        // lastTurn is updated before the view check, so a points change that happens off screen is
        // consumed and never produces drops later.
        if (lastTurn != getOwner().getPoints()) {
            lastTurn = getOwner().getPoints();

            if (!getWorld().getCamera().isInView(getX(), getY(), 0.5f, 0.5f)) {
                return;
            }

            // MathUtils.random(int, int) includes both ends, giving 3 to 10 drops.
            int amount = MathUtils.random(3, 10);

            for (int i = 0; i < amount; i++) {
                gib = dropPool.obtain();
                // Spread is ±3 radii around the hat's x: with radius 2 and x 50, drops start
                // between 44 and 56, half the sprite height below getY().
                gib.launch(
                        getX() + MathUtils.random(-3 * getRadius(), 3 * getRadius()),
                        getY() - getHeight() / 2);
                drops.add(gib);
            }
        }
    }

    @Override
    public void drawRegion(Object spriteBatch, Color tint, float x, float y,
                           float width, float height, boolean flip) {
        // Once the elapsed time reaches dropDelay, a new delay from 3 to 7 is drawn and the start
        // time is set to 0.
        if (ScaleSettings.getTime() - getStartTime() >= dropDelay) {
            dropDelay = MathUtils.random(3f, 7f);
            setStartTime(0);
        }

        super.drawRegion(spriteBatch, tint, x, y, width, height, flip);
    }

    @Override
    public int getItemId() {
        return 1;
    }

    /**
     * Two four-point outlines share the edge from (2, 1) to (7, 1): a block up to y 6 sits on a
     * wider base spanning x 0 to 9.
     */
    @Override
    public float[][] getShape() {
        return new float[][] {
                new float[] {
                    7, 6,
                    2, 6,
                    2, 1,
                    7, 1,
                },
                new float[] {
                    7, 1,
                    2, 1,
                    0, 0,
                    9, 0,
                },
        };
    }
}
