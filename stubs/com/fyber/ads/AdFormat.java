// Stand-in for the Fyber SDK's ad format (not served): only the type, which unnamed.AdAvailabilityListener names.
package com.fyber.ads;

public enum AdFormat {
}
