/*
 * Plays named sounds from ResourceManager with stereo pan and volume derived from where each sound
 * is relative to a listener position. Each request claims a slot from a reusable pool of SoundData
 * records. A slot starts playing on the first update after its start time, and update(listener)
 * must be called every frame to follow attached objects, recompute pan and volume, and free slots
 * whose sounds have ended. A global multiplier faded by fadeMultiplyAllVolume scales every volume,
 * and setMaxDistance sets the distance at which a sound becomes silent.
 */
package com.evvevo.game.utils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.Debug;
import com.evvevo.game.GameObject;
import com.evvevo.game.PhysicsGameObject;
import com.evvevo.game.models.GameSound;

public class SpatialAudioManager {

    /**
     * Slot pool; slots are reused when free and the array grows when all are in use.
     */
    private Array<SoundData> playingSounds = new Array<SoundData>();
    private Vector2 lastListenerPos;
    private float maxDistance;
    /**
     * Global volume scale applied to every sound; update recomputes it each frame from the fade
     * fields.
     */
    public float volumeMultiplierCurrent;
    private long volumeFadeBeginTime;
    private long volumeFadeDuration;
    private float volumeFadeFrom;
    /**
     * Starts at 1 with zero fade duration, so the multiplier stays 1 until fadeMultiplyAllVolume
     * is called.
     */
    private float volumeFadeTo = 1f;

    public SpatialAudioManager() {
        // Preallocates 50 slots so typical play calls reuse objects instead of allocating.
        for (int i = 0; i < 50; i++) {
            playingSounds.add(new SoundData());
        }
        lastListenerPos = new Vector2();
        volumeMultiplierCurrent = 1;
    }

    /**
     * The delay is in milliseconds and is added to the slot's start timestamp; the sound starts on
     * the first update after that time.
     */
    public void playOneTimeInPositionDelayed(String sound, Vector2 position, long delay) {
        instantiateSound(sound, null, position.x, position.y, false, delay);
    }

    public void playOneTimeInPosition(String sound, Vector2 position) {
        instantiateSound(sound, null, position.x, position.y, false, 0L);
    }

    public void playOneTimeInPosition(String sound, float x, float y) {
        instantiateSound(sound, null, x, y, false, 0L);
    }

    public void playOneTimeAttachedToObject(String sound, GameObject object) {
        instantiateSound(sound, object, 0f, 0f, false, 0L);
    }

    /**
     * The returned id is the one stopLoopingAudio needs; it stays 0 if the sound name is unknown,
     * because no playback starts for a null sound.
     */
    public long playLoopAttachedToObject(String sound, GameObject object) {
        return instantiateSound(sound, object, 0f, 0f, true, 0L).playId;
    }

    private SoundData instantiateSound(String sound, GameObject object, float x, float y, boolean loopUntilManuallyStop, long delay) {
        SoundData item = null;
        // The loop keeps overwriting item, so it picks the free slot with the highest index.
        for (int i = 0; i < playingSounds.size; i++) {
            if (!(playingSounds.get(i).isBeingUsed)) {
                item = playingSounds.get(i);
            }
        }
        if (item == null) {
            item =  new SoundData();
            playingSounds.add(item);
        }
        // reset sets the start timestamp to now, which the delay below then pushes forward.
        item.reset();
        item.isBeingUsed = true;

        item.sound = ResourceManager.getInstance().getSound(sound);
        item.wasAttachedToGameObject = (object != null);
        item.attachedToGameObject = object;
        item.position = new Vector2(x, y);
        item.loopUntilManuallyStop = loopUntilManuallyStop;
        item.playStartTimestamp += delay;
        // Runs one update right away, so an undelayed sound starts playing and gets its pan and
        // volume within this call.
        item.update(lastListenerPos, volumeMultiplierCurrent);
        return item;
    }

    /**
     * Uses the last slot in the pool whose playId matches and only stops it if that slot is still
     * in use, logging otherwise.
     */
    public void stopLoopingAudio(long soundPlayid) {
        SoundData item = null;
        for (int i = 0; i < playingSounds.size; i++) {
            if (playingSounds.get(i).playId == soundPlayid) {
                item = playingSounds.get(i);
            }
        }
        if(item == null){
            Debug.loge("stopLoopingAudio() item null WTF Marlo");
        } else if (!item.isBeingUsed) {
            Debug.loge("stopLoopingAudio() item aint being used WTF Marlo");
        } else {
            item.stop();
        }
    }

    public void update(Vector2 listenerPosition) {
        update(listenerPosition.x, listenerPosition.y);
    }

    public void update(float listenerX, float listenerY) {
        lastListenerPos.x = listenerX;
        lastListenerPos.y = listenerY;

        // Compute current volume multiplier
        if (volumeFadeDuration == 0) {
            // With zero duration the multiplier jumps straight to the target.
            volumeMultiplierCurrent = volumeFadeTo;
        } else {
            // Linear fade: from 1 to 0 over 2000 ms, after 500 ms factor is 0.25 and the
            // multiplier is 0.75; factor is capped at 1 so it holds the target afterwards.
            float elapsed = System.currentTimeMillis() - volumeFadeBeginTime;
            float factor = elapsed / volumeFadeDuration;
            if (factor > 1) {
                factor = 1;
            }
            volumeMultiplierCurrent = volumeFadeFrom + (volumeFadeTo - volumeFadeFrom) * factor;
        }

        // Update sounds
        for (SoundData item : playingSounds) {
            if (item.isBeingUsed) {
                // Frees a slot once a non-looping sound outlives its duration or when an attached
                // sound no longer has its object reference.
                if (item.hasEnded() || (item.wasAttachedToGameObject && item.attachedToGameObject == null)) {
                    item.stop();
                } else {
                    item.update(lastListenerPos, volumeMultiplierCurrent);
                }
            }
        }
    }

