/*
 * Last step of the picker-to-menu fade: when the menu's fade-in ends, clears menuBusy on the
 * activity reached through the parent listener.
 */
package tk.altelio.artcamera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeInPrimaryEndListener extends AnimatorListenerAdapter
{
  final FadeInPrimaryListener parent;

  FadeInPrimaryEndListener(FadeInPrimaryListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    parent.activity.menuBusy = false;
  }
}
