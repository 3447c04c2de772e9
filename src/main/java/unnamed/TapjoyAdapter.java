/*
 * Subclasses the Tapjoy mediation adapter so it reports no banner adapter (null).
 */
package unnamed;

import com.fyber.mediation.tapjoy.TapjoyMediationAdapter;

public final class TapjoyAdapter
  extends TapjoyMediationAdapter
{
  @Override
  public BannerMediationAdapter getBannerMediationAdapter()
  {
    return null;
  }
}
