/*
 * Holds one navigable area for GamepadMenuNavigator: bounds, cursor side and size, offsets, an
 * optional handler and an enabled flag, plus centre helpers used for direction and distance tests.
 */
package unnamed;

import com.badlogic.gdx.math.Rectangle;

public class MenuItem
{
    /**
     * Must be set before any getter is called; the getters read it directly, so changing this
     * rectangle moves the item.
     */
    public Rectangle bounds;
    public ItemSide side;
    public ItemSize size;
    public float offsetX;
    public float offsetY;
    public NavigationHandler handler;
    public boolean autoClick;
    private boolean enabled;

    public MenuItem()
    {
        enabled = true;
    }

    public float getX()
    {
        return bounds.getX();
    }

    public float getCenterX()
    {
        return getX() + getWidth() / 2.0f;
    }

    public float getY()
    {
        return bounds.getY();
    }

    public float getCenterY()
    {
        return getY() + getHeight() / 2.0f;
    }

    public float getWidth()
    {
        return bounds.width;
    }

    public float getHeight()
    {
        return bounds.height;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
