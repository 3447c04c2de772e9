/*
 * Subclasses the AdColony mediation adapter so it reports no banner adapter (null).
 */
package unnamed;

import com.fyber.mediation.adcolony.AdColonyMediationAdapter;

public final class AdColonyAdapter
  extends AdColonyMediationAdapter
{
  @Override
  public BannerMediationAdapter getBannerMediationAdapter()
  {
    return null;
  }
}
