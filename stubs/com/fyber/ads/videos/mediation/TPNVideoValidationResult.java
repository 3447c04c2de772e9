// Stand-in for the Fyber SDK's mediated video validation result (not served): only the type, which
// unnamed.VideoValidationListener names.
package com.fyber.ads.videos.mediation;

public enum TPNVideoValidationResult {
}
