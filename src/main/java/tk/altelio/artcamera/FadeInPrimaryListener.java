/*
 * When the preceding animation ends, replaces the picker with the menu and fades the menu in over
 * animDuration, chaining FadeInPrimaryEndListener to clear menuBusy afterwards.
 */
package tk.altelio.artcamera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeInPrimaryListener extends AnimatorListenerAdapter
{
  final MainActivity activity;

  FadeInPrimaryListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    activity.pickerLayout.setVisibility(View.GONE);
    // Alpha is zeroed before the menu is made visible so it never shows at full opacity before
    // fading in.
    activity.menuLayout.setAlpha(0f);
    activity.menuLayout.setVisibility(View.VISIBLE);
    activity.menuLayout.animate().alpha(1f).setDuration(activity.animDuration)
        .setListener(new FadeInPrimaryEndListener(this));
  }
}
