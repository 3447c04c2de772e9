/*
 * Supplies the Y translation for a FadeAndShortSlide by offsetting the view's current translationY
 * using the slide and scene root; the position array is not read.
 */
package unnamed;

import android.support.v17.leanback.transition.FadeAndShortSlide;
import android.view.View;
import android.view.ViewGroup;

public final class SlideTranslationY extends SlideTranslation {
    @Override
    public float getTranslationY(FadeAndShortSlide slide, ViewGroup sceneRoot, View view, int[] position) {
        return view.getTranslationY() - slide.b(sceneRoot);
    }
}
