/*
 * Callbacks for a virtual currency request: a successful response, an error response, or an
 * inherited request error.
 */
package unnamed;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

public abstract interface VirtualCurrencyListener
  extends RequestErrorListener
{
  public abstract void onCurrencyError(VirtualCurrencyErrorResponse paramVirtualCurrencyErrorResponse);
  
  public abstract void onCurrencyResponse(VirtualCurrencyResponse paramVirtualCurrencyResponse);
}
