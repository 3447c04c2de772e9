/*
 * Plays pooled sprite animations for visual effects. The constructor loads one shared Animation
 * per effect kind from the sprite atlas, and the large explosion from a separate explosion atlas.
 * spawn and its wrappers claim a free EffectInstance from the pool or add a new one, then give it
 * a position, animation and start time, and may attach it to a moving SpriteEntity. render is
 * called every frame: it picks the current frame of each in-use entry and queues it on the
 * SpriteRenderer with the entry's layer, offset, scale, rotation and fade alpha, and it returns
 * finished entries to the pool. fadeOut starts the fade that ends looping effects.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class AnimationEffectManager {
    /**
     * Pool of effect entries. Entries are only ever added and never removed; an entry whose inUse
     * is false is free for spawn to reuse.
     */
    private Array<EffectInstance> effects;
    private EntityLayer context;
    /**
     * Counts pool entries visited by render, summed over every call. It is not reset here, and
     * debugInfo prints it.
     */
    int renderCount =0;
    /**
     * Each Animation below is shared by every entry of its kind. Per-entry frame timing therefore
     * has to be applied and undone around each lookup in render.
     */
    private Animation<TextureRegion> explosionAnim;
    private Animation<TextureRegion> bulletHitWallAnim;
    private Animation<TextureRegion> poofStraightAnim;
    private Animation<TextureRegion> poofAngleAnim;
    private Animation<TextureRegion> poofReversedAngleAnim;
    private Animation<TextureRegion> rocketSmokeAnim;
    private Animation<TextureRegion> redSentryDestroyAnim, bluSentryDestroyAnim;
    private Animation<TextureRegion> electricalZapAnim;
    private Animation<TextureRegion> waterDripAnim;
    private Animation<TextureRegion> rockfallAngledAnim;
    private Animation<TextureRegion> blood1Anim, blood2Anim, blood3Anim;
    private Animation<TextureRegion> fire1Anim;
    private Animation<TextureRegion> hugeExplosionAnim;

    public AnimationEffectManager(EntityLayer context) {
        this.context = context;
        effects = new Array<EffectInstance>();

        // A frame duration of 1f/15f shows 15 frames per second, so a 10-frame animation runs for
        // 10/15 ≈ 0.67 s before isFinished reports true.
        explosionAnim = loadAnimation(1f/15f, AtlasPaths.explosionFrames);
        bulletHitWallAnim = loadAnimation(1f/15f, AtlasPaths.bulletHitWallFrames);
        poofStraightAnim = loadAnimation(1f/15f, AtlasPaths.poofStraightFrames);
        poofAngleAnim = loadAnimation(1f/15f, AtlasPaths.poofAngleFrames);
        poofReversedAngleAnim = loadAnimation( 1f/15f, AtlasPaths.poofReversedAngleFrames);
        rocketSmokeAnim = loadAnimation( 1f/10f, AtlasPaths.rocketSmokeFrames);
        // LOOP mode makes EffectInstance.isFinished ignore the animation length for this kind. It
        // ends only after fadeOut has set a fade and that fade has elapsed.
        rocketSmokeAnim.setPlayMode(Animation.PlayMode.LOOP);
        redSentryDestroyAnim = loadAnimation( 1f/15f, AtlasPaths.redSentryDestroyFrames);
        bluSentryDestroyAnim = loadAnimation( 1f/15f, AtlasPaths.bluSentryDestroyFrames);
        bluSentryDestroyAnim = loadAnimation( 1f/15f, AtlasPaths.bluSentryDestroyFrames);
        electricalZapAnim = loadAnimation( 1f/15f, AtlasPaths.zapFrames);
        waterDripAnim = loadAnimation( 1f/15f, AtlasPaths.waterDripFrames);
        rockfallAngledAnim = loadAnimation( 1f/15f, AtlasPaths.rockfallAngledFrames);
        blood1Anim = loadAnimation( 1f/15f, AtlasPaths.blood1Frames);
        blood2Anim = loadAnimation( 1f/15f, AtlasPaths.blood2Frames);
        blood3Anim = loadAnimation( 1f/15f, AtlasPaths.blood3Frames);
        fire1Anim = loadAnimation( 1f/15f, AtlasPaths.fire1Frames);
        // Looping as well, so fire stays on screen until fadeOut is called on it.
        fire1Anim.setPlayMode(Animation.PlayMode.LOOP);
        // Drawn at 12 frames per second and read from the explosion atlas instead of the sprite
        // atlas.
        hugeExplosionAnim = loadAnimationFrom(1f/12f, AtlasPaths.explosionLargeFrames, ResourceManager.getInstance().getExplosionAtlas());
    }


    /**
     * The default source for effect frames is the shared sprites atlas from ResourceManager.
     */
    private Animation<TextureRegion> loadAnimation(float speed, String[] frames){
        return loadAnimationFrom(speed, frames, ResourceManager.getInstance().getSpritesAtlas());
    }
    /**
     * Builds the frame array in the order the names are given, wrapping each region found in the
     * atlas in a new TextureRegion. speed is the seconds shown per frame.
     */
    private Animation<TextureRegion> loadAnimationFrom(float speed, String[] frames, TextureAtlas src){
        TextureRegion[] animFrames = new TextureRegion[frames.length];
        for(int i=0; i < frames.length; i++){
            animFrames[i] = new TextureRegion(src.findRegion(frames[i]));
        }
        return new Animation<TextureRegion>(speed, animFrames);
    }

    /**
     * Starts the effect at the anchor's current position, then attaches it. From then on getX and
     * getY follow the anchor plus the offset, turned with the anchor.
     */
    public  EffectInstance spawnOnAnchor(SpriteEntity anchor, EffectType type, float attachOffsetX, float attachOffsetY){
        EffectInstance effect = spawn(anchor.getPosition(), type);
        effect.attachTo(anchor, attachOffsetX, attachOffsetY);
        return effect;
    }

    /**
     * Same as spawnOnAnchor, but the horizontal scale is set before attaching.
     */
    public  EffectInstance spawnOnAnchorScaled(SpriteEntity anchor, EffectType type, float scale, float attachOffsetX, float attachOffsetY){
        EffectInstance effect = spawnScaled(anchor.getPosition(), scale, type);
        effect.attachTo(anchor, attachOffsetX, attachOffsetY);
        return effect;
    }

    /**
     * Scale is assigned after spawn, so it replaces the random ±1 flip that spawn gives
     * electricalZap. Negative values mirror the frame, because render passes scale as the x scale.
     */
    public EffectInstance spawnScaled(Vector2 position, float scale, EffectType type) {
        EffectInstance effect = spawn(position, type);
        effect.scale = scale;
        return effect;
    }

    /**
     * Claims the first entry whose inUse is false, or appends a new one when all are busy, so the
     * pool grows to the peak number of effects alive at once. reset marks the entry in use and
     * clears any earlier attachment, fade and custom timing before the fields below are set.
     */
    public EffectInstance spawn(Vector2 position, EffectType type) {
        EffectInstance item = null;
        for(EffectInstance entry : effects){
            if(!entry.inUse){
                item = entry;
                entry.reset();
                break;
            }
        }
        if(item == null){
            item = new EffectInstance(this);
            item.reset();
            effects.add(item);
        }
        // The coordinates are copied, so later changes to the passed vector do not move the
        // effect.
        item.posX = position.x;
        item.posY = position.y;
        if(type == EffectType.explosion){
            item.animation = explosionAnim;
        } else if(type == EffectType.bullet_hit_wall){
            item.animation = bulletHitWallAnim;
        }else if( type ==  EffectType.poof_straight){
            item.animation = poofStraightAnim;
        }else if( type ==  EffectType.poof_angle){
            item.animation = poofAngleAnim;
        }else if(type == EffectType.poof_reversed_angle){
            item.animation = poofReversedAngleAnim;
        }else if(type == EffectType.rocketSmoke){
            item.animation = rocketSmokeAnim;
        }else if(type == EffectType.electricalZap){
            item.animation = electricalZapAnim;
            // The random sign mirrors the zap horizontally. Each zap also gets its own frame
            // duration between 1/13 s and 1/7 s, which render swaps into the shared animation.
            item.scale = MathUtils.randomBoolean() ? 1f : -1f;
            item.setCustomKeyframeDuration(MathUtils.random(1/13f, 1/7f));
        }else if(type == EffectType.waterDrip){
            item.animation = waterDripAnim;
        }else if(type == EffectType.rockfallAngled){
            item.animation = rockfallAngledAnim;
        }else if(type == EffectType.redSentryDestroy){
            item.animation = redSentryDestroyAnim;
        }else if(type == EffectType.bluSentryDestroy){
            item.animation = bluSentryDestroyAnim;
        }else if(type == EffectType.blood1){
            item.animation = blood1Anim;
        }else if(type == EffectType.blood2){
            item.animation = blood2Anim;
        }else if(type == EffectType.blood3){
            item.animation = blood3Anim;
        }else if(type == EffectType.hugeExplosion){
            item.animation = hugeExplosionAnim;
        }
        else if(type == EffectType.fire1){
            item.animation = fire1Anim;
        }
        // The effect clock is ScaleSettings.getTime(); elapsed time and fades are measured
        // against it.
        item.startTime = ScaleSettings.getTime();
        // type later decides the draw offsets in render and the layer chosen by getParticleLayer.
        item.type = type;

        //playsound
        if(type == EffectType.explosion){
            // Only plain explosions play a sound, through the layer's spatial audio manager at the spawn
            // position.
            context.getSpatialAudioManager().playAt("explosion", position);
        }
        return item;
    }

    /**
     * Builds a multi-line dump: the pool size and renderCount first, then the toString of each
     * entry currently in use.
     */
    public String debugInfo(){
        String log = "items: "+ effects.size +" lastRendered " + renderCount + "\n";
        for(int i=0; i < effects.size; i++) {
            EffectInstance item = effects.get(i);
            if (item.inUse) {
                log = log + item.toString() +"\n";
            }
        }
        return log;
    }

    /**
     * Detaching freezes the effect where it is. The current world position and the anchor's
     * rotation in degrees are copied into posX, posY and rotation first, because once attachedTo
     * is null getX, getY and getRotation return those stored values instead of the spawn point. On
     * an effect that is already detached, this only restarts the fade.
     */
    public void fadeOut(EffectInstance effectInstance, float duration){
        if(effectInstance.attachedTo != null){
            effectInstance.posX = effectInstance.getX();
            effectInstance.posY = effectInstance.getY();
            effectInstance.rotation = effectInstance.attachedTo.getRotationDegrees();
            effectInstance.attachedTo = null;
        }
        // From here getFadeAlpha falls from 1 to 0 over duration seconds of the effect clock. For
        // looping animations, isFinished turns true at that point.
        effectInstance.fadeStartTime = ScaleSettings.getTime();
        effectInstance.fadeDuration = duration;
    }

    /**
     * Must be called once per frame after the clock advances. Each in-use entry is either queued
     * for drawing or, once finished, freed for spawn to reuse.
     */
    public void render(SpriteRenderer spriteRenderer) {

        Iterator i = effects.iterator();
        while(i.hasNext()){
            renderCount ++;
            EffectInstance item = (EffectInstance) i.next();
            if (item.inUse) {
                //cant render unstarted effects
                if(item.getElapsedTime()  < 0){
                    continue;
                }
                // The shared animation's duration is saved so that a custom per-entry duration,
                // such as a zap's, applies to this lookup alone.
                float originalFrameDuration = item.animation.getFrameDuration();
                if(item.getCustomKeyframeDuration() != 0){
                    item.animation.setFrameDuration(item.getCustomKeyframeDuration());
                }

                // A finished entry is freed and is not drawn in this pass.
                if(item.isFinished()){
                    item.inUse = false;
                }else{
                    TextureRegion frame =  item.animation.getKeyFrame(item.getElapsedTime());
                    // Restoring the duration straight after the lookup keeps other entries of the
                    // same kind on the loaded duration.
                    item.animation.setFrameDuration(originalFrameDuration);
                    // Pixels become world units at 0.1 each. A 64×32 region is drawn 6.4×3.2, and
                    // the default offset of (-3.2, -1.6) centres it on the effect position.
                    float w = frame.getRegionWidth() * 0.1f;
                    float h = frame.getRegionHeight() * 0.1f;
                    float drawX = -w / 2f;
                    float drawY = -h / 2f;
                    // poof_straight keeps the horizontal centring but rests its bottom edge on the
                    // position.
                    if(item.type == EffectType.poof_straight){
                        drawY =0;
                    }
                    else if(item.type == EffectType.poof_angle){
                        // poof_angle puts its right edge on the position and lifts the frame by
                        // 0.2.
                        drawX = -w;
                        drawY = 0.2f;
                    }
                    else if(item.type == EffectType.blood1 || item.type == EffectType.blood2 || item.type == EffectType.blood3){
                        // Blood with scale 1 is drawn to the left of the position. With any other
                        // scale the frame starts at the position.
                        drawX = item.scale == 1 ? -w : 0;
                    }
                    else if(item.type == EffectType.hugeExplosion){
                        // hugeExplosion uses the position as the frame's corner instead of its
                        // centre.
                        drawX = 0;
                        drawY = 0;
                    }
                    // The fade alpha is written into the entry's own Color every frame. reset
                    // returns that Color to opaque white when the entry is reused.
                    item.color.a = item.getFadeAlpha();
                    // The frame's centre (w/2, h/2) is passed as the origin for scale and
                    // rotation. scale is the x scale only; the y scale stays 1.
                    spriteRenderer.queueTinted(frame, item.color, item.getX() + drawX, item.getY() + drawY, item.getParticleLayer(), w / 2f, h / 2f, w, h, item.scale, 1f, item.getRotation());
                }
            }
        }
    }


    /**
     * Same as spawn.
     */
    public EffectInstance spawnEffect(Vector2 position, EffectType explosion) {
        return  spawn(position, explosion);
    }
}
