/*
 * Builds a round close button. A filled circle and a stroked white ring are stacked in a
 * LayerDrawable and handed to the inherited a(Drawable). A com.fyber.c.a.c icon, built with 1.5F,
 * is then centred inside as a child view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.widget.RelativeLayout;

import com.fyber.c.a_2;

public final class CloseButtonView
  extends a_2
{
  public CloseButtonView(Context paramContext)
  {
    super(paramContext);
    int i = a(30);
    // Half-transparent black circle as background
    GradientDrawable localGradientDrawable = new GradientDrawable();
    localGradientDrawable.setColor(-16777216);
    // Shape 1 is GradientDrawable.OVAL; setSize gives it equal width and height, so it draws a
    // circle.
    localGradientDrawable.setShape(1);
    localGradientDrawable.setAlpha(128);
    localGradientDrawable.setSize(i, i);
    // White ring around it
    ShapeDrawable localShapeDrawable = new ShapeDrawable(new ArcShape(0.0F, 360.0F));
    localShapeDrawable.getPaint().setColor(-1);
    // Math.round(1.5F) yields 2, so the ring's stroke is 2 pixels wide, not 1.5.
    localShapeDrawable.getPaint().setStrokeWidth(Math.round(1.5F));
    localShapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
    localShapeDrawable.getPaint().setAntiAlias(true);
    // The ring's intrinsic size matches the fill's setSize value, so the two layers line up.
    localShapeDrawable.setIntrinsicHeight(i);
    localShapeDrawable.setIntrinsicWidth(i);
    // LayerDrawable draws layers in array order, so the ring is painted over the fill. Swapping
    // the entries changes which one is on top.
    a(new LayerDrawable(new Drawable[] { localGradientDrawable, localShapeDrawable }));
    // The variable i is reused here for the icon's square size, which is separate from the
    // drawable size above.
    i = a(15);
    com.fyber.c.a.c localIcon = new com.fyber.c.a.c(paramContext, 1.5F);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i, i);
    // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centres the icon in the button.
    localLayoutParams.addRule(13);
    localIcon.setLayoutParams(localLayoutParams);
    addView(localIcon);
    // Accessibility services and any view lookup by content description see this string.
    setContentDescription("closeButton");
  }
  
  public final int getButtonSize()
  {
    return a(60);
  }
}
