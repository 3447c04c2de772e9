package unnamed;

import android.graphics.Rect;
import android.support.v17.leanback.transition.FadeAndShortSlide;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves a view horizontally away from the slide's epicenter, or from the center of the scene root
 * when no epicenter is set.
 */
public final class SlideEpicenterTranslation extends SlideTranslation {

    @Override
    public float getTranslationX(FadeAndShortSlide slide, ViewGroup sceneRoot,
            View view, int[] position) {
        // On entry, position holds the view's screen location. It is overwritten with sceneRoot's
        // location, and callers see that afterwards.
        final int left = position[0];
        final int viewCenterX = left + view.getWidth() / 2;
        // Calculate the position of sceneRoot.
        sceneRoot.getLocationOnScreen(position);
        final Rect epicenter = slide.getEpicenter();
        final int centerX = epicenter == null ? position[0] + sceneRoot.getWidth() / 2
                : epicenter.centerX();
        // A view centred exactly on centerX moves right.
        if (viewCenterX < centerX) {
            return view.getTranslationX() - slide.getHorizontalDistance(sceneRoot);
        } else {
            return view.getTranslationX() + slide.getHorizontalDistance(sceneRoot);
        }
    }
}
