package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * Entries are reused, never removed. releaseAll frees every entry, and acquire takes the first
 * free one or grows the pool.
 */
public class ActiveSoundPool {
    private Array<ActiveSound> pool;

    public ActiveSoundPool() {
        this.pool = new Array();
    }

    public void releaseAll() {
        for (final ActiveSound e : this.pool) {
            e.inUse = false;
        }
    }

    public void acquire(final long startTime, final float volume, final int soundId, final int loops) {
        ActiveSound teamHandle = null;
        for (final ActiveSound e : this.pool) {
            if (!e.inUse) {
                teamHandle = e;
                break;
            }
        }
        if (teamHandle == null) {
            teamHandle = new ActiveSound();
            this.pool.add(teamHandle);
        }
        teamHandle.volume = volume;
        teamHandle.startTime = startTime;
        teamHandle.soundId = soundId;
        teamHandle.loops = loops;
        teamHandle.inUse = true;
    }

    public Array<ActiveSound> getPool() {
        return this.pool;
    }
}
