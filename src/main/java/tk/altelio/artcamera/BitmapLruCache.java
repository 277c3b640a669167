package tk.altelio.artcamera;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmap cache whose size limit is counted in kilobytes.
 */
class BitmapLruCache extends LruCache<String, Bitmap>
{
  final MainActivity activity;

  BitmapLruCache(MainActivity activity, int cacheSize)
  {
    super(cacheSize);
    this.activity = activity;
  }

  protected int bitmapSizeKb(String key, Bitmap bitmap)
  {
    // The cache size will be measured in kilobytes rather than
    // number of items.
    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
  }

  @Override
  protected int sizeOf(String key, Bitmap value)
  {
    return bitmapSizeKb(key, value);
  }
}
