// Stand-in for the Tapjoy SDK's placement error (not served): only the type, which
// unnamed.TapjoyPlacementListener2 names.
package com.tapjoy;

public class TJError {
}
