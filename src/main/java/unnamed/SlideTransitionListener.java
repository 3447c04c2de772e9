/*
 * Animator listener that keeps a view's property and visibility consistent across an animation's
 * life. The view is made visible at construction, and the property goes back to startValue on
 * cancel or end. endVisibility is applied on end and on pause, and resume shows the view again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Property;
import android.view.View;

public class SlideTransitionListener extends AnimatorListenerAdapter {

    private final Property<View, Float> property;
    private final View view;
    private final float startValue;
    private final float endValue;
    private final int endVisibility;
    private boolean cancelled = false;
    private float savedAlpha;

    public SlideTransitionListener(View view, Property<View, Float> property, float startValue,
                                 float endValue, int endVisibility) {
        this.property = property;
        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
        this.endVisibility = endVisibility;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        final float[] currentvalue = {view.getTranslationX(), view.getTranslationY()};
        // Stores the translation as it was at cancel, as a float pair in the view's tag, before
        // the property is reset.
        view.setTag(ResourceIds.lb_slide_transition_value, currentvalue);
        property.set(view, startValue);
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Cancel has already reset the property, and Animator calls onAnimationEnd after
        // onAnimationCancel.
        if (!cancelled) {
            property.set(view, startValue);
        }
        view.setVisibility(endVisibility);
    }

    @Override
    public void onAnimationPause(Animator animator) {
        // Saved here and restored on resume, while the view shows the end state during the pause.
        savedAlpha = property.get(view);
        property.set(view, endValue);
        view.setVisibility(endVisibility);
    }

    @Override
    public void onAnimationResume(Animator animator) {
        property.set(view, savedAlpha);
        view.setVisibility(View.VISIBLE);
    }
}
