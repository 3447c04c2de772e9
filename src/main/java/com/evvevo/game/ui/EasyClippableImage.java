/*
 * An Image that draws only the part inside a clip rectangle starting at its own position and sized
 * by setClipSize. It does this with a scissor test around the normal Image drawing.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class EasyClippableImage extends Image {
    private Rectangle scissors;
    private Rectangle clipBounds;
    private float clipWidth;
    private float clipHeight;

    public EasyClippableImage() {
        super();
        this.scissors = new Rectangle();
        this.clipBounds = new Rectangle();
        // The clip defaults to the image's size right after super() until setClipSize replaces it.
        this.clipWidth = getWidth();
        this.clipHeight = getHeight();
    }

    public void setClipSize(float clipWidth, float clipHeight) {
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
    }

    public EasyClippableImage(TextureRegion textureRegion) {
        super(textureRegion);
        this.scissors = new Rectangle();
        this.clipBounds = new Rectangle();
        this.clipWidth = getWidth();
        this.clipHeight = getHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ending and restarting the batch draws everything queued so far, so the scissor below
        // clips only this image.
        batch.end();
        batch.begin();

        clipBounds.x = getX();
        clipBounds.y = getY();
        clipBounds.width = clipWidth;
        clipBounds.height = clipHeight;

        ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), clipBounds, scissors);
        boolean pushed = ScissorStack.pushScissors(scissors);
        // pushScissors returns false for an empty scissor area, and in that case the image is not
        // drawn.
        if (!pushed) {
            return;
        }

        super.draw(batch, parentAlpha);

        // Flushing while the scissor is still pushed sends this image's vertices under the clip
        // before it is popped.
        batch.flush();

        if (pushed) {
            ScissorStack.popScissors();
        }
    }
}
