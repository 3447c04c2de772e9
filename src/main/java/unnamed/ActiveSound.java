package unnamed;

/**
 * Pooled damage history record. containsData shows whether ActiveSoundPool has handed it out.
 */
public class ActiveSound {
    public int fromPlayerid;
    public float damageAmount;
    public long timestamp;
    public int weaponId;
    public boolean containsData;
}
