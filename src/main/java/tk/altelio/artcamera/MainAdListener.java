/*
 * Handles banner ad events for the main activity: on load it shows the banner and registers the
 * margin adjustment, and on failure it requests the ad again.
 */
package tk.altelio.artcamera;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener
{
  final MainActivity activity;

  MainAdListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAdLoaded()
  {
    activity.bannerAd.setVisibility(View.VISIBLE);
    activity.bannerAd.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMarginListener(this));
  }

  @Override
  public void onAdFailedToLoad(int errorCode)
  {
    // retry loading the banner at most five times
    activity.failedAdLoads++;
    // The counter lives on the activity and is not reset here, so the sixth failure raises it to 6
    // and no further request is made.
    if (activity.failedAdLoads<=5)
      activity.bannerAd.loadAd(activity.buildAdRequest());
  }

  @Override
  public void onAdOpened() {}

  @Override
  public void onAdClosed() {}

  @Override
  public void onAdLeftApplication() {}
}
