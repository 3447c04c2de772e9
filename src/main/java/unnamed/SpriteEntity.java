/*
 * Base for drawable world objects with a centred position, size, scale, alpha and tint. The
 * constructor registers the entity with the GameWorld when one is given. render queues its current
 * frame on the SpriteRenderer only while it is visible, not destroyed and inside the camera view.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public abstract class SpriteEntity {
	protected TextureRegion region;

	/** Takes precedence over region when set */
	protected Animation<TextureRegion> animation;

	protected RenderLayer layer = RenderLayer.topMost;

	/** Used for animation */
	protected float animStartTime;

	private float width, height;

	private boolean visible = true;

	protected Vector2 scale;
	protected float alpha;
	protected Color tint;

	private Vector2 position;

	/** Timer elapsed time **/
	private float elapsedTime;

	public boolean destroyed = false;

	private float radius;

	protected final GameWorld world;

	public SpriteEntity(GameWorld context) {
		// Registration happens before the fields below are initialised.
		if (context != null)
			context.addEntity(this);

		world = context;
		scale = new Vector2(1, 1);
		alpha = 1;

		this.position = new Vector2();

		tint = new Color(Color.WHITE);
		radius = .1f;
	}

	protected GameWorld getWorld() {
		return world;
	}

	public void advanceTime(float time) {
		elapsedTime += time;
	}

	public void setPositionXY(float x, float y) {
		position.set(x, y);
	}

	public void render(SpriteRenderer ar) {
		if (visible && ((region != null) || (animation != null))) {
			if (!destroyed && isInView()) {
				// Alpha is copied into the tint's alpha on every draw, so a direct change to
				// tint.a does not last.
				tint.a = getAlpha();

				// Position is the centre: the draw corner is offset by half the size, and rotation
				// and scale pivot on the centre.
				ar.queueTinted(getCurrentRegion(), tint, getX() - this.getWidth() / 2, getY() - this.getHeight() / 2,
						layer, getWidth() / 2, getHeight() / 2, getWidth(), getHeight(),
						scale.x, scale.y, getRotationDegrees());
			}

		}
	}

	public void setAnimation(Animation<TextureRegion> a, float startTime) {
		this.animation = a;
		// region is dropped here, while setRegion leaves animation set.
		region = null;
		this.animStartTime = startTime;
	}

	public void setRegion(TextureRegion re) {
		this.region = re;
	}

	public void setPosition(Vector2 vector2) {
		// Stores the given vector itself, so later changes to it move the entity and setPositionXY
		// writes into it.
		this.position = vector2;
	}

	public void setVisible(boolean b) {
		this.visible = b;
	}

	protected World getPhysicsWorld() {
		return world.getPhysicsWorld();
	}

	public void setAlpha(float a) {
		this.alpha = a;
	}

	public float getX() {
		return position.x;
	}

	public void setWidth(float value) {
		this.width = value;
	}

	public float getY() {
		return position.y;
	}

	public void setHeight(float value) {
		this.height = value;
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setRadius(float f) {
		this.radius = f;
	}

	public float getRotationDegrees() {
		return 0;
	}

	public float getRotation() {
		return getRotationDegrees() * MathUtils.degreesToRadians;
	}

	public void destroy() {
		destroyed = true;
	}

	public float getAlpha() {
		return alpha;
	}

	public float getElapsedTime() {
		return elapsedTime;
	}

	public TextureRegion getCurrentRegion() {
		// Frame time comes from the global ScaleSettings clock minus animStartTime, not from
		// elapsedTime.
		return animation != null ? animation.getKeyFrame(ScaleSettings.getTime() - animStartTime)
				: region;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public boolean isInView() {
		return getWorld().getCamera().isInView(getX(), getY(), getWidth(), getHeight());
	}

	public boolean isVisible() {
		return visible;
	}

	public float getRadius() {
		return radius;
	}

}
