package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner: no ad service is reached, so loading shows a plain
 * placeholder strip with the word "Ad" and tells the listener that the ad loaded.
 */
public class AdView extends TextView
{
  private AdListener listener;

  public AdView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setBackgroundColor(Color.rgb(255, 204, 0));
    setTextColor(Color.BLACK);
    setGravity(Gravity.CENTER);
  }

  public void setAdListener(AdListener adListener)
  {
    listener = adListener;
  }

  public void loadAd(AdRequest request)
  {
    // Loaded at once; real loading is asynchronous.
    setText("Ad");
    if (listener != null)
      listener.onAdLoaded();
  }
}
