/*
 * An on-screen joystick widget made of a base image and a knob image, drawn in that order, with a
 * JoystickListener moving the knob while a pointer is down. setPosition places the base and
 * computes center, the knob's resting lower-left corner, and the touch handling assumes it has
 * been called. moveKnob clamps the knob's offset from center to half the base size. getDirection
 * and isKnobDeflected read that offset, and release or touchUp returns the knob to center.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Joystick extends Widget {
    private Image base;
    private Image knob;
    /**
     * This field is static, so all joysticks share it, and every constructor recomputes it with
     * the same formula.
     */
    public static float baseSize = Gdx.graphics.getWidth() * 49.0F / 281.0F;
    float knobSize;
    private Vector2 center;
    /**
     * Equal to the clamp limit in moveKnob. isKnobDeflected uses half of it as its threshold.
     */
    private float radius;
    private boolean enabled;
    boolean active;
    int pointer;
    private Rectangle area;
    private Vector2 knobPos;
    private Vector2 direction;

    public Joystick() {
        TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
        baseSize = 49f * Gdx.graphics.getWidth() / 281f;
        knobSize = 23f * Gdx.graphics.getWidth() / 281f;
        base = new Image();
        base.setSize(baseSize, baseSize);
        knob = new Image(spritesAtlas.findRegion("joystick_knob"));
        knob.setSize(knobSize, knobSize);
        setSize(baseSize, baseSize);
        center = new Vector2();
        radius = baseSize / 2f;
        addListener(new JoystickListener(this));
        area = new Rectangle();
        knobPos = new Vector2(center);
        direction = new Vector2();
        setEnabled(true);
    }

    // Moves the knob towards the given point, clamped to the base radius.
    final void moveKnob(float x, float y) {
        // The listener subtracts half the knob size before calling, so both the point and center
        // are knob lower-left corners, and the offset equals the knob centre's displacement.
        float dx = x - center.x;
        float dy = y - center.y;
        float distSq = dx * dx + dy * dy;
        float limit = baseSize / 2f;
        // The offset is scaled back onto the circle when it is too long. With baseSize 49 the
        // limit is 24.5, so an offset of (30, 40), length 50, scales by 0.49 to (14.7, 19.6).
        if (distSq > limit * limit) {
            float scale = (float) (limit / Math.sqrt(distSq));
            dx *= scale;
            dy *= scale;
        }
        knobPos.x = dx + center.x;
        knobPos.y = dy + center.y;
        knob.setPosition(knobPos.x, knobPos.y);
    }

    final void resetKnob() {
        knob.setPosition(center.x, center.y);
        knobPos.x = center.x;
        knobPos.y = center.y;
    }

    /**
     * Returns a reused vector holding the unit direction of the knob's offset. At rest the offset
     * is zero, and libGDX's nor leaves a zero vector unchanged.
     */
    public Vector2 getDirection() {
        direction.x = knobPos.x - center.x;
        direction.y = knobPos.y - center.y;
        direction.nor();
        return direction;
    }

    public void setBaseDrawable(TextureRegionDrawable drawable) {
        base.setDrawable(drawable);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The test is per axis, so the dead zone is a square. With baseSize 49 the knob counts as
     * deflected once x or y moves 12.25 from center.
     */
    public boolean isKnobDeflected() {
        return Math.abs(knobPos.x - center.x) >= radius / 2f || Math.abs(knobPos.y - center.y) >= radius / 2f;
    }

    public boolean isActive() {
        return active;
    }

    public void release() {
        active = false;
        resetKnob();
    }

    @Override
    public void draw(Batch batch, float alpha) {
        base.draw(batch, alpha);
        knob.draw(batch, alpha);
    }

    public TextureRegionDrawable getBaseDrawable() {
        return (TextureRegionDrawable) base.getDrawable();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only points within the base's bounds register, and the joystick itself is returned so its
     * own listener receives the touch.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor hitActor = base.hit(x, y, touchable);
        return hitActor == null ? null : this;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        base.setPosition(x, y);
        // The offset of half the base minus half the knob centres the knob on the base. With the
        // base at (10, 10), baseSize 49 and knobSize 23, center is (23, 23).
        center.x = base.getX() + baseSize / 2f - knobSize / 2f;
        center.y = base.getY() + baseSize / 2f - knobSize / 2f;
        knob.setPosition(center.x, center.y);
        area.set(base.getX(), base.getY(), baseSize, baseSize);
    }
}
