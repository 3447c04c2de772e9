/*
 * Callback receiving a video validation result together with two strings and a string map.
 */
package unnamed;

import com.fyber.ads.videos.mediation.TPNVideoValidationResult;

import java.util.Map;

public abstract interface VideoValidationListener
{
  public abstract void onValidationResult(String paramString1, String paramString2, TPNVideoValidationResult paramTPNVideoValidationResult, Map<String, String> paramMap);
}
