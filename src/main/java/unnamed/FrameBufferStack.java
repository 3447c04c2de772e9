package unnamed;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Array;

/**
 * Nested frame buffer binding: push ends the bound buffer and begins the new one, pop ends the top
 * one and begins the one below it again (or leaves the screen bound).
 */
public class FrameBufferStack {
	private final Array<FrameBuffer> stack = new Array<FrameBuffer>();

	public void push(FrameBuffer frameBuffer) {
		if (stack.size > 0) {
			stack.peek().end();
		}
		stack.add(frameBuffer);
		frameBuffer.begin();
	}

	public void pop() {
		stack.pop().end();
		if (stack.size > 0) {
			stack.peek().begin();
		}
	}
}
