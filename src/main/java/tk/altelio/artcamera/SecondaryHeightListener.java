/*
 * On each global layout, sizes the picker to the menu's current height plus the
 * picker_item_add_height dimension. For example, a 300 px menu and 48 px extra give 348 px.
 */
package tk.altelio.artcamera;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class SecondaryHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final MainActivity activity;

  SecondaryHeightListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout()
  {
    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) activity.pickerLayout.getLayoutParams();
    lParams.height = activity.menuLayout.getHeight()+(int) activity.getResources().getDimension(R.dimen.picker_item_add_height);
  }
}
