package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's full-screen ad: no ad service is reached, so loading only marks it
 * loaded, and show() tells the listener at once that it was closed.
 */
public class InterstitialAd
{
  private AdListener listener;
  private boolean loaded;

  public void setAdListener(AdListener adListener)
  {
    listener = adListener;
  }

  public void loadAd(AdRequest request)
  {
    loaded = true;
    if (listener != null)
      listener.onAdLoaded();
  }

  public boolean isLoaded()
  {
    return loaded;
  }

  public void show()
  {
    // Closes at once, no ad shown.
    loaded = false;
    if (listener != null)
      listener.onAdClosed();
  }
}
