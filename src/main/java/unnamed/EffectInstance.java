/*
 * Holds the state of one pooled visual effect and answers elapsed-time, finish, fade, position and
 * layer queries for AnimationEffectManager. While attached, it reads its position and rotation
 * from its anchor on each call and turns its stored offset by the anchor's rotation. Once it is
 * detached, or once the anchor is destroyed, it falls back to its stored values. reset prepares a
 * pooled instance for reuse and marks it in use.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * One pooled effect. Times use ScaleSettings.getTime(), and a fadeStartTime of 0 means no fade
 * has started.
 */
public class  EffectInstance {
    final AnimationEffectManager owner;
    public boolean inUse;
    public EffectType type;
    /**
     * Horizontal scale. render passes it as the x scale, so -1 mirrors the frame.
     */
    public float scale;
    public Color color;
    public Animation<TextureRegion> animation;
    public float startTime;
    public float fadeStartTime;
    public float fadeDuration;
    /**
     * World position, used when the effect is not attached or after its anchor is destroyed.
     */
    float posX;
    float posY;
    /**
     * Zero means the animation's own frame duration applies. Any other value is swapped in by
     * render for this instance only.
     */
    private float customKeyframeDuration;
    /**
     * Rotation in degrees, used when detached. fadeOut copies the anchor's last rotation here.
     */
    float rotation;
    SpriteEntity attachedTo;
    private float attachOffsetX;
    private float attachOffsetY;


    public EffectInstance(AnimationEffectManager owner) {
        this.owner = owner;
        scale = 1;
        color = new Color(Color.WHITE);
    }

    public float getCustomKeyframeDuration() {
        return customKeyframeDuration;
    }

    public void setCustomKeyframeDuration(float customKeyframeDuration) {
        this.customKeyframeDuration = customKeyframeDuration;
    }

    public void attachTo(SpriteEntity anchor, float attachOffsetX, float attachOffsetY) {
        this.attachedTo = anchor;
        this.attachOffsetX = attachOffsetX;
        this.attachOffsetY = attachOffsetY;
    }

    /**
     * Looping animations never end on their own: they finish only after a fade has started and
     * fadeDuration seconds have passed since fadeStartTime. Other play modes finish when the
     * animation reports its last frame done at the current elapsed time.
     */
    public boolean isFinished(){
        return animation.getPlayMode() == Animation.PlayMode.LOOP
                ? fadeStartTime == 0 ? false : ScaleSettings.getTime() >= fadeStartTime + fadeDuration
                : animation.isAnimationFinished(getElapsedTime()) ;
    }

    public float getElapsedTime() {
        return ScaleSettings.getTime() - startTime;
    }

    public float getFadeAlpha() {
        // Falls linearly from 1 at fadeStartTime. With fadeDuration 0.5 and 0.25 s elapsed, the
        // alpha is 1 - 0.25/0.5 = 0.5.
        return fadeStartTime == 0 ? 1f : 1 + ((ScaleSettings.getTime() - fadeStartTime) / fadeDuration * -1);
    }

    /**
     * Chooses the draw layer from type. Poofs, bullet hits, rocket smoke, blood and the huge
     * explosion go behind platforms, sentry destruction goes on the sentry layer, and every other
     * kind goes on the topmost particle layer.
     */
    public RenderLayer getParticleLayer() {
        switch (type){
            case poof_straight:
            case poof_angle:
            case poof_reversed_angle:
            case bullet_hit_wall:
            case rocketSmoke:
            case blood1:
            case blood2:
            case blood3:
                return RenderLayer.particlesBehindPlatforms;
            case redSentryDestroy:
            case bluSentryDestroy:
                return RenderLayer.sentry;
            case hugeExplosion:
                return RenderLayer.particlesBehindPlatforms;
            default:
                return  RenderLayer.particlesTopMost;

        }
    }

    public float getX() {
        if(attachedTo == null ||  attachedTo.destroyed){
            return posX;
        }
        float rot = attachedTo.getRotation();
        // The offset is rotated by the anchor's rotation, which MathUtils treats as radians. For
        // example, offset (1, 0) at rotation π/2 adds 0 to the anchor's x here, while getY adds 1.
        return attachedTo.getX() + (attachOffsetX * MathUtils.cos(rot)) - (attachOffsetY * MathUtils.sin(rot));
    }

    public float getY() {
        if(attachedTo == null || attachedTo.destroyed){
            return posY;
        }
        float rot = attachedTo.getRotation();
        return (attachedTo.getY() + (attachOffsetX * MathUtils.sin(rot)) + (attachOffsetY * MathUtils.cos(rot)));
    }

    public float getRotation() {
        // While attached, rotation follows the anchor in degrees.
        return attachedTo == null || attachedTo.destroyed ? rotation :  attachedTo.getRotationDegrees() ;
    }

    public void reset() {
        type = null;
        posX = 0;
        posY = 0;
        scale = 1;
        animation = null;
        customKeyframeDuration = 0;
        rotation = 0;
        startTime = 0;
        attachedTo = null;
        attachOffsetX = 0;
        attachOffsetY = 0;
        fadeStartTime = 0;
        fadeDuration= 0;
        // Setting inUse here is how spawn claims the entry.
        inUse = true;
        // The colour is reset in place because render overwrites its alpha with the fade value.
        color.set(Color.WHITE);
    }

    @Override
    public String toString() {
        String log = " isBeingUsed " + inUse +"\n";
        log = log + " type " + type +"\n";
        log = log + " position" + " x:" + posX + " y:" + posY + "\n";
        log = log + " xscale:" + scale + "\n" ;
        log = log + " customKeyframeDuration:" + customKeyframeDuration + "\n";
        log = log + " rotation:" + rotation + "\n";
        log = log + " beginTime:" + startTime + "\n";
        log = log + " current time passed:" + ScaleSettings.getTime() + "\n";
        log = log + " attachedToGameObject:" + (attachedTo != null ? attachedTo.getClass().getName() : "null") + "\n";
        log = log + " attachedToGameObjectOffset" + " x:" + attachOffsetX + " y: " + attachOffsetY + "\n";
        log = log + " fadeDestroyBeginTime" + fadeStartTime + "\n";
        log = log + " fadeDestroyDuration" + fadeDuration + "\n";
        log = log + " color" + color.toString() + "\n";
        log = log + " animation play mode " + animation.getPlayMode() + " frame duration: " + animation.getFrameDuration() + " anim duration: " + animation.getAnimationDuration() + "\n";
        return log;
    }
}
