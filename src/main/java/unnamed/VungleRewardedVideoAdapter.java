/*
 * Connects Vungle's EventListener callbacks to the RewardedVideoMediationAdapter contract.
 * videosAvailable reports Success or NoVideoAvailable depending on VunglePub.isAdPlayable().
 * startVideo plays the ad or sends Error. During playback, onAdStart signals the start and
 * onVideoView sends Finished or Aborted. Each of Error, Finished and Aborted is followed by
 * clearVideoEvent().
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoEvent;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.vungle.VungleMediationAdapter;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleRewardedVideoAdapter
  extends RewardedVideoMediationAdapter<VungleMediationAdapter>
  implements EventListener
{
  public VungleRewardedVideoAdapter(VungleMediationAdapter paramVungleMediationAdapter)
  {
    super(paramVungleMediationAdapter);
  }
  
  /**
   * onAdEnd, onAdPlayableChanged and onAdUnavailable do nothing, so the outcome of playback is
   * reported only from onVideoView.
   */
  @Override
  public void onAdEnd(boolean paramBoolean) {}
  
  @Override
  public void onAdPlayableChanged(boolean paramBoolean) {}
  
  @Override
  public void onAdStart()
  {
    notifyVideoStarted();
  }
  
  @Override
  public void onAdUnavailable(String paramString) {}
  
  @Override
  public void onVideoView(boolean paramBoolean, int paramInt1, int paramInt2)
  {
    // Only the boolean decides the event: true sends Finished and false sends Aborted. Both ints
    // are ignored.
    if (paramBoolean)
    {
      sendVideoEvent(TPNVideoEvent.Finished);
      clearVideoEvent();
      return;
    }
    sendVideoEvent(TPNVideoEvent.Aborted);
    clearVideoEvent();
  }
  
  @Override
  public void startVideo(Activity paramActivity)
  {
    VunglePub localVunglePub = VunglePub.getInstance();
    // Playability is checked before playAd. When nothing is playable, the adapter sends Error and
    // clears the event instead of starting playback.
    if (localVunglePub.isAdPlayable())
    {
      localVunglePub.playAd();
      return;
    }
    sendVideoEvent(TPNVideoEvent.Error);
    clearVideoEvent();
  }
  
  @Override
  public void videosAvailable(Context paramContext)
  {
    // The result starts as NoVideoAvailable and is replaced by Success only when an ad is
    // playable.
    TPNVideoValidationResult localResult = TPNVideoValidationResult.NoVideoAvailable;
    if (VunglePub.getInstance().isAdPlayable()) {
      localResult = TPNVideoValidationResult.Success;
    }
    sendValidationEvent(localResult);
  }
}
