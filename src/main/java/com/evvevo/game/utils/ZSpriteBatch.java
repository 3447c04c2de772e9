/*
 * Queues sprite draw requests during a frame and replays them in z-layer order, so layering
 * follows RenderZIndex instead of call order. Each draw overload copies its arguments into a
 * preallocated call record. actuallyRender then walks the layers from lowest ordinal to topMost,
 * draws the matching records through the wrapped SpriteBatch and empties the queue. Calls with
 * scissors clip only their own sprite. With pixel-level rotation the region is first rotated at
 * native pixel size in a small offscreen buffer with nearest filtering, and that buffer is then
 * drawn scaled into the world.
 */
package com.evvevo.game.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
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
import com.evvevo.game.RenderZIndex;

/**
 * Just a SpriteBatch replacement that renders everything strictly in 
 * z-level order.
 * Draw method might be slow, so the less calls the better.
 */
public class ZSpriteBatch {
	
	/**
	 * Snapshot of one draw request; exactly one of region or texture is set and decides which
	 * branch executeDraw takes.
	 */
	public class ZSpriteBatchCall {
		TextureRegion region;
		Texture texture;
		Color tint;
		float x, y, originX, originY, width, height, scaleX, scaleY, rotation;
		/** z index of this call. used for ordering. */
		int z;
		/** Set to null if scissors are not being used for this call */
		Rectangle scissors;
		boolean pixelLevelRotation;
		
		ZSpriteBatchCall() {
			// Runs after the outer field initializers, so colorWhite is already set when the
			// constructor builds the pool.
			tint = new Color(colorWhite);
		}
	}
	
	private SpriteBatch batch;
	/**
	 * Fixed pool of MAX_CALLS records, reused every frame so queuing a draw allocates nothing.
	 */
	private ZSpriteBatchCall[] calls;
	private Color colorWhite = new Color(1, 1, 1, 1);
	private int count = 0;
	private static final int MAX_CALLS = 1000;
	public static final int PIXEL_ROTATION_BUFFER_SIZE = 64;
	private FrameBuffer pixelRotBuffer;
	private OrthographicCamera pixelRotCamera;
	private TextureRegion pixelRotTextureRegion;
	private FrameBufferManager fboManager;
	
	public ZSpriteBatch(SpriteBatch batch) {
		this.batch = batch;
		calls = new ZSpriteBatchCall[MAX_CALLS];
		for(int i = 0; i < MAX_CALLS; ++i)
			calls[i] = new ZSpriteBatchCall();
		
		// 64x64 offscreen target for pixel-level rotation; a region drawn this way must fit in it
		// at native pixel size.
		pixelRotBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 
										 PIXEL_ROTATION_BUFFER_SIZE, 
										 PIXEL_ROTATION_BUFFER_SIZE,
										 false);
		
		// Nearest filtering keeps the rotated pixels hard-edged when the buffer is scaled into the
		// world.
		pixelRotBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		
		pixelRotCamera = new OrthographicCamera(PIXEL_ROTATION_BUFFER_SIZE, PIXEL_ROTATION_BUFFER_SIZE);
		Texture tex = pixelRotBuffer.getColorBufferTexture();
		pixelRotTextureRegion = new TextureRegion(tex);
		// Flipped vertically because a framebuffer's color texture is stored upside down relative
		// to SpriteBatch drawing.
		pixelRotTextureRegion.flip(false, true);
		
