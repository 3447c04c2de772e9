/*
 * Callback receiving a video event together with two strings and a string map.
 */
package unnamed;

import com.fyber.ads.videos.mediation.TPNVideoEvent;

import java.util.Map;

public abstract interface VideoEventListener
{
  public abstract void onVideoEvent(String paramString1, String paramString2, TPNVideoEvent paramTPNVideoEvent, Map<String, String> paramMap);
}
