/*
 * Configures an AdvertiserReporter for installs. The static create method is the only way to build
 * one, because the constructor is private. The overrides give the base class the string
 * "installs", the log tag "InstallReporter" and a handler built around this reporter.
 */
package unnamed;

import com.fyber.reporters.AdvertiserReporter;
import com.fyber.reporters.a_2;

public class AdvertiserInstallReporter
  extends AdvertiserReporter
{
  private AdvertiserInstallReporter(String paramString)
  {
    super(paramString);
  }
  
  public static AdvertiserInstallReporter create(String paramString)
  {
    return new AdvertiserInstallReporter(paramString);
  }
  
  @Override
  protected final String a()
  {
    return a.b(null);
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
    // The handler receives this reporter, so it is tied to this instance's settings.
    return new a_2(this);
  }
}
