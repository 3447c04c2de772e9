/*
 * Callback contract for reporting whether an ad is available, plus inherited request errors.
 */
package unnamed;

import android.content.Intent;

import com.fyber.ads.AdFormat;

public abstract interface AdAvailabilityListener
  extends RequestErrorListener
{
  public abstract void onAdAvailable(Intent paramIntent);
  
  public abstract void onAdNotAvailable(AdFormat paramAdFormat);
}
