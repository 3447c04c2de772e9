/*
 * Subclasses the Chartboost mediation adapter so it reports no banner adapter (null).
 */
package unnamed;

import com.fyber.mediation.chartboost.ChartboostMediationAdapter;

public final class ChartboostAdapter
  extends ChartboostMediationAdapter
{
  @Override
  public BannerMediationAdapter getBannerMediationAdapter()
  {
    return null;
  }
}
