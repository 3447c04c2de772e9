/*
 * Wraps a libGDX Sound with a known duration in seconds so callers can ask whether it is probably
 * still playing. Only play() stamps lastPlayTime, so sounds started by playAdjusted or startLoop
 * do not affect isPlaying. The ids returned by the play and loop calls are what stop and setPan
 * expect.
 */
package unnamed;

import com.badlogic.gdx.audio.Sound;

public class SoundEffect {
    private Sound sound;
    private float duration;
    private float volume;
    private long lastPlayTime;

    public SoundEffect(final Sound sound, final float duration) {
        this.sound = sound;
        this.duration = duration;
        this.volume = 1.0f;
    }

    public float getDuration() {
        return this.duration;
    }

    public long startLoop(final float volume, final float pitch, final float panning) {
        return this.sound.loop(volume, pitch, panning);
    }

    public void setVolume(final float volume) {
        this.volume = volume;
    }

    public void stop(final long soundId) {
        this.sound.stop(soundId);
    }

    public void setPan(final long soundId, final float volume, final float pan) {
        this.sound.setPan(soundId, volume, pan);
    }

    public long play() {
        this.lastPlayTime = System.currentTimeMillis();
        return this.sound.play();
    }

    public long playAdjusted(final float volume, final float pitch, final float pan) {
        return this.sound.play(volume, pitch, pan);
    }

    public boolean isPlaying() {
        // Example: with a duration of 2.0 and a play 1500 ms ago, 1.5 < 2.0 gives true; at 2000 ms
        // it turns false.
        return (System.currentTimeMillis() - this.lastPlayTime) / 1000.0f < this.getDuration();
    }

    public void dispose() {
        this.sound.dispose();
    }

    public float getVolume() {
        return this.volume;
    }
}
