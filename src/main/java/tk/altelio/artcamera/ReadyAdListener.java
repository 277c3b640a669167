package tk.altelio.artcamera;

/**
 * Interstitial listener that only builds a fresh interstitial ad when c() is called.
 */
class ReadyAdListener extends com.google.android.gms.ads.a
{
  final MainActivity activity;

  ReadyAdListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void a() {}

  @Override
  public void a(int errorCode) {}

  @Override
  public void b() {}

  @Override
  public void c()
  {
    activity.interstitialAd = activity.createInterstitialAd();
  }

  @Override
  public void d() {}
}
