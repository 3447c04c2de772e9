package unnamed;

import android.support.v17.leanback.transition.FadeAndShortSlide;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the x and y translation of a view for a slide transition.
 */
public abstract class SlideTranslation {
    /**
     * Package-private constructor, so subclasses must live in this package.
     */
    SlideTranslation() {
    }

    /**
     * Default returns the view's current translation, so a subclass that doesn't override this
     * applies no extra shift.
     */
    public float getTranslationX(FadeAndShortSlide slide, ViewGroup sceneRoot, View view,
            int[] position) {
        return view.getTranslationX();
    }
    public float getTranslationY(FadeAndShortSlide slide, ViewGroup sceneRoot, View view,
            int[] position) {
        return view.getTranslationY();
    }
}
