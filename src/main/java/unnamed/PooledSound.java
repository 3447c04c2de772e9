/*
 * Tracks one pooled playback of a positional sound and recomputes its stereo pan and volume from
 * the listener position. PositionalSoundManager fills in the fields and then calls updatePanVolume
 * each frame. The first call after the start time begins playback and stores the returned id;
 * later calls only adjust pan and volume.
 */
package unnamed;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

class PooledSound {
    public boolean inUse;
    /**
     * Zero means playback has not begun yet.
     */
    public long soundId;
    public SoundEffect sound;
    public Vector2 position;
    public boolean attached;
    public SpriteEntity anchor;
    public boolean looping;
    /**
     * Wall-clock start time in milliseconds, already including any delay.
     */
    long startMs;
    final PositionalSoundManager manager;
    private Vector2 scratch;
    public PooledSound(PositionalSoundManager manager){
        this.manager = manager;
        scratch = new Vector2();
        reset();
    }

    public void updatePanVolume(Vector2 listener, float volumeFactor) {
        if(!isStarted() || isFinished()){
            return;
        }
        float volume, pan, d, cos, angle;
        if(anchor != null && anchor instanceof  PhysicsEntity && ((PhysicsEntity) anchor).body != null){
            position = anchor.getPosition();
        }
        Vector2 u = Vector2.Y;
        scratch.set(position);
        scratch.sub(listener);
        scratch.nor();
        // The absolute angle between the direction to the source and straight up, ranging from 0
        // to π. Pan is 0 at both ends and reaches ±1 at π/2; for example, 3π/4 gives ±0.5. The
        // cross product chooses the sign.
        angle = Math.abs(scratch.angleRad(u));
        float crs = scratch.crs(u);
        boolean leftSide = (crs > 0);
        if (angle > (MathUtils.PI / 2f)) {
            pan = Interpolation.linear.apply((leftSide ? 1f : -1f), 0f, (angle - (MathUtils.PI / 2f)) / (MathUtils.PI / 2f));
        } else {
            pan = Interpolation.linear.apply(0f, (leftSide ? 1f : -1f), angle / (MathUtils.PI / 2f));
        }
        d = position.dst(listener) - 0f;
        // Volume falls linearly with distance. At a quarter of the radius the factor is 0.75, and
        // at or beyond the radius it clamps to 0.
        cos = 1f + (d * -1f / (0f + manager.radius));
        volume = MathUtils.clamp((0f + cos), 0f, 1f) * volumeFactor * sound.getVolume();
        if(soundId == 0){
            soundId = looping ?  sound.startLoop(volume, 1, pan) : sound.playAdjusted(volume, 1, pan);
        }else{
            sound.setPan(soundId, pan, volume);
        }
    }

    public boolean isStarted() {
        return System.currentTimeMillis() >= startMs;
    }

    public boolean isFinished() {
        return !looping && (sound == null || (System.currentTimeMillis() - startMs) / 1000f >= sound.getDuration());
    }

    public void stop() {
        sound.stop(soundId);
        inUse = false;
    }

    public void reset() {
        inUse = false;
        soundId = 0;
        sound = null;
        position = null;
        attached = false;
        anchor = null;
        looping = false;
        startMs = 0;
        // A fresh start time makes a reset item count as started at once; callers add any delay
        // afterwards.
        startMs = System.currentTimeMillis();
        scratch.set(0,0);
    }
}
