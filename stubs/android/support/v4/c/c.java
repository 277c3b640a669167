package android.support.v4.c;

import android.util.LruCache;

/**
 * Stand-in for the support library's memory cache under its shrunk name: the work is handed on to
 * the platform's android.util.LruCache.
 */
public class c
{
  private final LruCache<Object, Object> cache;

  public c(int maxSize)
  {
    cache = new SizedCache(this, maxSize);
  }

  public final Object a(Object key)
  {
    return cache.get(key);
  }

  public final Object a(Object key, Object value)
  {
    return cache.put(key, value);
  }

  /**
   * The size of one entry; each counts as 1 unless a subclass says otherwise.
   */
  protected int b(Object key, Object value)
  {
    return 1;
  }

  private static class SizedCache extends LruCache<Object, Object>
  {
    private final c owner;

    SizedCache(c owner, int maxSize)
    {
      super(maxSize);
      this.owner = owner;
    }

    @Override
    protected int sizeOf(Object key, Object value)
    {
      return owner.b(key, value);
    }
  }
}
