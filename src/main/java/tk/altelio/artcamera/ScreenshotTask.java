package tk.altelio.artcamera;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import java.lang.ref.WeakReference;

import tk.altelio.base.ImageUtils;
import tk.altelio.base.Pair;
import tk.altelio.base.ShareTarget;

/**
 * Captures part of a view, compares it in the background and hands the result to save.
 */
class ScreenshotTask extends AsyncTask<Void, Void, Bitmap>
{
  final MainActivity activity;
  private ShareTarget target;
  private WeakReference<View> viewRef;
  private WeakReference<Bitmap> bitmapRef;
  private WeakReference<Pair> dataRef;
  private Bitmap crop;

  public ScreenshotTask(MainActivity activity, View view, ShareTarget target, Pair data, Bitmap bitmap)
  {
    this.activity = activity;
    this.target = target;
    // Weak references so the task does not keep the view, data or image alive.
    this.viewRef = new WeakReference<View>(view);
    this.dataRef = new WeakReference<Pair>(data);
    if (bitmap!=null)
      this.bitmapRef = new WeakReference<Bitmap>(bitmap);
  }

  @Override
  protected void onPreExecute()
  {
    activity.showProgress();
    // The view is drawn on the UI thread; only the comparison runs in the background.
    View view = viewRef.get();
    Pair data = dataRef.get();
    view.setDrawingCacheEnabled(true);
    // data.first is the width and height, data.second the top-left corner of the crop.
    crop = Bitmap.createBitmap(view.getDrawingCache(), (int) data.second.xCoord, (int) data.second.yCoord, (int) data.first.width, (int) data.first.height);
    // Caching is turned off again only after the crop is made.
    view.setDrawingCacheEnabled(false);
  }

  @Override
  protected Bitmap doInBackground(Void... params)
  {
    Bitmap b = crop;
    if (bitmapRef!=null)
    {
      Bitmap original = bitmapRef.get();
      // an unchanged image is not saved again
      if (original!=null && ImageUtils.sumPixels(b)==ImageUtils.sumPixels(original))
        b = null;
    }
    return b;
  }

  @Override
  protected void onPostExecute(Bitmap b)
  {
    // Nothing is saved and the progress stays up if the view was already collected.
    if (viewRef.get() != null)
    {
      activity.save(b, target);
      activity.hideProgress();
    }
  }
}
