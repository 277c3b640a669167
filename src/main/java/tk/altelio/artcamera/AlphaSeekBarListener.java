/*
 * Maps seek bar movement to the opacity of the activity's selected sticker and hides the extra bar
 * once the user lets go.
 */
package tk.altelio.artcamera;

import android.view.View;
import android.widget.SeekBar;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
  final MainActivity activity;

  AlphaSeekBarListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Offsets progress so the end of the bar is fully opaque: with max 80, progress 0 gives 0.2
    // and progress 80 gives 1.0.
    float alpha = (100 - seekBar.getMax() + progress) / 100f;
    activity.selectedSticker.setAlpha(alpha);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    activity.extBar.setVisibility(View.GONE);
  }
}
