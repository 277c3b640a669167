/*
 * Checks that ImageGridAdapter loads a thumbnail off the main thread through an ImageLoadTask held
 * in an AsyncDrawable. It also checks that the adapter reuses that task when the same view is
 * bound again, and that it puts the result both in the view and in the shared LruCache. A paused
 * executor lets the test decide when the background part runs, and the main looper is idled to
 * deliver the bitmap.
 */
package tk.altelio.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import tk.altelio.artcamera.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageGridAdapterTest {

	@Test
	public void loadsInBackgroundOnceIntoViewAndCache() {
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10);
		Bitmap placeholder = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The "_thumb" suffix turns the item into the star_thumb resource, and the placeholder
		// bitmap is passed in for the adapter to use.
		ImageGridAdapter adapter = new ImageGridAdapter(a, new String[] {"Heart", "Star"}, placeholder, "_thumb", cache);
		ImageView v = (ImageView) adapter.getView(1, null, null);
		// The content description is the item name in lower case.
		assertEquals("star", v.getContentDescription());
		ImageLoadTask task = ((AsyncDrawable) v.getDrawable()).getTask();
		assertNotNull(task);
		// The task records its resource id only once its background part has run.
		executor.runAll();
		// Binding the same position with the view that already has a running task returns that
		// view and keeps the same task.
		assertSame(v, adapter.getView(1, v, null));
		assertSame(task, ((AsyncDrawable) v.getDrawable()).getTask());
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shown = ((BitmapDrawable) v.getDrawable()).getBitmap();
		assertTrue(shown.sameAs(((BitmapDrawable) a.getResources().getDrawable(R.drawable.star_thumb)).getBitmap()));
		// The cache key is the resource id written as a string.
		assertSame(shown, cache.get(String.valueOf(R.drawable.star_thumb)));
		// A fresh view for the same position gets the very same bitmap object from the cache.
		ImageView fresh = (ImageView) adapter.getView(1, null, null);
		assertSame(shown, ((BitmapDrawable) fresh.getDrawable()).getBitmap());
	}
}
