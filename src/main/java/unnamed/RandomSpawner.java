/*
 * Times repeated spawns of an EffectType at a fixed position, with a random gap between spawns.
 * The constructor schedules the first spawn. isDue turns true once the current time reaches that
 * moment and stays true until scheduleNext picks a new one, so callers need to call scheduleNext
 * after each spawn. The enabled flag is only stored and reported.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class RandomSpawner {
    private int minDelay;
    private int maxDelay;
    private boolean enabled;
    private long nextSpawnTime;
    private EffectType entity;
    private Vector2 position;

    public RandomSpawner(final EffectType entity, final Vector2 position, final int minDelay, final int maxDelay, final boolean enabled) {
        this.entity = entity;
        this.position = position;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.enabled = enabled;
        this.scheduleNext();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public EffectType getEntity() {
        return this.entity;
    }

    public Vector2 getPosition() {
        return this.position;
    }

    public boolean isDue() {
        return System.currentTimeMillis() >= this.nextSpawnTime;
    }

    public void scheduleNext() {
        // MathUtils.random(int, int) includes both ends, so minDelay 2000 and maxDelay 5000 put
        // the next spawn between 2 and 5 seconds after this call.
        this.nextSpawnTime = System.currentTimeMillis() + MathUtils.random(this.minDelay, this.maxDelay);
    }
}
