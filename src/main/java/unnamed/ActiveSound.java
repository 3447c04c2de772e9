package unnamed;

/**
 * Pooled sound record. inUse shows whether ActiveSoundPool has handed it out.
 */
public class ActiveSound {
    public int soundId;
    public float volume;
    public long startTime;
    public int loops;
    public boolean inUse;
}
