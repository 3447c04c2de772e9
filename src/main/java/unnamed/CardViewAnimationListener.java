/*
 * Animation listener for a BaseCardView that acts only when an animation ends. If the float from
 * BaseCardView.c(view) is exactly zero, it sets every element of the list from
 * BaseCardView.d(view) to View.GONE, which also removes them from layout. Start and repeat events
 * are ignored.
 */
package unnamed;

import android.support.v17.leanback.widget.BaseCardView;
import android.view.View;
import android.view.animation.Animation;

public class CardViewAnimationListener implements Animation.AnimationListener {

    final BaseCardView view;

    public CardViewAnimationListener(BaseCardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (BaseCardView.c(view) == 0F) {
            for (int i = 0; i < BaseCardView.d(view).size(); i++) {
                ((View) BaseCardView.d(view).get(i)).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
