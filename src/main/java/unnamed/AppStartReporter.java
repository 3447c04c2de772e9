/*
 * Configures a Reporter for app starts. It takes its configuration from Fyber.getConfigs().e() and
 * passes true into the request before sending. It shares the "installs" string and the
 * "InstallReporter" tag with AdvertiserInstallReporter but uses a different handler.
 */
package unnamed;

import com.fyber.Fyber;
import com.fyber.reporters.Reporter;

public final class AppStartReporter
  extends Reporter
{
  private AppStartReporter(String paramString)
  {
    super(paramString);
  }
  
  public static AppStartReporter create(String paramString)
  {
    // Any ID that this check accepts is refused with AppIdException, so a reporter is built only
    // when the check returns false.
    if (com.fyber.a.a.a(paramString)) {
      throw new AppIdException("Advertiser AppID cannot be used to report an appstart");
    }
    return new AppStartReporter(paramString);
  }
  
  @Override
  protected final com.fyber.utils.t a(com.fyber.utils.t paramRequest)
  {
    return paramRequest.a(true);
  }
  
  @Override
  protected final com.fyber.a.a b()
  {
    return Fyber.getConfigs().e();
  }
  
  @Override
  protected final String c()
  {
    return "installs";
  }
  
  @Override
  protected final String d()
  {
    return "InstallReporter";
  }
  
  @Override
  protected final ReportHandler e()
  {
    return new com.fyber.reporters.a.c(this);
  }
}
