package unnamed;

import com.fyber.Fyber;
import com.fyber.requesters.RequestError;
import com.fyber.utils.FyberLogger;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Requests interstitial ads over the network. The static request method builds a com.fyber.utils.t
 * from the "interstitial" value and the config, then runs this operation as a Runnable through
 * Fyber.getConfigs().a(...). Each parsed entry becomes an InterstitialAd. The resulting list, a
 * connection failure or a request error is then passed to a_3.
 */
public final class InterstitialRequesterOperation
  extends com.fyber.b.b
{
  private InterstitialRequesterOperation(com.fyber.utils.t paramRequest, String paramString)
  {
    super(paramRequest, paramString);
    a = true;
  }
  
  public static void request(String paramString1, String paramString2, Map<String, String> paramMap)
  {
    // Argument order is crossed: paramString2 goes to the builder's a(...) and also to the
    // constructor, while paramString1 goes to b(...).
    com.fyber.utils.t localRequest = com.fyber.utils.t.a(com.fyber.utils.d.a("interstitial"), Fyber.getConfigs().e()).a(paramString2).b(paramString1).a(paramMap).a().b();
    Fyber.getConfigs().a((Runnable)new InterstitialRequesterOperation(localRequest, paramString2));
  }
  
  @Override
  protected final com.fyber.ads.a.b a(String paramString1, String paramString2)
  {
    // The inherited field b is passed into every ad built here.
    return new InterstitialAd(paramString1, paramString2, b);
  }
  
  @Override
  protected final Object a(IOException paramIOException)
  {
    // The tag matches e(). The exception is logged, then surfaced to listeners as
    // CONNECTION_ERROR, and null is returned.
    FyberLogger.e("InterstitialRequesterNetworkOperation", paramIOException.getMessage(), paramIOException);
    com.fyber.ads.interstitials.c.a_3.a(RequestError.CONNECTION_ERROR);
    return null;
  }
  
  @Override
  protected final void a(List paramList)
  {
    com.fyber.ads.interstitials.c.a_3.a(paramList);
  }
  
  @Override
  protected final void b()
  {
    // Failures other than IOException are reported as ERROR_REQUESTING_ADS.
    com.fyber.ads.interstitials.c.a_3.a(RequestError.ERROR_REQUESTING_ADS);
  }
  
  @Override
  protected final String e()
  {
    return "InterstitialRequesterNetworkOperation";
  }
}
