package tk.altelio.artcamera;

import android.graphics.Bitmap;

/**
 * Bitmap cache whose size limit is counted in kilobytes.
 */
class BitmapLruCache extends android.support.v4.c.c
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
  protected int b(Object key, Object value)
  {
    return bitmapSizeKb((String) key, (Bitmap) value);
  }
}
