/*
 * Computes the vertical translation a FadeAndShortSlide gives a view. A view whose vertical center
 * has a smaller screen y than the center point (the epicenter's center, or the scene root's center
 * when there is no epicenter) gets b(viewGroup) subtracted from its translation, and any other
 * view gets it added.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v17.leanback.transition.FadeAndShortSlide;
import android.view.View;
import android.view.ViewGroup;

public class SlideEpicenterCalculator extends SlideTranslation {
    final FadeAndShortSlide slideTransition;

    public SlideEpicenterCalculator(final FadeAndShortSlide slideTransition) {
        this.slideTransition = slideTransition;
    }

    @Override
    public float getTranslationY(final FadeAndShortSlide slideTransition, final ViewGroup viewGroup, final View view, final int[] array) {
        // array[1] is read as the view's top y before getLocationOnScreen overwrites the array
        // with the scene root's location. The epicenter comes from the transition given to the
        // constructor, while b uses the parameter.
        final int n = array[1];
        final int n2 = view.getHeight() / 2 + n;
        viewGroup.getLocationOnScreen(array);
        final Rect epicenter = this.slideTransition.getEpicenter();
        return (n2 < ((epicenter == null) ? (array[1] + viewGroup.getHeight() / 2) : epicenter.centerY())) ? (view.getTranslationY() - slideTransition.b(viewGroup)) : (view.getTranslationY() + slideTransition.b(viewGroup));
    }
}
