/*
 * Base class for report senders; subclasses supply the log tag and send(). logFailure logs the
 * response code, for example 500 becomes "Report was unsuccessful. Response code: 500". It uses
 * FyberLogger when logging is on, otherwise android.util.Log.
 */
package unnamed;

import android.util.Log;

import com.fyber.utils.FyberLogger;

public abstract class ReportHandler
{
  public abstract String getLogTag();
  
  public abstract void send();
  
  public final void logFailure(int paramInt)
  {
    String str1 = getLogTag();
    String str2 = "Report was unsuccessful. Response code: " + paramInt;
    if (FyberLogger.isLogging())
    {
      FyberLogger.i(str1, str2);
      return;
    }
    Log.i(str1, str2);
  }
}
