/*
 * A virtual joystick actor, sized and placed relative to the screen width: a background square in
 * the bottom-right corner with a knob centred on it. A touch inside the square starts a drag tied
 * to that pointer. Dragging moves the knob, clamped to a circle around its rest position, and
 * release snaps it back. Callers read getKnobDirection for a unit direction and
 * isKnobDraggedMoreThanHalf for a deflection threshold, both taken from the knob's offset from
 * rest.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evvevo.game.utils.ResourceManager;

public class EvvevoUIJoystick extends Actor {
    private boolean isDragging;
    private int draggingPointer;

    private float bgSize;
    private float knobSize;
    private Image bg;
    private Image knob;
    private Vector2 defaultKnobPos;
    private float maxKnobOffset;
    private Rectangle hitRectangle;

    private Vector2 currentKnobPos;

    private Vector2 knobDirection;

    public EvvevoUIJoystick() {
        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        // The screen width is treated as 281 units and uiPixelSize is one unit; a 1124 px wide
        // screen gives 4 px per unit, a 196 px background and a 92 px knob.
        float uiPixelSize = Gdx.graphics.getWidth() * 1f / 281f;

        bgSize = Gdx.graphics.getWidth() * 49f / 281f;
        knobSize = Gdx.graphics.getWidth() * 23f / 281f;
        // The background starts with no drawable until setBgDrawable supplies one.
        bg = new Image();
        bg.setSize(bgSize, bgSize);
        // Right-aligned, with a one-unit margin from the right and bottom edges.
        bg.setPosition(Gdx.graphics.getWidth() - bgSize - uiPixelSize, uiPixelSize);

        knob = new Image(atlas.findRegion("joystick_knob"));
        knob.setSize(knobSize, knobSize);
        defaultKnobPos = new Vector2();
        // Lower-left corner that centres the knob on the background; all knob offsets are measured
        // from here.
        defaultKnobPos.x = bg.getX() + bgSize / 2f - knobSize / 2f;
        defaultKnobPos.y = bg.getY() + bgSize / 2f - knobSize / 2f;
        knob.setPosition(defaultKnobPos.x, defaultKnobPos.y);
        maxKnobOffset = bgSize / 2f;
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                isDragging = true;
                draggingPointer = pointer;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Only the pointer that began the drag moves the knob; half the knob size is
                // subtracted so its centre, not its corner, follows the touch.
                if (isDragging && pointer == draggingPointer) {
                    updateKnobPosition(x - knobSize / 2f, y - knobSize / 2f);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Release ends the drag and recentres the knob, so getKnobDirection then yields a
                // zero vector.
                isDragging = false;
                resetKnobPosition();
            }
        });

        // Touch area is fixed to the background square at construction.
        hitRectangle = new Rectangle(bg.getX(), bg.getY(), bgSize, bgSize);
        currentKnobPos = new Vector2(defaultKnobPos);
        knobDirection = new Vector2();
    }

    /**
     * Touches count only inside the background square; returning null elsewhere lets other actors
     * take the touch.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return !hitRectangle.contains(x, y) ? null : this;
    }

    /**
     * With bgSize 196 the radius is 98; an offset of (120, 160) has squared length 40000 > 9604,
     * so it is scaled by 98/200 to (58.8, 78.4).
     */
    private void updateKnobPosition(float x, float y) {
        float dx = x - defaultKnobPos.x;
        float dy = y - defaultKnobPos.y;
        float squaredMagnitude = dx * dx + dy * dy;
        float radiusForFront = bgSize / 2f;
        if (squaredMagnitude > radiusForFront * radiusForFront) {
            float scale = (float) (radiusForFront / Math.sqrt(squaredMagnitude));
            dx *= scale;
            dy *= scale;
        }
        currentKnobPos.x = defaultKnobPos.x + dx;
        currentKnobPos.y = defaultKnobPos.y + dy;
        knob.setPosition(currentKnobPos.x, currentKnobPos.y);
    }

    private void resetKnobPosition() {
        knob.setPosition(defaultKnobPos.x, defaultKnobPos.y);
        currentKnobPos.x = defaultKnobPos.x;
        currentKnobPos.y = defaultKnobPos.y;
    }

    /**
     * Writes into one shared Vector2 and returns it, so the result is overwritten by the next
     * call; it stays zero when the knob is at rest.
     */
    public Vector2 getKnobDirection() {
        knobDirection.x = currentKnobPos.x - defaultKnobPos.x;
        knobDirection.y = currentKnobPos.y - defaultKnobPos.y;
        knobDirection.nor();
        return knobDirection;
    }

    /**
     * Each axis is tested on its own against half the radius; with bgSize 196 a 49 px offset on x
     * or y is enough.
     */
    public boolean isKnobDraggedMoreThanHalf() {
        return Math.abs(currentKnobPos.x - defaultKnobPos.x) >= maxKnobOffset / 2f || Math.abs(currentKnobPos.y - defaultKnobPos.y) >= maxKnobOffset / 2f;
    }

    public boolean isDragging() {
        return isDragging;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        bg.draw(batch, parentAlpha);
        knob.draw(batch, parentAlpha);
    }

    public float getSize() {
        return bgSize;
    }

    public void setBgDrawable(TextureRegionDrawable drawable) {
        bg.setDrawable(drawable);
    }

    public TextureRegionDrawable getBgDrawable() {
        // Returns null until setBgDrawable has been called.
        return (TextureRegionDrawable)bg.getDrawable();
    }
}
