/*
 * Supplies View.TRANSLATION_X as the animated property and reads a view's current horizontal
 * translation as its offset.
 */
package unnamed;

import android.util.Property;
import android.view.View;

public abstract class TranslationXProperty implements TranslationAnimator
{
	TranslationXProperty()
	{
	}

	@Override
	public Property<View, Float> getProperty()
	{
		return View.TRANSLATION_X;
	}

	@Override
	public float getOffset(View view)
	{
		return view.getTranslationX();
	}
}
