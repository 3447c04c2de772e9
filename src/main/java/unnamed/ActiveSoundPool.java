/*
 * Keeps a growing list of damage records (attacker id, amount, timestamp, weapon) and recycles the
 * record objects instead of creating one for every hit.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * Entries are reused, never removed. clear frees every entry, and addDamageHistory takes the first
 * free one or grows the pool.
 */
public class ActiveSoundPool {
    private Array<ActiveSound> pool;

    public ActiveSoundPool() {
        this.pool = new Array();
    }

    public void clear() {
        for (final ActiveSound e : this.pool) {
            e.containsData = false;
        }
    }

    /**
     * Uses the first free entry: the scan starts at index 0 and takes the earliest entry without
     * data, so after clear new records fill from the front, and the array grows only when every
     * entry holds data.
     */
    public void addDamageHistory(final long timestamp, final float damageAmount, final int fromPlayerid, final int weaponId) {
        ActiveSound slot = null;
        for (final ActiveSound e : this.pool) {
            if (!e.containsData) {
                slot = e;
                break;
            }
        }
        if (slot == null) {
            slot = new ActiveSound();
            this.pool.add(slot);
        }
        slot.damageAmount = damageAmount;
        slot.timestamp = timestamp;
        slot.fromPlayerid = fromPlayerid;
        slot.weaponId = weaponId;
        slot.containsData = true;
    }

    /**
     * Returns the live array, free entries included, so readers must skip entries whose
     * containsData is false, and any change to the array changes the pool.
     */
    public Array<ActiveSound> getDamageHistoryArray() {
        return this.pool;
    }
}
