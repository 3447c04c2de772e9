/*
 * Subclasses the Unity Ads mediation adapter so it reports no banner adapter (null).
 */
package unnamed;

import com.fyber.mediation.unityads.UnityAdsMediationAdapter;

public final class UnityAdsAdapter
  extends UnityAdsMediationAdapter
{
  @Override
  public BannerMediationAdapter getBannerMediationAdapter()
  {
    return null;
  }
}
