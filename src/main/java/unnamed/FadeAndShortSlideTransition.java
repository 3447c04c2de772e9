/*
 * Computes the Y translation for a FadeAndShortSlide transition as the view's current translationY
 * plus the value slideTransition.b(sceneRoot) returns.
 */
package unnamed;

import android.support.v17.leanback.transition.FadeAndShortSlide;
import android.view.View;
import android.view.ViewGroup;

public final class FadeAndShortSlideTransition extends SlideTranslation {

    public FadeAndShortSlideTransition() {
        super();
    }

    @Override
    public float getTranslationY(FadeAndShortSlide slideTransition,
            ViewGroup sceneRoot, View view, int[] position) {
        return view.getTranslationY() + slideTransition.b(sceneRoot);
    }
}
