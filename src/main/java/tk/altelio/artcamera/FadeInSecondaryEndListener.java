/*
 * Last step of the menu-to-picker fade: when the picker's fade-in ends, clears menuBusy on the
 * activity reached through the parent listener.
 */
package tk.altelio.artcamera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeInSecondaryEndListener extends AnimatorListenerAdapter
{
  final FadeInSecondaryListener parent;

  FadeInSecondaryEndListener(FadeInSecondaryListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    parent.activity.menuBusy = false;
  }
}
