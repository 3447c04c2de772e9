// Stand-in for the Fyber SDK's virtual currency error response (not served): only the type, which
// unnamed.VirtualCurrencyListener names.
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {
}
