/*
 * Collects sprite draws into a fixed pool of 1000 reusable QueuedSprite slots and replays them
 * through one SpriteBatch. The queue methods fill the next slot and drop the draw once the pool is
 * full. renderAll then draws layer by layer from 0 to RenderLayer.topMost, in queue order within
 * each layer, and empties the queue. Per item, renderItem can apply a scissor rectangle. For
 * flip-buffer items it instead renders the region into a small offscreen frame buffer and draws
 * that back, ending and restarting the batch around each state change.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class SpriteRenderer
{
    private SpriteBatch batch;
    /**
     * Default tint for queue and queueClipped and for the offscreen pass; each slot copies it at
     * construction.
     */
    Color tint = new Color(1, 1, 1, 1);
    private FrameBufferStack bufferManager;
    /**
     * When true, no frame buffer, camera or frameRegion is created, and flip-buffer items get an
     * ordinary draw instead.
     */
    private boolean noBuffer;

    private FrameBuffer frameBuffer;
    private OrthographicCamera camera;
    private TextureRegion frameRegion;

    private QueuedSprite[] items;
    private int queueSize = 0;

    public SpriteRenderer(SpriteBatch batch, boolean noBuffer)
    {
        this.batch = batch;
        // Slots are allocated once; queueing overwrites their fields instead of allocating new
        // objects each frame.
        this.items = new QueuedSprite[1000];
        for (int i = 0; i < this.items.length; i++)
            this.items[i] = new QueuedSprite(this);

        if (!noBuffer) {
            this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 64, 64, false);
            this.frameBuffer.getColorBufferTexture().setFilter(
                    Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            float size = 64;

            // A 64×64 view matching the buffer and centred on the origin, so drawing at (0, 0)
            // puts the region's corner at the buffer's centre.
            this.camera = new OrthographicCamera(size, size);

            Texture texture = this.frameBuffer.getColorBufferTexture();

            this.frameRegion = new TextureRegion(texture);
            // Frame buffer textures come out vertically inverted, so the region is flipped to draw
            // upright.
            this.frameRegion.flip(false, true);
        }
        this.bufferManager = new FrameBufferStack();
        this.noBuffer = noBuffer;
    }

    private void renderItem(QueuedSprite sprite, Matrix4 projection)
    {
        boolean pushedScissors = false;
        
        if (sprite.scissor != null)
        {
            // Ending and restarting the batch flushes the draws queued before this item, so the
            // scissor applies only to this item.
            batch.end();
            batch.begin();
            pushedScissors = ScissorStack.pushScissors(sprite.scissor);
        }
        if (sprite.region != null) {
        	// Draws the region at ten times size (origin divided by 0.1) into the buffer, using
        	// the renderer tint and the default shader. It then restores the shader and projection
        	// and draws the buffer back at 0.1 scale with the sprite tint. This path uses the
        	// region's pixel size and scaleX; the sprite's width, height and scaleY are not used.
        	if (sprite.useFlipBuffer && !noBuffer) {
            	batch.end();

                ShaderProgram shader = batch.getShader();

                // render the region into the offscreen buffer first
                getBufferManager().push(frameBuffer);
                // A transparent clear, so only the drawn region shows when the buffer is
                // composited back.
                Gdx.gl.glClearColor(1, 1, 1, 0);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                batch.setProjectionMatrix(camera.combined);
                batch.setShader(null);
                batch.setColor(tint);
                batch.begin();
                {
                    TextureRegion r = sprite.region;
                    float angle = sprite.rotation;
                    batch.draw(r, 0, 0, sprite.originX / 0.1f, sprite.originY / 0.1f, r.getRegionWidth(),
                            r.getRegionHeight(), sprite.scaleX, 1, angle);
                }
                batch.end();
                getBufferManager().pop();
                batch.setShader(shader);
                batch.setColor(sprite.tint);
                batch.begin();
                batch.setProjectionMatrix(projection);

                // Half the buffer at world scale is 64 / 2 × 0.1 = 3.2, so the 6.4-unit quad is
                // centred on the sprite position, which is where the region's corner sits.
                float OFFSET_X = frameRegion.getRegionWidth() / 2.0f * 0.1f;
                float OFFSET_Y = frameRegion.getRegionHeight() / 2.0f * 0.1f;
                batch.draw(frameRegion, sprite.x - OFFSET_X, sprite.y - OFFSET_Y, sprite.originX, sprite.originY,
                        frameRegion.getRegionWidth() * 0.1f, frameRegion.getRegionHeight() * 0.1f, 1, 1, 0);
            }
            else
            {
                batch.setColor(sprite.tint);
                batch.draw(sprite.region, sprite.x, sprite.y, sprite.originX, sprite.originY, sprite.width, sprite.height, sprite.scaleX, sprite.scaleY, sprite.rotation);
            }
        }
        else if (sprite.texture != null)
        {
            batch.setColor(sprite.tint);
            batch.draw(sprite.texture, sprite.x, sprite.y, sprite.originX, sprite.originY, sprite.width, sprite.height, sprite.scaleX, sprite.scaleY, sprite.rotation, 0, 0, 1, 1, false, false);
        }
        
        if (sprite.scissor != null)
        {
            // Flushing sends the clipped draw while its scissor is still active; the pop happens
            // only if pushScissors accepted the rectangle.
            batch.flush();
            if (pushedScissors)
                ScissorStack.popScissors();
        }
    }

    public Matrix4 getTransform()
    {
        return batch.getTransformMatrix();
    }

    public void queue(TextureRegion region, float x, float y, RenderLayer layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation)
    {
        queueTinted(region, tint, x, y, layer, originX, originY, width, height, scaleX, scaleY, rotation);
    }

    public void queueClipped(TextureRegion region, float x, float y, RenderLayer layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, Rectangle scissor)
    {
        queueTintedClipped(region, tint, x, y, layer, originX, originY, width, height, scaleX, scaleY, rotation, scissor);
    }

    public void queueTinted(TextureRegion region, Color tint, float x, float y, RenderLayer layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation)
    {
        queueTintedFlagged(region, tint, x, y, layer, originX, originY, width, height, scaleX, scaleY, rotation, false);
    }

    public void queueTintedClipped(TextureRegion region, Color tint, float x, float y, RenderLayer layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, Rectangle scissor)
    {
        // When all 1000 slots are in use, the draw is silently dropped until renderAll resets the
        // count.
        if (this.queueSize >= this.items.length)
            return;

        this.items[this.queueSize].region = region;
        this.items[this.queueSize].texture = null;
        this.items[this.queueSize].tint.set(tint);
        this.items[this.queueSize].tint.a = tint.a;
        this.items[this.queueSize].x = x;
        this.items[this.queueSize].y = y;
        this.items[this.queueSize].layer = layer.ordinal();
        this.items[this.queueSize].originX = originX;
        this.items[this.queueSize].originY = originY;
        this.items[this.queueSize].width = width;
        this.items[this.queueSize].height = height;
        this.items[this.queueSize].scaleX = scaleX;
        this.items[this.queueSize].scaleY = scaleY;
        this.items[this.queueSize].rotation = rotation;
        // Only this path sets a scissor, and it always clears useFlipBuffer, while
        // queueTintedFlagged clears the scissor, so an item is never both clipped and
        // flip-buffered.
        this.items[this.queueSize].scissor = scissor;
        this.items[this.queueSize].useFlipBuffer = false;

        this.queueSize++;
    }

    public void queueTintedFlagged(TextureRegion region, Color tint, float x, float y, RenderLayer layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, boolean useFlipBuffer)
    {
        if (this.queueSize >= this.items.length)
            return;

        this.items[this.queueSize].region = region;
        this.items[this.queueSize].texture = null;
        this.items[this.queueSize].tint.set(tint);
        this.items[this.queueSize].x = x;
        this.items[this.queueSize].y = y;
        this.items[this.queueSize].layer = layer.ordinal();
        this.items[this.queueSize].originX = originX;
        this.items[this.queueSize].originY = originY;
        this.items[this.queueSize].width = width;
        this.items[this.queueSize].height = height;
        this.items[this.queueSize].scaleX = scaleX;
        this.items[this.queueSize].scaleY = scaleY;
        this.items[this.queueSize].rotation = rotation;
        this.items[this.queueSize].scissor = null;
        this.items[this.queueSize].useFlipBuffer = useFlipBuffer;

        this.queueSize++;
    }

    /**
     * Draws layers from 0 up to and including topMost. The queue is emptied afterwards.
     */
    public void renderAll(Matrix4 projection)
    {
        batch.setProjectionMatrix(projection);
        batch.begin();
        // Each layer rescans the whole queue, so the cost is layers × queued items; items on a
        // layer above topMost are never drawn.
        for (int layer = 0; layer <= RenderLayer.topMost.ordinal(); layer++)
        {
            for(int i = 0; i < this.queueSize; i++)
            {
                if (this.items[i].layer == layer)
                    this.renderItem(this.items[i], projection);
            }
        }
        batch.end();
        // Resetting the count is all that empties the queue; slot contents remain until they are
        // overwritten.
        this.queueSize = 0;
    }

    public void dispose()
    {
        this.items = null;
        this.batch.setShader(null);
        // A frame buffer exists only when the renderer was built with noBuffer false.
        if (this.frameBuffer != null)
            this.frameBuffer.dispose();
    }

    public void setProjection(Matrix4 projection)
    {
        this.batch.setProjectionMatrix(projection);
    }

    public SpriteBatch getBatch()
    {
        return this.batch;
    }

    public FrameBufferStack getBufferManager() {
        return this.bufferManager;
    }
}
