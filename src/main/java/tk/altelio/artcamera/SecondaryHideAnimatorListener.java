/*
 * After the picker's hide animation ends, removes the picker from layout, stores it as the
 * activity's fallbackPanel and clears the shared menuBusy flag.
 */
package tk.altelio.artcamera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SecondaryHideAnimatorListener extends AnimatorListenerAdapter
{
  final MainActivity activity;

  SecondaryHideAnimatorListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    activity.pickerLayout.setVisibility(View.GONE);
    activity.fallbackPanel = activity.pickerLayout;
    activity.menuBusy = false;
  }
}
