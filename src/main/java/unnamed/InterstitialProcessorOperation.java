/*
 * Processes a list of InterstitialAd requests as one queued operation. The static enqueue method
 * wraps the list and hands it to Fyber.getConfigs().a(...). For each request, the Future-returning
 * a(...) schedules a com.fyber.b.j task only if com.fyber.ads.interstitials.c.a_3.b accepts the
 * ad; otherwise it returns null. The remaining overrides forward the request, events and a null ad
 * to the same a_3 helper.
 */
package unnamed;

import com.fyber.Fyber;
import com.fyber.mediation.a_2;

import java.util.List;
import java.util.concurrent.Future;

public final class InterstitialProcessorOperation
  extends com.fyber.b.c
{
  private InterstitialProcessorOperation(List<InterstitialAd> paramList)
  {
    super(paramList);
  }
  
  public static void enqueue(List<InterstitialAd> paramList)
  {
    Fyber.getConfigs().a(new InterstitialProcessorOperation(paramList));
  }
  
  @Override
  protected final Object a(Object paramObject, com.fyber.ads.a.b paramAdRequest)
  {
    // The incoming paramObject is overwritten and never read. The request is cast to
    // InterstitialAd, so a request of any other type throws ClassCastException.
    paramObject = (InterstitialAd)paramAdRequest;
    com.fyber.ads.interstitials.c.a_3.a((InterstitialAd)paramObject);
    return null;
  }
  
  @Override
  protected final String a()
  {
    return "InterstitialAdsProcessorOperation";
  }
  
  @Override
  protected final Future a(com.fyber.ads.a.b paramAdRequest)
  {
    InterstitialAd localInterstitialAd = (InterstitialAd)paramAdRequest;
    // When b rejects the ad, no task is scheduled and the caller receives null instead of a
    // Future.
    if (com.fyber.ads.interstitials.c.a_3.b(localInterstitialAd)) {
      return Fyber.getConfigs().a(new com.fyber.b.j(this, localInterstitialAd));
    }
    return null;
  }
  
  @Override
  protected final void a(com.fyber.ads.a.b paramAdRequest, com.fyber.ads.a.a paramAdEvent)
  {
    com.fyber.ads.interstitials.c.a_3.a(paramAdRequest, paramAdEvent);
  }
  
  @Override
  protected final void b()
  {
    // Here a_3.a receives null rather than an ad.
    com.fyber.ads.interstitials.c.a_3.a((InterstitialAd)null);
  }
  
  @Override
  protected final int c()
  {
    return a_2.b;
  }
}
