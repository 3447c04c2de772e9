/*
 * Subclasses the AppLovin mediation adapter so it reports no banner adapter (null).
 */
package unnamed;

import com.fyber.mediation.applovin.AppLovinMediationAdapter;

public final class AppLovinAdapter
  extends AppLovinMediationAdapter
{
  @Override
  public BannerMediationAdapter getBannerMediationAdapter()
  {
    return null;
  }
}
