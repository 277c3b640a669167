/*
 * Bitmap helpers covering sampled and orientation-aware file decoding, flipping, aspect-ratio
 * cropping, resource images with a text header, saving, media scanning and asynchronous loading
 * into ImageViews. In the asynchronous path, loadImageInto asks shouldLoadImage whether a task
 * already serves the view and uses the memory cache when it can. Otherwise it starts an
 * ImageLoadTask behind an AsyncDrawable, and getImageLoadTask later finds that task through the
 * view's drawable. Several methods return null or false on failure instead of throwing.
 */
package tk.altelio.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

	/**
	 * Picks a downsampling factor from the bounds stored in options. A 4000 by 3000 image with
	 * limits of 1000 by 1000 gives ratios of 4 and 3, so 3 is used. An image within both limits
	 * keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
		
		final int height = options.outHeight;
		final int width = options.outWidth;	
		int inSampleSize = 1;
		
		if (height > maxHeight || width > maxWidth) {
			
			// Calculate ratios of height and width to requested height and width  
			final int heightRatio = Math.round((float) height / (float) maxHeight);
			final int widthRatio = Math.round((float) width / (float) maxWidth);
			
			// Choose the smallest ratio as inSampleSize value, this will guarantee  
			// a final image with both dimensions larger than or equal to the 
			// requested height and width. 
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		
		return inSampleSize;
	}
	
	public static Bitmap flipHorizontal(Bitmap bmp) {
		Matrix matrix = new Matrix();
		// Scaling x by -1 mirrors the image left to right, and the copy is made without filtering.
		matrix.preScale(-1.0f, 1.0f);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
	}
	
	public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
		
		Bitmap bmp = null;
		int rotation = 0;
		
		// Reads the EXIF orientation first; a file without EXIF data or an unreadable one leaves
		// rotation at 0.
		try {
			ExifInterface eif = new ExifInterface(path);
			
			int orientation = eif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotation = 90;
			} else if(orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotation = 180;
			} else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotation = 270;				
			} else {
				rotation = 0;
			}			
			
		} catch(Exception e) {
			
		}
		
		// First decode with inJustDecodeBounds=true to check dimensions  
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		try {
			// If the bounds-only decode fails, the method returns null before any pixels are read.
			BitmapFactory.decodeFile(path, options);
		} catch(Exception e) {
			return bmp;
		} catch(OutOfMemoryError e) {
			return bmp;
		}
		
		// Calculate inSampleSize  
		options.inSampleSize = ImageUtils.calculateInSampleSize(options, maxWidth, maxHeight);
		
		// Decode bitmap with inSampleSize set  
		options.inJustDecodeBounds = false;
		
		int retryCount = 0;
		// Each exception or out-of-memory error coarsens the sampling (1 becomes 2, otherwise the
		// value is squared, giving 2, 4, 16, 256) and asks for purgeable memory. The fourth
		// failure ends the loop with null.
		while(bmp == null) {
		
			try {
				bmp = BitmapFactory.decodeFile(path, options);
				if(bmp == null) {
					// The file cannot be decoded; retrying would not change that
					break;
				}
			} catch (Exception e) {
				
				options.inSampleSize = options.inSampleSize == 1 ? 2 : (int) Math.pow(options.inSampleSize, 2.0);
				
				options.inPurgeable = true;
				try {
					// The field is looked up by reflection and skipped when it does not exist.
					Field f = BitmapFactory.Options.class.getField("inNativeAlloc");
					f.setBoolean(options, true);
				} catch(Exception ex) {
				}
				
				retryCount++;
				
				if(retryCount > 3) {
					break;
				}
			} catch(OutOfMemoryError e) {
				
				options.inSampleSize = options.inSampleSize == 1 ? 2 : (int) Math.pow(options.inSampleSize, 2.0);
				
				options.inPurgeable = true;
				try {
					Field f = BitmapFactory.Options.class.getField("inNativeAlloc");
					f.setBoolean(options, true);
				} catch(Exception ex) {
				}
				
				retryCount++;
				
				if(retryCount > 3) {
					break;
				}
			}
			
		}
		
		// Rotation needs a second full-size copy. If that copy fails, the method returns null
		// rather than the unrotated image.
		if(bmp != null && rotation > 0) {
						
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			
			try {
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			} catch(Exception e) {
				bmp = null;
			} catch (OutOfMemoryError e) {
				bmp = null;
			}
		}
		
		return bmp;
		
	}
	
	/**
	 * Returns null when external storage is not mounted or the folder cannot be created.
	 */
	public static Uri getFileUri(String path) {
		
		File file = ImageUtils.getOutputFile(path);
		if(file != null) {

			return Uri.fromFile(file);
		}
		
		return null;
	}
	
	/**
	 * Returns the task carried by the view's AsyncDrawable, or null for a null view or any other
	 * kind of drawable.
	 */
	public static ImageLoadTask getImageLoadTask(ImageView imageView) {
	   
		if(imageView != null) {
	       Drawable drawable = imageView.getDrawable();
	       if (drawable instanceof AsyncDrawable) {
		       AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
		       return asyncDrawable.getTask();
	       }
		}
	    
		return null;
	}
	
	/**
	 * Reads the raw resource as text and passes it to readBitmapFromReader, where packageName and
	 * param feed the decryption key. Any exception while opening or reading yields null.
	 */
	public static ScaledBitmap loadBitmapResource(Context context, int resourceId, String packageName, QueryParam param) {
		
		ScaledBitmap scaled = null;
		try {
			InputStream is = context.getResources().openRawResource(resourceId);
			InputStreamReader isr = new InputStreamReader(is);
			
			scaled = readBitmapFromReader(context, isr, packageName, param);
			
			isr.close();
			is.close();
		} catch(Exception e) {
		}
		
		return scaled;
	}
	
	private static ScaledBitmap readBitmapFromReader(Context context, Reader reader, String packageName, QueryParam param) {
		
		BufferedReader br = null;
		StringBuilder sb = null;
		
		try {
			sb = new StringBuilder();
			br = new BufferedReader(reader);
			
			String s;
			// All lines are joined without separators before the header is parsed.
			while(true) {
				s = br.readLine();
				if(s == null) {
					break;
				}
				
				sb.append(s);
			}
		} catch(Exception e) {
			
			if(br != null) {
				try {
					br.close();
				} catch(Exception ex) {
				}
			}
			
			return null;
		} catch(OutOfMemoryError e) {
			
			if(br != null) {
				try {
					br.close();
				} catch(Exception ex) {
				}
			}
			
			return null;
		} finally {
			
			if(br != null) {
				try {
					br.close();
				} catch(Exception e) {
				}
			}
			
		}

		String imageData = sb.toString();
		
		// The text starts with two three-digit numbers followed by the encoded image. A header of
		// 160240 gives pWidth 160 and pHeight 240.
		int pWidth = Integer.parseInt(imageData.substring(0, 3));
		int pHeight = Integer.parseInt(imageData.substring(3, 6));
		
		int targetDensity;
		// Tablets use pHeight as the target density and other devices use pWidth. With the header
		// above, a phone decodes at 160 and a tablet at 240.
		if(AppUtils.isTablet(context)) {
			targetDensity = pHeight;
		} else {
			targetDensity = pWidth;
		}
		
		// The key for the image bytes is itself decrypted: the query pair from param is decrypted
		// with a checksum of packageName, and the result decrypts everything after the header.
		String key = CipherUtil.checksum(packageName);
		String decryptKey = CipherUtil.decryptToString(param.toQueryPair(), key);
		byte[] decrypted = CipherUtil.decrypt(imageData.substring(6), decryptKey);
							
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A value of zero leaves the decoder's default target density in place.
		if(targetDensity > 0) {
			options.inTargetDensity = targetDensity;
		}
		
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeByteArray(decrypted, 0, decrypted.length, options);
		} catch(Exception e) {
			return null;
		} catch(OutOfMemoryError e) {
			return null;
		}
		
		if(targetDensity > 0) {
			bitmap.setDensity(targetDensity);
		}
		
		double scale = 1.0;
		
		// Only tablets get a scale other than 1.0, namely pWidth / pHeight, so 160 and 240 give
		// about 0.667.
		if(pWidth > 0 && pHeight > 0 && AppUtils.isTablet(context)) {
			scale = (double) pWidth / (double) pHeight;
		}

		return new ScaledBitmap(bitmap, scale);
	}
	
	/**
	 * Finds the largest centred region of initialSize that has targetSize's height-to-width ratio.
	 * For example, 400 by 300 fitted to 100 by 100 keeps height 300, narrows the width to 300 and
	 * offsets x by 50. Equal ratios return the full size at the origin.
	 */
	public static Pair fitSize(Size initialSize, Size targetSize) {
		
		double initialRatio = initialSize.height / initialSize.width;
		double targetRatio = targetSize.height / targetSize.width;
		
		Size sz = new Size(initialSize.width, initialSize.height);
		Point pt = Point.origin();
		
		if(initialRatio > targetRatio) {
			
			sz.height = initialSize.width * targetSize.height / targetSize.width;
			pt.yCoord = (initialSize.height - sz.height) / 2;
			
		} else if(initialRatio < targetRatio) {
			
			sz.width = initialSize.height * targetSize.width / targetSize.height;
			pt.xCoord = (initialSize.width - sz.width) / 2;
			
		}
		
		return new Pair(sz, pt);
	}
	
	/**
	 * Does nothing when the view already has a task for resId, and shows a cached bitmap at once
	 * when there is one. Otherwise it sets the placeholder drawable carrying the new task before
	 * the task starts, so getImageLoadTask and displayBitmap can match the two.
	 */
	public static void loadImageInto(Context context, int resId, ImageView imageView, Bitmap placeholder, LruCache<String, Bitmap> memoryCache) {
		
		if(shouldLoadImage(resId, imageView)) {
			
			Bitmap bmp = null;
			if(memoryCache != null) {
				bmp = memoryCache.get(String.valueOf(resId));
			}
			
			if(bmp != null) {			
				
				imageView.setImageBitmap(bmp);
				
			} else {					
				
				ImageLoadTask task = new ImageLoadTask(context, imageView, memoryCache);
				Resources r = context.getResources();
				AsyncDrawable ad = new AsyncDrawable(r, placeholder, task);
				imageView.setImageDrawable(ad);
				task.execute(new Integer[]{resId});			
				
			}
		}
		
	}
	
	/**
	 * Asks the media scanner to index the file so it appears to gallery and other media apps.
	 */
	public static void scanMediaFile(Context context, File file) {
		
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    Uri contentUri = Uri.fromFile(file);
	    mediaScanIntent.setData(contentUri);
	    context.sendBroadcast(mediaScanIntent);
	    
	}

	/**
	 * A running task for a different resource is cancelled and a new load is allowed. A task for
	 * the same resource means no new load is needed.
	 */
	public static boolean shouldLoadImage(int resId, ImageView imageView) {
		
	    // Does another thread already working to load the image?  
	    final ImageLoadTask bitmapWorkerTask = getImageLoadTask(imageView);
	    boolean shouldLoad = true;
	    if (bitmapWorkerTask != null) {
	        
	        if (bitmapWorkerTask.resId != resId) {
	            // Cancel previous task
	            bitmapWorkerTask.cancel(true);
	        } else {
	            // The same work is already in progress  
	            shouldLoad = false;
	        }
	    }
	    
	    return shouldLoad;	    
	}

	/**
	 * Writes a PNG, which is lossless, so the quality value of 100 has no effect. An existing file
	 * is overwritten, and any exception returns false.
	 */
	public static boolean saveBitmapToFile(Bitmap bmp, File file) {

		boolean success = false;
		try {
			file.createNewFile();
			
			FileOutputStream fos = new FileOutputStream(file);
			try {
				success = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} finally {
				fos.close();
			}
		} catch(Exception e) {
		}
		
		return success;		
	}
	
	/**
	 * Adds up every pixel's packed ARGB int, which is negative when alpha is 128 or more, and
	 * returns the absolute total. getPixel is called width times height times.
	 */
	public static long sumPixels(Bitmap bmp) {
		long sums = 0;
		for(int i = 0; i < bmp.getWidth(); i++) {
			for(int j = 0; j < bmp.getHeight(); j++) {
				sums += bmp.getPixel(i, j);
			}
		}
		sums = Math.abs(sums);
		return sums;
	}

	/**
	 * The folder is relative to the external storage root and is created if missing. The name
	 * comes from the current second, so two calls within the same second return the same path.
	 */
	public static File getOutputFile(String path) {
		
		File file = null;
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), path);
			if(mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {

				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
				file = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
				
			}
		}
		
		return file;
	}
}
