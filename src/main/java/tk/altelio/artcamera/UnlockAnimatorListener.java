/*
 * Clears the activity's shared menuBusy flag when the animation this listener is attached to ends.
 */
package tk.altelio.artcamera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class UnlockAnimatorListener extends AnimatorListenerAdapter
{
  final MainActivity activity;

  UnlockAnimatorListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    activity.menuBusy = false;
  }
}
