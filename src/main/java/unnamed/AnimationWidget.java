/*
 * Displays a frame-based animation as a scene2d widget, advancing its own clock in act and picking
 * the current frame from that clock in draw. Layout fits the first frame into the widget's bounds
 * with the configured Scaling and stores the resulting draw size and alignment offsets in fields.
 * Draw validates first so those fields are current before use. Preferred size is the size of the
 * frame at time zero, so swapping the animation can change how parents lay it out.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Scaling;

public class AnimationWidget extends Widget
{
    /**
     * Seconds of playback, accumulated only by act; it can be read or reset directly, and draw
     * passes it to getKeyFrame.
     */
    public float stateTime;
    private float offsetX;
    private float offsetY;
    private float drawWidth;
    private float drawHeight;
    private Animation<TextureRegion> animation;
    private TextureRegion currentFrame;
    private int alignment;
    private Scaling scaling;

    public float getStateTime()
    {
        return stateTime;
    }

    public void setStateTime(float stateTime)
    {
        this.stateTime = stateTime;
    }

    public void setPlayMode(PlayMode playMode)
    {
        animation.setPlayMode(playMode);
    }

    /**
     * Invalidates the hierarchy when a new non-null animation differs from the current one, or
     * when clearing it while the current preferred size is non-zero. getPrefWidth/getPrefHeight
     * are evaluated before the assignment, so they reflect the old animation; clearing an already
     * empty widget causes no relayout.
     */
    public void setAnimation(Animation<TextureRegion> newAnimation)
    {
        if((newAnimation != null ? animation != newAnimation : getPrefWidth() != 0.0F || getPrefHeight() != 0.0F))
        {
            invalidateHierarchy();
            animation = newAnimation;
            return;
        } else
        {
            animation = newAnimation;
            return;
        }
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // Without this the frame would never advance, since draw reads only stateTime.
        stateTime += delta;
    }

    public Animation<TextureRegion> getAnimation()
    {
        return animation;
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // Runs layout if it is pending, so drawWidth, drawHeight and the offsets match the current
        // bounds.
        validate();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float x = getX();
        float y = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        if(animation != null)
        {
            currentFrame = animation.getKeyFrame(stateTime);
            float rotation = getRotation();
            // With scale or rotation, the origin is passed relative to the frame's corner by
            // subtracting the alignment offsets, so the frame turns about the widget's own origin.
            if(scaleX == 1.0F && scaleY == 1.0F && rotation == 0.0F)
                batch.draw(currentFrame, offsetX + x, offsetY + y, drawWidth, drawHeight);
            else
                batch.draw(currentFrame, offsetX + x, offsetY + y, getOriginX() - offsetX, getOriginY() - offsetY, drawWidth, drawHeight, scaleX, scaleY, rotation);
        }
    }

    @Override
    public float getMinHeight()
    {
        return 0.0F;
    }

    @Override
    public float getMinWidth()
    {
        return 0.0F;
    }

    @Override
    public float getPrefHeight()
    {
        // Measured from the frame at time zero, so animations whose frames differ in size still
        // report a single stable preferred size.
        return animation == null ? 0.0F : animation.getKeyFrame(0.0F).getRegionHeight();
    }

    @Override
    public float getPrefWidth()
    {
        return animation == null ? 0.0F : animation.getKeyFrame(0.0F).getRegionWidth();
    }

    @Override
    public void layout()
    {
        if(animation != null)
        {
            float regionWidth = animation.getKeyFrame(0.0F).getRegionWidth();
            float regionHeight = animation.getKeyFrame(0.0F).getRegionHeight();
            float width = getWidth();
            float height = getHeight();
            // Example: a 32x16 first frame in a 100x100 widget with Scaling.fit gives a 100x50
            // draw size; with centered alignment offsetY becomes 50 - 25 = 25 and offsetX 0. With
            // the default stretch it fills the widget and both offsets are 0.
            Vector2 size = scaling.apply(regionWidth, regionHeight, width, height);
            drawWidth = size.x;
            drawHeight = size.y;
            // alignment bits: 8 = left, 16 = right, 2 = top, 4 = bottom, otherwise centered
            if((alignment & 8) != 0)
                offsetX = 0.0F;
            else
            if((alignment & 0x10) != 0)
                offsetX = width - drawWidth;
            else
                offsetX = width / 2.0F - drawWidth / 2.0F;
            // Vertical offsets count from the bottom, so top alignment puts the frame at height
            // minus drawHeight.
            if((alignment & 2) != 0)
                offsetY = height - drawHeight;
            else
            if((alignment & 4) != 0)
                offsetY = 0.0F;
            else
                offsetY = height / 2.0F - drawHeight / 2.0F;
        }
    }

    public AnimationWidget()
    {
        this(null);
    }

    public AnimationWidget(Animation<TextureRegion> animation)
    {
        // Alignment 1 sets none of bits 2, 4, 8 or 16, so this constructor centers the frame on
        // both axes.
        this(animation, Scaling.stretch, 1);
    }

    public AnimationWidget(Animation<TextureRegion> animation, Scaling scaling, int alignment)
    {
        // A placeholder alignment while setAnimation runs; the requested value overwrites it
        // before layout can use it.
        this.alignment = 1;
        setAnimation(animation);
        this.scaling = scaling;
        this.alignment = alignment;
        // Starts at the first frame's size so the widget is visible even before a parent lays it
        // out.
        setWidth(getPrefWidth());
        setHeight(getPrefHeight());
    }
}
