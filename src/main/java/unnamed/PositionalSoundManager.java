/*
 * Plays named sounds at world positions or on entities, with pan and volume set from a single
 * listener point. Sounds come from a pool of PooledSound entries: 50 are created up front and more
 * are added when all are busy. setListenerPosition is the per-frame update. It advances the master
 * volume fade, updates each playing entry, and stops entries that are finished or have lost their
 * anchor. Looping sounds run until stopLooping is called with the id that playLooping returned.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class PositionalSoundManager {
    /**
     * Distance at which a sound becomes silent. PooledSound uses it when computing volume.
     */
    float radius;
    private Array<PooledSound> sounds = new Array<PooledSound>();
    private Vector2 listenerPosition ;
    private float fadeToVolume;
    private float fadeFromVolume;
    private long fadeStartMs;
    private long fadeDurationMs;
    public float volume;
    public PositionalSoundManager() {
        for(int i=0; i < 50; i++){
            sounds.add(new PooledSound(this));
        }
        listenerPosition = new Vector2();
        volume = 1;
    }

    /**
     * Takes the last free entry in the pool, because each free entry found overwrites the earlier
     * choice. A delay pushes startMs forward, so updatePanVolume keeps returning early until that
     * time, and playback begins on a later setListenerPosition call.
     */
    private PooledSound startSound(String soundName, SpriteEntity attachedTo, float atX, float atY, boolean looping, long delayMs){
        PooledSound item = null;
        for(int i=0; i < sounds.size; i++){
            item = !sounds.get(i).inUse ? sounds.get(i) : item;
        }
        if(item == null){
            item = new PooledSound(this);
            sounds.add(item);
        }
        item.reset();
        item.inUse = true;
        item.sound = ResourceManager.getInstance().getSound(soundName);
        item.attached = attachedTo != null;
        item.anchor = attachedTo;
        item.position = new Vector2(atX, atY);
        item.looping = looping;
        item.startMs = item.startMs + delayMs;
        item.updatePanVolume(listenerPosition, volume);
        return item;
    }

    public void  dispose(){
         for (PooledSound item : sounds){
                if(!item.isFinished() || item.inUse){
                    item.stop();
                }
         }
    }

    public void setRadius(float maxDistance) {
        this.radius = maxDistance;
    }

    /**
     * The fade is not applied here; setListenerPosition interpolates it on each call.
     */
    public void fadeVolume(float toVolume, long durationMs){
        fadeFromVolume = volume;
        fadeToVolume = toVolume;
        fadeStartMs = System.currentTimeMillis();
        fadeDurationMs = durationMs;
    }

    public void setListenerPosition(float x, float y){
        listenerPosition.set(x,y);
        // With no fade set, the master volume is forced back to 1 on every update.
        if(fadeDurationMs == 0){
            volume=1;
        }else{
            // Progress is linear and clamped at 1. Fading from 1 to 0 over 2000 ms gives 0.75
            // after 500 ms and 0 from 2000 ms on.
            float progress = (System.currentTimeMillis() - fadeStartMs) / (float) fadeDurationMs;
            progress = progress > 1 ? 1 : progress;
            volume = fadeFromVolume + progress * (fadeToVolume - fadeFromVolume);
        }
        for (PooledSound item : sounds){
            if(item.inUse){
                // An attached entry whose anchor field is null is stopped rather than updated.
                if(!item.isFinished() && (!item.attached || item.anchor != null)){
                    item.updatePanVolume(listenerPosition, volume);
                }else{
                    item.stop();
                }
            }
        }
    }

    public void setListenerPosition(Vector2 pos){
        setListenerPosition(pos.x, pos.y);
    }

    public void playAtXY(String soundName, float atX, float atY){
        startSound(soundName, null, atX, atY, false, 0);
    }

    public void playOnAnchor(String soundName, SpriteEntity attachedTo){
        startSound(soundName, attachedTo, 0, 0,false, 0);
    }

    public void playAt(String soundName, Vector2 position){
        startSound(soundName, null, position.x, position.y,false, 0);
    }

    public void playDelayedAt(String soundName, Vector2 position, long startMsDelay){
        startSound(soundName, null, position.x, position.y,false, startMsDelay);
    }

    /**
     * Returns the playback id that stopLooping needs.
     */
    public long playLooping(String soundName, SpriteEntity attachedTo) {
        return startSound(soundName, attachedTo, 0, 0,true, 0).soundId;
    }

    /**
     * Searches by id and keeps the last match. A missing or already freed entry is only reported
     * through DebugOverlay.
     */
    public void stopLooping(long soundId) {
        PooledSound item = null;
        for(int i=0; i < sounds.size; i++){
            item = sounds.get(i).soundId == soundId ? sounds.get(i) : item;
        }
        if(item == null){
            DebugOverlay.error("stopLoopingAudio() item null WTF Doral");
        }else{
            if(!item.inUse){
                DebugOverlay.error("stopLoopingAudio() item aint being used WTF Doral");
            }else{
                item.stop();
            }
        }
    }
}
