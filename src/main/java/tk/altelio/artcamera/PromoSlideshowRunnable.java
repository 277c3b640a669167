/*
 * Performs one slideshow step for PromoActivity: while the activity is running, it loads the
 * promo_<code>_<index> drawable into the switcher and reposts itself after slideDelayMs.
 */
package tk.altelio.artcamera;

import android.widget.ImageSwitcher;

class PromoSlideshowRunnable implements Runnable
{
  final PromoActivity activity;
  private final String code;
  private final ImageSwitcher switcher;

  PromoSlideshowRunnable(PromoActivity activity, String code, ImageSwitcher imgSwitcher)
  {
    this.activity = activity;
    this.code = code;
    this.switcher = imgSwitcher;
  }

  @Override
  public void run()
  {
    if (activity.running)
    {
      activity.imageIndex++;
      // The index is capped at 1, so index 1 becomes 2 and is set back to 1.
      if (activity.imageIndex>1)
        activity.imageIndex=1;
      int id = activity.getResources().getIdentifier("promo_"+code + "_" + String.valueOf(activity.imageIndex), "drawable", activity.getPackageName());
      switcher.setImageResource(id);
      activity.handler.postDelayed(this, activity.slideDelayMs);
    }
  }
}