		fboManager = new FrameBufferManager();
	}
	
	public void draw(TextureRegion region, float x, float y, RenderZIndex z, float originX,
			float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		draw(region, colorWhite, x, y, z, originX, originY, width, height, scaleX, scaleY, rotation);
	}
	
	public void draw(TextureRegion region, Color tint, float x, float y, RenderZIndex z, float originX,
			float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		draw(region, tint, x, y, z, originX, originY, width, height, scaleX, scaleY, rotation, false);
	}
	
	public void draw(TextureRegion region, Color tint, float x, float y, RenderZIndex z, float originX,
			float originY, float width, float height, float scaleX, float scaleY, float rotation,
			boolean pixelLevelRotation) {
		
		// Draws beyond MAX_CALLS in one frame are silently dropped until actuallyRender resets
		// count.
		if(count < MAX_CALLS) {
			calls[count].region = region;
			calls[count].texture = null;
			// The tint is copied, so callers may change their Color after queuing, as
			// SpriteEffectsHandler does with per-effect alpha.
			calls[count].tint.set(tint);
			calls[count].x = x;
			calls[count].y = y;
			calls[count].z = z.ordinal();
			calls[count].originX = originX;
			calls[count].originY = originY;
			calls[count].width = width;
			calls[count].height = height;
			calls[count].scaleX = scaleX;
			calls[count].scaleY = scaleY;
			calls[count].rotation = rotation;
			calls[count].scissors = null;
			calls[count].pixelLevelRotation = pixelLevelRotation;
			++count;
		}
	}
	
	public void draw(TextureRegion region, float x, float y, RenderZIndex z, float originX,
			float originY, float width, float height, float scaleX, float scaleY, float rotation, Rectangle scissors) {
		
		draw(region, colorWhite, x, y, z, originX, originY, width, height, scaleX, scaleY, rotation, scissors);
	}
	
	public void draw(TextureRegion region, Color tint, float x, float y, RenderZIndex z, float originX,
			float originY, float width, float height, float scaleX, float scaleY, float rotation, Rectangle scissors) {
		
		if(count < MAX_CALLS) {
			calls[count].region = region;
			calls[count].texture = null;
			calls[count].tint.set(tint);
			calls[count].tint.a = tint.a;
			calls[count].x = x;
			calls[count].y = y;
			calls[count].z = z.ordinal();
			calls[count].originX = originX;
			calls[count].originY = originY;
			calls[count].width = width;
			calls[count].height = height;
			calls[count].scaleX = scaleX;
			calls[count].scaleY = scaleY;
			calls[count].rotation = rotation;
			// The Rectangle is stored by reference, so changing it before actuallyRender changes
			// the clip.
			calls[count].scissors = scissors;
			calls[count].pixelLevelRotation = false;
			++count;
		}
	}
	
	public void draw(Texture texture, float x, float y, RenderZIndex z, float originX,
			float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		draw(texture, colorWhite, x, y, z, originX, originY, width, height, scaleX, scaleY, rotation);
	}
	
	public void draw(Texture texture, Color tint, float x, float y, RenderZIndex z, float originX,
			float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		if(count < MAX_CALLS) {
			calls[count].texture = texture;
			calls[count].region = null;
			calls[count].tint.set(tint);
			calls[count].x = x;
			calls[count].y = y;
			calls[count].z = z.ordinal();
			calls[count].originX = originX;
			calls[count].originY = originY;
			calls[count].width = width;
			calls[count].height = height;
			calls[count].scaleX = scaleX;
			calls[count].scaleY = scaleY;
			calls[count].rotation = rotation;
			calls[count].scissors = null;
			calls[count].pixelLevelRotation = false;
			++count;
		}
	}
	
	public void actuallyRender(Matrix4 projectionMatrix) {
		batch.setProjectionMatrix(projectionMatrix);
		batch.begin();
		// Within a layer, calls run in the order they were queued; records with a z ordinal above
		// topMost are never drawn.
		for(int z = 0; z <= RenderZIndex.topMost.ordinal(); ++z) {
			for(int i = 0; i < count; ++i) {
				if(calls[i].z == z) {
					executeDraw(calls[i], projectionMatrix);
				}
			}
		}
		batch.end();
		// Clears the queue for the next frame; the records keep their last values and are
		// overwritten by later draws.
		count = 0;
	}
	
	private void executeDraw(ZSpriteBatchCall call, Matrix4 projectionMatrix) {
		boolean scissorsPushed = false;
		if(call.scissors != null) {
			// Restarting the batch flushes earlier sprites so the clip applies only to this call.
			batch.end();
			batch.begin();
			scissorsPushed = ScissorStack.pushScissors(call.scissors);
		}
		if(call.region != null) {
			// Pixel-level rotation: the region is rotated inside an offscreen buffer first.
			if(call.pixelLevelRotation) {
				// first temporarily switch off projMatrix and shader to draw the texture region
				batch.end();
				// Current shader is saved because the offscreen pass draws with the default
				// shader.
				ShaderProgram prevShader = batch.getShader();
				getFboManager().begin(pixelRotBuffer);
				Gdx.gl.glClearColor(1, 1, 1, 0);
				Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);
				batch.setProjectionMatrix(pixelRotCamera.combined);
				batch.setShader(null);
				batch.setColor(colorWhite);
				batch.begin();
				TextureRegion reg = call.region;
				// The origin is converted from world units back to pixels, e.g. 1.6 becomes 16 px,
				// and scaleY is fixed at 1 while the region is rotated in the buffer.
				batch.draw(reg,
						   0,
						   0,
						   call.originX / 0.1f,
						   call.originY / 0.1f,
						   reg.getRegionWidth(),
						   reg.getRegionHeight(),
						   call.scaleX, 
						   1,
						   call.rotation);
				batch.end();
				getFboManager().end();
				batch.setShader(prevShader);
				// The call's tint is applied only to the final buffer draw, since the offscreen
				// pass used white.
				batch.setColor(call.tint);
				
				// now switch back on and draw
				batch.begin();
				batch.setProjectionMatrix(projectionMatrix);
				// Centers the buffer on the call position; 64 px at 0.1 is 6.4 units, offset by
				// 3.2 on each axis.
				batch.draw(pixelRotTextureRegion, 
						   call.x - ((float)pixelRotTextureRegion.getRegionWidth() / 2f ) * 0.1f,
						   call.y - ((float)pixelRotTextureRegion.getRegionHeight() / 2f ) * 0.1f,
						   call.originX,
						   call.originY,
						   0.1f * pixelRotTextureRegion.getRegionWidth(),
						   0.1f * pixelRotTextureRegion.getRegionHeight(),
						   1,
						   1,
						   0);
				
			} else {
				batch.setColor(call.tint);
				batch.draw(call.region, 
						   call.x, 
						   call.y, 
						   call.originX,
						   call.originY,
						   call.width,
						   call.height,
						   call.scaleX,
						   call.scaleY,
						   call.rotation);
			}
				
			
		} else if(call.texture != null) {
			batch.setColor(call.tint);
			batch.draw(call.texture, 
					   call.x,
					   call.y,
					   call.originX,
					   call.originY,
					   call.width,
					   call.height,
					   call.scaleX,
					   call.scaleY,
					   call.rotation,
					   0,
					   0,
					   call.texture.getWidth(),
					   call.texture.getHeight(),
					   false,
					   false);
		}
		
		// call flush because otherwise scissors might get applied to the wrong stuff when rendered later
		if(call.scissors != null) {
			// Flushes before popping so clipped sprites are sent while the clip is active; a
			// failed push is not popped.
			batch.flush();
			if(scissorsPushed)
				ScissorStack.popScissors();
		}
	}
	
	public void setProjectionMatrix(Matrix4 projection) {
		batch.setProjectionMatrix(projection);
	}
	
	public Matrix4 getTransformMatrix() {
		return batch.getTransformMatrix();
	}
	
	public void dispose() {
		calls = null;
		batch.setShader(null);
		// Frees the offscreen buffer; the wrapped SpriteBatch itself is not disposed here.
		pixelRotBuffer.dispose();
	}
	
	public SpriteBatch getSpriteBatch() {
		return batch;
	}
	
	public FrameBufferManager getFboManager() {
		return fboManager;
	}
}