    public void setMaxDistance(float audibleDistance) {
        this.maxDistance = audibleDistance;
    }

    /**
     * Inner class rather than static so update can read the manager's maxDistance.
     */
    private class SoundData {
        public boolean isBeingUsed;
        public GameSound sound;
        public long playId;
        public Vector2 position;
        public boolean wasAttachedToGameObject;
        public GameObject attachedToGameObject;
        public boolean loopUntilManuallyStop;
        private long playStartTimestamp;
        private Vector2 tmp = new Vector2();


        public SoundData() {
            reset();
        }

        public void update(Vector2 listenerPos, float volumeMultiplier) {
            if (hasStarted() && sound != null) {
                // playId 0 means playback has not begun, so a sound is started only once, as a
                // loop or a single play.
                if (playId == 0) {
                    playId = loopUntilManuallyStop ? sound.loop() : sound.play();
                }
                if (!hasEnded()) {

                    // Update position if needed
                    if (attachedToGameObject != null &&
                            attachedToGameObject instanceof PhysicsGameObject &&
                            ((PhysicsGameObject) attachedToGameObject).physicsBody != null
                            ) {
                        // Follows the object only while it is a PhysicsGameObject with a body;
                        // otherwise the last stored position is kept.
                        position = attachedToGameObject.getPosition();
                    }

                    // Convert pan
                    Vector2 directionVector = Vector2.Y;
                    // Unit vector from listener to source, measured against straight up (+Y).
                    tmp.set(position);
                    tmp.sub(listenerPos);
                    tmp.nor();
                    // Unsigned angle in [0, π]: 0 is directly above the listener, π/2 is level, π
                    // is directly below.
                    float angle = Math.abs(tmp.angleRad(directionVector));

                    // Crossing with +Y gives the x component, so a positive value means the source
                    // lies to the listener's right.
                    boolean right = tmp.crs(directionVector) > 0 ? true : false;
                    float pan;
                    // Pan grows from 0 straight up to ±1 at level, then shrinks back to 0 straight
                    // down; at 45° up-right pan is 0.5, at 135° it is 0.5 again. A source on the
                    // listener gives pan 0.
                    if (angle > (float) (Math.PI / 2)) {
                        angle -= (float) (Math.PI / 2);
                        pan = Interpolation.linear.apply((right) ? 1.0f : -1.0f, 0.0f, angle / (float) (Math.PI / 2));
                    } else {
                        pan = Interpolation.linear.apply(0.0f, (right) ? 1.0f : -1.0f, angle / (float) (Math.PI / 2));
                    }

                    // Convert volume & distance attenuation
                    float distance = position.dst(listenerPos);
                    float attenuation = 0f;
                    // With maxDistance 1000, a source 250 away gets 0.75 and one beyond 1000 gets
                    // 0. maxDistance is 0 until setMaxDistance is called, and then any positive
                    // distance gives 0.
                    float volume = MathUtils.clamp(1 - (distance - attenuation) / (maxDistance - attenuation), 0, 1); // Linear volume rolloff with distance
                    volume *= volumeMultiplier;

                    // Example: 0.75 from distance, multiplier 1 and medic_healing's 0.5 ceiling
                    // give 0.375.
                    volume *= sound.getDefaultMaxVolume();

                    sound.setPanVolume(playId, pan, volume);
                }
            }
        }

        /**
         * True once the current time reaches the start timestamp, which is later than creation
         * only for delayed sounds.
         */
        public boolean hasStarted() {
            return System.currentTimeMillis() >= playStartTimestamp;
        }

        /**
         * Looping sounds never end by time; a null sound counts as ended at once, and otherwise
         * elapsed seconds since start are compared with the sound's duration.
         */
        public boolean hasEnded() {
            if (!loopUntilManuallyStop
                    && (sound == null
                    || ((System.currentTimeMillis() - playStartTimestamp) / 1000f) >= sound.duration())) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Frees the slot without clearing playId or other fields; those are cleared on the next
         * reset.
         */
        public void stop() {
            if (sound != null) {
                sound.stop(playId);
            }
            isBeingUsed = false;
        }

        public void reset() {
            isBeingUsed = false;
            playId = 0;
            sound = null;
            position = null;

            wasAttachedToGameObject = false;
            attachedToGameObject = null;
            loopUntilManuallyStop = false;
            playStartTimestamp = 0L;
            // Start time defaults to now, so a fresh slot counts as already started.
            playStartTimestamp = System.currentTimeMillis();

            tmp.set(0,0);
        }
    }

    /**
     * Starts the fade from the current multiplier so a new fade continues smoothly from wherever a
     * running fade has reached.
     */
    public void fadeMultiplyAllVolume(float to, long duration) {
        volumeFadeFrom = volumeMultiplierCurrent;
        volumeFadeTo = to;
        volumeFadeBeginTime = System.currentTimeMillis();
        volumeFadeDuration = duration;
    }

    /**
     * Stops every slot still in use or not yet past its duration; it does not dispose the sounds,
     * which ResourceManager owns.
     */
    public void dispose() {
        for (SoundData item : playingSounds) {
            if (!item.hasEnded() || item.isBeingUsed) {
                item.stop();
            }
        }
    }
}
