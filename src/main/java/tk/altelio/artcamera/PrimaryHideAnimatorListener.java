/*
 * After the menu's hide animation ends, removes the menu from layout, stores it as the activity's
 * fallbackPanel and clears menuBusy.
 */
package tk.altelio.artcamera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PrimaryHideAnimatorListener extends AnimatorListenerAdapter
{
  final MainActivity activity;

  PrimaryHideAnimatorListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    activity.menuLayout.setVisibility(View.GONE);
    activity.fallbackPanel = activity.menuLayout;
    activity.menuBusy = false;
  }
}
