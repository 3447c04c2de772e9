// Stand-in for the Fyber SDK's mediated video event (not served): only the type, which unnamed.VideoEventListener names.
package com.fyber.ads.videos.mediation;

public enum TPNVideoEvent {
}
