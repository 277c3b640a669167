package tk.altelio.artcamera;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial listener that only builds a fresh interstitial ad when the shown one is closed.
 */
class ReadyAdListener extends AdListener
{
  final MainActivity activity;

  ReadyAdListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAdLoaded() {}

  @Override
  public void onAdFailedToLoad(int errorCode) {}

  @Override
  public void onAdOpened() {}

  @Override
  public void onAdClosed()
  {
    activity.interstitialAd = activity.createInterstitialAd();
  }

  @Override
  public void onAdLeftApplication() {}
}
