/*
 * Mirror of FadeInPrimaryListener: hides the menu, then fades the picker in from alpha 0 over
 * animDuration, chaining FadeInSecondaryEndListener to clear menuBusy.
 */
package tk.altelio.artcamera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeInSecondaryListener extends AnimatorListenerAdapter
{
  final MainActivity activity;

  FadeInSecondaryListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    activity.menuLayout.setVisibility(View.GONE);
    // Alpha is zeroed before the picker is made visible so it does not appear at full opacity
    // first.
    activity.pickerLayout.setAlpha(0f);
    activity.pickerLayout.setVisibility(View.VISIBLE);
    activity.pickerLayout.animate().alpha(1f).setDuration(activity.animDuration).setListener(new FadeInSecondaryEndListener(this));
  }
}
