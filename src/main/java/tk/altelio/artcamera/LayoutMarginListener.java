/*
 * Once the loaded banner ad has a height, moves the toolbar, quick menu button and quick menu
 * layout down below it, then unregisters itself.
 */
package tk.altelio.artcamera;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import tk.altelio.base.AppUtils;

class LayoutMarginListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final MainAdListener adListener;

  LayoutMarginListener(MainAdListener adListener)
  {
    this.adListener = adListener;
  }

  @Override
  public void onGlobalLayout()
  {
    int h = adListener.activity.bannerAd.getHeight();
    // Height is 0 until the banner has been measured, so earlier layout passes change nothing and
    // the listener stays registered.
    if (h > 0)
    {
      RelativeLayout.LayoutParams tParams = (RelativeLayout.LayoutParams) adListener.activity.toolbarLayout.getLayoutParams();
      // Margins are assigned, not added, so the toolbar and quick menu layout sit 4 dp below the
      // banner and the button 2 dp below it.
      tParams.topMargin = AppUtils.dpToPx(adListener.activity.bannerAd.getContext(), 4.0) + h;
      adListener.activity.toolbarLayout.setLayoutParams(tParams);
      RelativeLayout.LayoutParams bParams = (RelativeLayout.LayoutParams) adListener.activity.quickMenuButton.getLayoutParams();
      bParams.topMargin = AppUtils.dpToPx(adListener.activity.bannerAd.getContext(), 2.0) + h;
      adListener.activity.quickMenuButton.setLayoutParams(bParams);
      RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) adListener.activity.quickMenuLayout.getLayoutParams();
      mParams.topMargin = h + AppUtils.dpToPx(adListener.activity.bannerAd.getContext(), 4.0);
      adListener.activity.quickMenuLayout.setLayoutParams(mParams);
      // Unregistering makes this run once, because the new layout params request another layout
      // pass that would call back here.
      AppUtils.removeLayoutListener(adListener.activity.bannerAd, this);
    }
  }
}
