/*
 * Static helpers for an Android app: pixel and screen-size conversions, version lookup, string
 * preferences, removing layout listeners across API levels, and camera detection. Each method
 * stands alone and reads what it needs from the Context it is given. The two preference methods
 * build the same file name, so a value stored by putPreference is read back by getPreference.
 */
package tk.altelio.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

public class AppUtils {
	
	/**
	 * Converts density-independent units to whole pixels and rounds to the nearest by adding 0.5
	 * before truncating. For example, 1.5 dp at density 2.0 gives 3.0 + 0.5, which truncates to 3.
	 */
	public static int dpToPx(Context context, double dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5);
	}
	
	public static String getVersionName(Context context) {		 
		PackageManager manager = context.getPackageManager();
		// The package looked up is the Java package of the context's class. If no installed
		// package has that name, the method returns null.
		String packageName = context.getClass().getPackage().getName();
	    PackageInfo info;
	    try {
	    	info = manager.getPackageInfo(packageName, 0);
	    } catch (PackageManager.NameNotFoundException e) {
	    	return null;
	    }
	    
	    return info.versionName;
	    
	}
	
	public static String getPreference(Context context, String key) {

		String packageName = context.getPackageName();	
		// This is the same file name the app's default shared preferences use. A missing key
		// yields null.
		String prefName = packageName  + "_preferences";		
	    return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * Maps a point on a 320 by 480 reference grid to this screen's pixels. On a 720 by 1280
	 * screen, (160, 240) becomes (360, 640).
	 */
	public static Point scaleToScreen(Context context, Point devicePt) {
		
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		double w = m.widthPixels;
		double h = m.heightPixels;
		
		Point scaledPt = Point.origin();
		scaledPt.xCoord = devicePt.xCoord * (w / 320);
		scaledPt.yCoord = devicePt.yCoord * (h / 480);
		
		return scaledPt;
	}
	
	public static void putPreference(Context context, String key, String value) {
		
		String packageName = context.getPackageName();	
		String prefName = packageName  + "_preferences";		

		SharedPreferences sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
		
	}
	
	/**
	 * Below API 16 only the deprecated removeGlobalOnLayoutListener exists, so the SDK level
	 * decides which helper runs.
	 */
	@SuppressWarnings("deprecation")
	public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			removeLayoutListenerLegacy(view, listener);
		} else {
			removeLayoutListenerApi16(view, listener);
		}
		
	}

	@SuppressWarnings("deprecation")
	private static void removeLayoutListenerLegacy(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.removeGlobalOnLayoutListener(listener);
		
	}

	/**
	 * A tablet is a screen whose current width is at least 600 dp. For example, 1200 px at density
	 * 2.0 gives 600 and counts, so the result can change with orientation.
	 */
	public static boolean isTablet(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float dpWidth = metrics.widthPixels / metrics.density;
		return ((int) dpWidth) >= 600;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void removeLayoutListenerApi16(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.removeOnGlobalLayoutListener(listener);
		
	}
	
	/**
	 * Returns true if the device reports the camera feature or the camera API counts at least one
	 * camera, which covers a front-only device.
	 */
	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| Camera.getNumberOfCameras() > 0;
	}
	
}
