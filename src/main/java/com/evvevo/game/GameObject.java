/*
 * Base for drawable world objects. Each one registers itself with the GameWorld passed to its
 * constructor and adds up elapsed time in update. In render it draws its current texture centred
 * on its position through the ZSpriteBatch, using the stored tint, alpha, scale, depth and angle.
 * Objects are never removed here: destroyMe only sets a flag that render checks, and a disabled
 * object draws nothing.
 */
package com.evvevo.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.evvevo.game.utils.ZSpriteBatch;

// Basic game object class.
public abstract class GameObject {
    /**
     * Set by destroyMe; once true, render stops drawing the object even while it is still enabled.
     */
    public boolean isFlaggedForDestroy = false;
    protected final GameWorld gameWorld;
    protected float alpha;
    protected Color color;

    protected Animation renderingAnimation;
    protected long renderingAnimationBeginTime;
    protected TextureRegion renderingTexture;

    /**
     * Depth handed to the batch on every draw; starts on the top-most layer.
     */
    protected RenderZIndex z = RenderZIndex.topMost;
    private float width;
    private float height;
    private Vector2 position;
    private Vector2 drawingScale;
    private float elapsedTime;
    private boolean isEnabled = true;

    /**
     * The object is added to the world before its own fields are assigned, so the world holds it
     * from the start of construction.
     */
    public GameObject(GameWorld gameWorld) {
        gameWorld.addWorldObject(this);
        this.gameWorld = gameWorld;
        drawingScale = new Vector2(1.0f, 1.0f);
        alpha = 1.0f;
        position = new Vector2();
        color = new Color(Color.WHITE);
    }

    protected GameWorld getGameWorld() {
        return gameWorld;
    }

    protected World getBox2dWorld() {
        return gameWorld.getBox2dWorld();
    }

    public float getPosX() {
        return position.x;
    }

    public float getPosY() {
        return position.y;
    }

    public Vector2 getPosition() {
        return position;
    }

    public float getAngleDeg() {
        return 0;
    }

    /**
     * Converts the degree angle; with the default of 0 the result is 0, and a subclass returning
     * 90 gets about 1.5708.
     */
    public float getAngleRad() {
        return getAngleDeg() * MathUtils.degRad;
    }

    public void update(float delta) {
        elapsedTime += delta;
    }

    public void render(ZSpriteBatch batch) {
        if (!isEnabled) {
            return;
        }

        if (renderingTexture != null && !isFlaggedForDestroy) {
            if (isVisibleInCameraViewport()) {
                // Alpha is copied into the tint colour on every draw, so setAlpha takes effect on
                // the next frame without changing the colour's RGB.
                color.a = getAlpha();
                // The x and y passed are the lower-left corner (position minus half the size) and
                // the origin is half the size, so scaling and rotation happen around the centre;
                // e.g. width 2 at x 10 draws from x 9 to 11.
                batch.draw(renderingTexture, color, getPosX() - getWidth() / 2f, getPosY() - getHeight() / 2f, z,
                           getWidth() / 2f, getHeight() / 2f, getWidth(), getHeight(), drawingScale.x,
                        drawingScale.y, getAngleDeg());
            }
        }
    }

    public void destroyMe() {
        isFlaggedForDestroy = true;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Keeps the given vector itself rather than copying it, so later changes to that vector move
     * the object, and setPosition(x, y) afterwards writes into the same vector.
     */
    public void setPosition(Vector2 position) {
        this.position = position;
    }

    public void setPosition(float positionX, float positionY) {
        this.position.set(positionX, positionY);
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    public void setRenderingTexture(TextureRegion renderingTexture) {
        this.renderingTexture = renderingTexture;
    }

    /**
     * Clears the static texture, so the texture and the animation are not both set at once.
     */
    public void setRenderingAnimation(Animation renderingAnimation, long renderingAnimationBeginTime) {
        this.renderingAnimation = renderingAnimation;
        this.renderingTexture = null;
        this.renderingAnimationBeginTime = renderingAnimationBeginTime;
    }

    /**
     * The animation time is wall-clock milliseconds since the begin time, converted to seconds;
     * begun at 1000 ms and read at 2500 ms, it asks for the key frame at 1.5 s. Without an
     * animation the static texture is returned.
     */
    public TextureRegion getThisFrameRenderingRegion() {
        return renderingAnimation != null ? renderingAnimation.getKeyFrame(
                (System.currentTimeMillis() - renderingAnimationBeginTime) / 1000f) :
               renderingTexture;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Culling asks the world's camera whether the box centred on the position, with this width and
     * height, is in view.
     */
    public boolean isVisibleInCameraViewport() {
        return getGameWorld().getCamera().canSee(getPosX(), getPosY(), getWidth(), getHeight());
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }
}
