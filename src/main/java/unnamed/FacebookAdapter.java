/*
 * Subclasses the Facebook mediation adapter so it reports no banner adapter (null).
 */
package unnamed;

import com.fyber.mediation.facebook.FacebookMediationAdapter;

public final class FacebookAdapter
  extends FacebookMediationAdapter
{
  @Override
  public BannerMediationAdapter getBannerMediationAdapter()
  {
    return null;
  }
}
