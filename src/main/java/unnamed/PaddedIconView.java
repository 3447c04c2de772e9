/*
 * Places a centred com.fyber.c.a.c icon, built with 4.5F, inside a padded a_2 container.
 */
package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

import com.fyber.c.a_2;

public final class PaddedIconView
  extends a_2
{
  public PaddedIconView(Context paramContext)
  {
    super(paramContext);
    int i = a(15);
    com.fyber.c.a.c localIcon = new com.fyber.c.a.c(paramContext, 4.5F);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i, i);
    // The value -1 is RelativeLayout.TRUE, so this rule is the same as the one-argument
    // addRule(13) used by CloseButtonView.
    localLayoutParams.addRule(13, -1);
    localIcon.setLayoutParams(localLayoutParams);
    // The inherited field a is used as the padding on all four sides.
    setPadding(a, a, a, a);
    addView(localIcon);
  }
}
