/*
 * Property whose value is a view's horizontal translation plus its width, giving the translated
 * position of its right edge.
 */
package unnamed;

import android.view.View;

public final class ViewRightEdge extends TranslationXProperty
{
    public ViewRightEdge()
    {
        super();
    }

    @Override
    public float getValue(View view)
    {
        return view.getTranslationX() + (float)view.getWidth();
    }
}
