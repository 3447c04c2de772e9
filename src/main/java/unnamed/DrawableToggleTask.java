/*
 * Swaps the screen's selector image between two drawables on each run. If the selector shows the
 * first drawable it switches to the second; in any other case, including a third drawable, it
 * switches to the first.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

class DrawableToggleTask implements Runnable
{
    final SinglePlayerScreen menu;
    final Drawable firstDrawable;
    final Drawable secondDrawable;

    DrawableToggleTask(SinglePlayerScreen screen, Drawable firstDrawable, Drawable secondDrawable)
    {
        this.menu = screen;
        this.firstDrawable = firstDrawable;
        this.secondDrawable = secondDrawable;
    }

    @Override
    public void run()
    {
        if(this.menu.selector.getDrawable() == this.firstDrawable)
            this.menu.selector.setDrawable(this.secondDrawable);
        else
            this.menu.selector.setDrawable(this.firstDrawable);
    }
}
