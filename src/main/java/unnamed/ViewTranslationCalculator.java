/*
 * Returns a view's vertical translation minus its height; for example, translationY 0 and height
 * 100 give -100.
 */
package unnamed;

import android.view.View;

public final class ViewTranslationCalculator extends ViewTranslationProperty {
	public ViewTranslationCalculator() {
		super();
	}

	@Override
	public float getValue(View view) {
		return view.getTranslationY() - (float)view.getHeight();
	}
}
