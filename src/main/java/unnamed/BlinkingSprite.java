/*
 * Draws an animated sprite that loops an idle animation and now and then swaps in a single blink
 * before returning to idle. The constructor builds both animations from atlas frame lists, and
 * render is the only place the state advances, comparing ScaleSettings.getTime() against a stored
 * start time. The alternate flag picks which animation is current, and stateStartTime is reset at
 * each switch so elapsedTime() restarts from zero.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Loops an idle animation and, every 2 to 5 time units, plays a blink animation once, measured
 * against ScaleSettings.getTime() as the clock.
 */
public class BlinkingSprite extends SpriteEntity {
    private boolean facingRight;

    private Animation<TextureRegion> idleAnimation;
    private Animation<TextureRegion> blinkAnimation;
    private boolean alternate;
    /**
     * Clock value at which the current animation began. elapsedTime() measures from it.
     */
    private float stateStartTime;
    /**
     * Starts at zero, so the first blink comes as soon as the first idle loop finishes, provided
     * the clock is not below zero.
     */
    private float nextAlternateTime;

    public BlinkingSprite(GameWorld gameWorld, boolean facingRight) {
        super(gameWorld);
        this.facingRight = facingRight;

        setWidth(1.1f);
        setHeight(1f);
        layer = RenderLayer.mapLayer5;

        final TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();

        TextureRegion[] frames = new TextureRegion[AtlasPaths.blackcatAnim1Frames.length];
        for (int i = 0; i < AtlasPaths.blackcatAnim1Frames.length; i++) {
            frames[i] = atlas.findRegion(AtlasPaths.blackcatAnim1Frames[i]);
        }
        idleAnimation = new Animation<TextureRegion>(0.1f, frames);

        frames = new TextureRegion[AtlasPaths.blackcatAnim2Frames.length];
        for (int i = 0; i < AtlasPaths.blackcatAnim2Frames.length; i++) {
            frames[i] = atlas.findRegion(AtlasPaths.blackcatAnim2Frames[i]);
        }
        blinkAnimation = new Animation<TextureRegion>(0.1f, frames);
    }

    private float elapsedTime() {
        return ScaleSettings.getTime() - stateStartTime;
    }

    @Override
    public void render(SpriteRenderer spriteRenderer) {
        super.render(spriteRenderer);
        // State is only checked while in view. Off screen the clock keeps running, so on return
        // the idle loop counts as finished and the next check either blinks or wraps.
        if (!isInView()) return;

        if (!alternate) {
            if (idleAnimation.isAnimationFinished(elapsedTime())) {
                if (ScaleSettings.getTime() >= nextAlternateTime) {
                    alternate = true;
                    stateStartTime = ScaleSettings.getTime();
                } else {
                    // Carries the overshoot into the next loop to keep its phase: if the idle loop
                    // lasts 0.4 and 0.43 has elapsed, the start moves back 0.03 so the new loop
                    // begins at 0.03 rather than 0.
                    float loopTimes = elapsedTime() - idleAnimation.getAnimationDuration();
                    stateStartTime = ScaleSettings.getTime() - loopTimes;
                }
            }
        }

        // Can run in the same frame as the switch above, where elapsed time is zero and the blink
        // is not yet finished.
        if (alternate) {
            if (blinkAnimation.isAnimationFinished(elapsedTime())) {
                alternate = false;
                stateStartTime = ScaleSettings.getTime();
                // After one blink, idle resumes and the next blink is scheduled 2 to 5 clock units
                // ahead.
                nextAlternateTime = ScaleSettings.getTime() + MathUtils.random(2f, 5f);
            }
        }

        float animTime = elapsedTime();

        TextureRegion frame = alternate
                ? blinkAnimation.getKeyFrame(animTime)
                : idleAnimation.getKeyFrame(animTime);

        // Drawn size is the region's pixel size times 0.1, so a 20-pixel-wide frame is 2 units
        // wide.
        float width = frame.getRegionWidth() * 0.1f;
        float height = frame.getRegionHeight() * 0.1f;
        float rotation = 0.0f;
        // Centred horizontally on the entity's x with a centre origin, so the x scale of -1
        // mirrors the frame in place when facing left.
        spriteRenderer.queue(frame, getX() - width / 2f, getY(), layer,
                width / 2f, height / 2f, width, height,
                facingRight ? 1.0f : -1.0f, 1.0f, rotation);
    }
}
