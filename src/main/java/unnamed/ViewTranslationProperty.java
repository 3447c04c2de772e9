/*
 * Maps a view offset to vertical translation: getProperty returns View.TRANSLATION_Y, and
 * getOffset reads the view's current translationY.
 */
package unnamed;

import android.util.Property;
import android.view.View;

public abstract class ViewTranslationProperty implements ViewFloatAccessor {

    ViewTranslationProperty() {}

    @Override
    public Property<View, Float> getProperty() {
        return View.TRANSLATION_Y;
    }

    @Override
    public float getOffset(View view) {
        return view.getTranslationY();
    }
}
