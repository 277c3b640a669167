/*
 * Unit checks of the shared helpers: Point geometry, dp and screen conversion under a fixed hdpi
 * 320 by 480 dp configuration, preferences and version lookup, hashing, and the error dialog. Each
 * test builds its own context or activity and does not depend on the others.
 */
package tk.altelio.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import tk.altelio.artcamera.MoreActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest
{
  @Test
  public void point()
  {
    // A 3-4-5 triangle: dx 3 and dy 4 give a distance of 5.
    assertEquals(5, Point.distance(new Point(1, 1), new Point(4, 5)), 1e-9);
    Point o = Point.origin();
    // The angle is taken between two rays, each given by a pair of points; from the origin, (2,0)
    // and (0,-3) meet at 90 degrees.
    assertEquals(90, Point.angleBetween(o, new Point(2, 0), o, new Point(0, -3)), 1e-9);
    // The ray from the origin toward (1,0) and the ray from (1,1) toward (0,2), with direction
    // (-1,1), meet at 135 degrees.
    assertEquals(135, Point.angleBetween(o, new Point(1, 0), new Point(1, 1), new Point(0, 2)), 1e-9);
    // Moving 2 toward (10,0) from the origin gives (2,0).
    Point p = Point.interpolate(o, new Point(10, 0), 2);
    assertEquals(2, p.xCoord, 1e-9);
    assertEquals(0, p.yCoord, 1e-9);
    // Toward (10,5) the whole coordinates (2,1) are expected with zero tolerance.
    p = Point.interpolate(o, new Point(10, 5), 2);
    assertEquals(2, p.xCoord, 0);
    assertEquals(1, p.yCoord, 0);
    assertTrue(Point.isWhole(3) && Point.isWhole(-4) && !Point.isWhole(2.5));
  }

  @Test
  @Config(qualifiers = "w320dp-h480dp-hdpi")
  public void screenHelpers()
  {
    Context ctx = RuntimeEnvironment.getApplication();
    // At hdpi density 1.5, 1 dp is 1.5 px and gives 2, so halves round up; 10 dp gives exactly 15.
    assertEquals(2, AppUtils.dpToPx(ctx, 1));
    assertEquals(15, AppUtils.dpToPx(ctx, 10));
    // Under this configuration the point (160,240) becomes (240,360), each coordinate multiplied
    // by 1.5.
    Point p = AppUtils.scaleToScreen(ctx, new Point(160, 240));
    assertEquals(240, p.xCoord, 1e-9);
    assertEquals(360, p.yCoord, 1e-9);
    assertFalse(AppUtils.isTablet(ctx));
    // A width of 600 dp makes isTablet true where 320 dp gave false, and the application is
    // fetched again after the qualifier change.
    RuntimeEnvironment.setQualifiers("w600dp-h960dp-hdpi");
    assertTrue(AppUtils.isTablet(RuntimeEnvironment.getApplication()));
  }

  @Test
  public void preferencesAndVersion()
  {
    Context ctx = RuntimeEnvironment.getApplication();
    assertNull(AppUtils.getPreference(ctx, "INITIAL"));
    AppUtils.putPreference(ctx, "INITIAL", "yes");
    assertEquals("yes", AppUtils.getPreference(ctx, "INITIAL"));
    // Values are stored in the default shared preferences, so they can also be read straight from
    // there.
    assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(ctx).getString("INITIAL", null));
    // Putting null removes the key.
    AppUtils.putPreference(ctx, "INITIAL", null);
    assertNull(AppUtils.getPreference(ctx, "INITIAL"));

    assertEquals("1.0", AppUtils.getVersionName(Robolectric.buildActivity(MoreActivity.class).create().get()));
    // A bare Activity yields null instead of a version name.
    assertNull(AppUtils.getVersionName(Robolectric.buildActivity(Activity.class).create().get()));
  }

  @Test
  public void cipherUtil()
  {
    // md5Hex gives the lowercase hex form of the MD5 digest; this is the standard digest of "abc".
    assertEquals("900150983cd24fb0d6963f7d28e17f72", CipherUtil.md5Hex("abc"));
    // checksum returns eight zero-padded characters.
    assertEquals("00002107", CipherUtil.checksum("abc"));
  }

  @Test
  public void errorDialogShowsMessage()
  {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // show() is queued on the main looper, so the looper is idled before the dialog is looked up.
    ErrorDialogFragment.newInstance("No camera").show(activity.getFragmentManager(), "error");
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("No camera", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // The dialog's title is the app name taken from StringIds.
    assertEquals(activity.getString(StringIds.app_name), shadowOf(dialog).getTitle().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
  }
}
