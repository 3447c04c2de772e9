/*
 * Draws an Image clipped to a rectangle anchored at its position and sized by clipWidth and
 * clipHeight, by pushing a scissor area around the inherited draw.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class ClippedImage extends Image {

    /**
     * Receives the screen-space scissor rectangle that calculateScissors derives from widgetBounds
     * on each draw.
     */
    private Rectangle scissorBounds = new Rectangle();

    /**
     * Reusable rectangle used for intermediate calculations
     */
    private Rectangle widgetBounds = new Rectangle();

    /**
     * The clip size starts as the image's size at construction and changes only through
     * setClipSize, not when the image is resized later.
     */
    private float clipWidth;
    private float clipHeight;

    public ClippedImage() {
        super();
        clipWidth = getWidth();
        clipHeight = getHeight();
    }

    public ClippedImage(TextureRegion region) {
        super(region);
        clipWidth = getWidth();
        clipHeight = getHeight();
    }

    public void setClipSize(float clipWidth, float clipHeight) {
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ending and restarting the batch renders the sprites queued before this image, so the
        // scissor does not cut them.
        batch.end();
        batch.begin();

        widgetBounds.x = getX();
        widgetBounds.y = getY();

        widgetBounds.width = clipWidth;
        widgetBounds.height = clipHeight;

        ScissorStack.calculateScissors(
                getStage().getCamera(), batch.getTransformMatrix(),
                widgetBounds, scissorBounds);

        // A false result means the clip area is empty, so nothing is drawn and there is nothing to
        // pop.
        boolean pushed = ScissorStack.pushScissors(scissorBounds);
        if (!pushed) {
            return;
        }

        super.draw(batch, parentAlpha);

        // Flushing renders the image while the scissor is still active; popping first would leave
        // the queued image unclipped.
        batch.flush();

        if (pushed) {
            ScissorStack.popScissors();
        }
    }
}
