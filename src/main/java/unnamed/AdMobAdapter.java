/*
 * Subclasses the AdMob mediation adapter so it reports no banner adapter (null).
 */
package unnamed;

import com.fyber.mediation.admob.AdMobMediationAdapter;

public final class AdMobAdapter
  extends AdMobMediationAdapter
{
  @Override
  public BannerMediationAdapter getBannerMediationAdapter()
  {
    return null;
  }
}
