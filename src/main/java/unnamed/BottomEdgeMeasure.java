/*
 * Gives a view's bottom edge: vertical translation plus height.
 */
package unnamed;

import android.view.View;

public final class BottomEdgeMeasure extends ViewTranslationProperty {
    @Override
    public float getValue(View v) {
        return v.getTranslationY() + v.getHeight();
    }
}
