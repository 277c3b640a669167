/*
 * Adapter that shows one image per name in a grid. Each name is turned into a drawable resource
 * id, which is loaded asynchronously through ImageUtils with a placeholder and a shared memory
 * cache. Item ids are the positions themselves.
 */
package tk.altelio.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.Locale;

public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private String[] names;
	private Bitmap placeholder;
	private String suffix;
	private LruCache<String, Bitmap> cache;
	
	public ImageGridAdapter(Context context, String[] imageNames, Bitmap placeholder, String suffix, LruCache<String, Bitmap> cache) {
		super();
		
		this.context = context;
		this.names = imageNames;
		this.placeholder = placeholder;
		this.suffix = suffix;
		this.cache = cache;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ImageView imageView;
		if (view == null) {
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView = new ImageView(context);
			imageView.setLayoutParams(lp);
			// The context must implement View.OnTouchListener, or this cast throws. Only new views
			// get the listener; recycled views keep the one they already have.
			imageView.setOnTouchListener((View.OnTouchListener) context);
		} else {
			imageView = (ImageView) view;
		}
		
		String name = names[position];
		
		Resources r = context.getResources();
		String packageName = context.getPackageName();
		
		// The name is lowercased and the suffix appended, so "Cat" with suffix "_thumb" looks up
		// the drawable cat_thumb. getIdentifier returns 0 when no such drawable exists.
		int resourceId = r.getIdentifier(name.toLowerCase(Locale.US) + suffix, "drawable", packageName);
		
		// A recycled view may still carry a load for an earlier position. loadImageInto cancels
		// that load when its resource differs.
		ImageUtils.loadImageInto(context, resourceId, imageView, placeholder, cache);
		
		imageView.setContentDescription(name.toLowerCase(Locale.US));
		
		return imageView;
	}
	
}
