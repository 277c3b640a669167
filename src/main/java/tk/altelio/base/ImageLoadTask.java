/*
 * Background task that decodes one drawable resource into a bitmap, stores it in the shared cache
 * and shows it in an ImageView if that view still belongs to this task. Context, view and cache
 * are held weakly so a pending task does not keep them alive. ImageUtils links task and view
 * through an AsyncDrawable and compares resId to decide whether to cancel the task.
 */
package tk.altelio.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends AsyncTask {

	/**
	 * Set from the first parameter when loading starts, so it stays 0 until doInBackground runs.
	 */
	public int resId = 0;
	
	private final WeakReference<ImageView> viewRef;
	private WeakReference<Context> contextRef = null;
	private WeakReference<LruCache<String, Bitmap>> cacheRef = null;
	
	public ImageLoadTask(Context context, ImageView imageView, LruCache<String, Bitmap> cache) {
		super();
		
		contextRef = new WeakReference<Context>(context);
		viewRef = new WeakReference<ImageView>(imageView);
		cacheRef = new WeakReference<LruCache<String, Bitmap>>(cache);
	}
	
	protected Bitmap loadBitmap(Integer... resIds) {
		Bitmap bitmap = null;
		resId = resIds[0];
		
		if(contextRef == null) {
			return null;
		}
		
		Context context = contextRef.get();
		if(context == null) {
			return null;
		}
		
		bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		
		if(cacheRef != null && bitmap != null) {
			LruCache<String, Bitmap> cache = cacheRef.get();
			if(cache != null) {
				String cacheKey = String.valueOf(resId);
				// An existing entry is kept, so when two tasks load the same id, only the first
				// bitmap is stored.
				if(cache.get(cacheKey) == null) {
					cache.put(cacheKey, bitmap);
				}
			}
		}
		
		return bitmap;
	}
	
	protected void displayBitmap(Bitmap bitmap) {
		if(isCancelled()) {
			bitmap = null;
		}
		
		if(viewRef != null && bitmap != null) {
			ImageView imageView = viewRef.get();
			ImageLoadTask task = ImageUtils.getImageLoadTask(imageView);
			// The view may have been reused for another image, so only the task its drawable still
			// points to may set the bitmap.
			if(this == task && imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((Integer[]) params);		
	}
	
	@Override
	protected void onPostExecute(Object result) {
		displayBitmap((Bitmap) result);		
	}
	
}
