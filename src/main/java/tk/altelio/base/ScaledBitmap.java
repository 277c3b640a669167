/*
 * Holds a bitmap together with a scale factor, which ImageUtils sets to pWidth / pHeight on
 * tablets and to 1.0 elsewhere.
 */
package tk.altelio.base;

import android.graphics.Bitmap;

public class ScaledBitmap {
	
	private Bitmap bitmap;
	private double scale = 1.0;
	
	public ScaledBitmap(Bitmap b, double sc) {
		
		bitmap = b;
		scale = sc;
		
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public double getScale() {
		return scale;
	}
	
}
