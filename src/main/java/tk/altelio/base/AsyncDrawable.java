package tk.altelio.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder shown while an ImageLoadTask runs. It holds the task weakly, so the view's drawable
 * tells which task is bound to the view.
 */
public class AsyncDrawable extends BitmapDrawable {

	private final WeakReference<ImageLoadTask> taskRef;

	public AsyncDrawable(Resources res, Bitmap placeholder, ImageLoadTask task) {
		super(res, placeholder);
		taskRef = new WeakReference<ImageLoadTask>(task);
	}

	public ImageLoadTask getTask() {
		return taskRef.get();
	}

}
