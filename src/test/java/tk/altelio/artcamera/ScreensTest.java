/*
 * Drives the help, more and promo screens through Robolectric and checks what each one shows and
 * where it leads. Help is stepped through with its single button until it reads "Start". More is
 * checked for its version text, the contact fallback toast, the help reset and the promo launch.
 * Promo is built with and without a "code" extra, to cover both the image path and the web page
 * path. Preferences written by one step, such as INITIAL, are read back in the same test.
 */
package tk.altelio.artcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tk.altelio.base.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
  /**
   * Casts the view to TextView, so a non-text view under the given id fails with a
   * ClassCastException and acts as a failed check.
   */
  private String text(Object v)
  {
    return ((TextView) v).getText().toString();
  }

  /**
   * Builds a PromoActivity whose launch intent carries the given code under "code"; a null code
   * still puts the key, with a null value.
   */
  private PromoActivity promo(String code)
  {
    Intent i = new Intent().putExtra("code", code);
    return Robolectric.buildActivity(PromoActivity.class, i).setup().get();
  }

  @Test
  public void helpStepsThenStartSetsInitialAndFinishes()
  {
    HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
    String[] help = a.getResources().getStringArray(R.array.help);
    View button = a.findViewById(R.id.helpButton);
    // Each of the help.length clicks reveals step i, and the button must not read "Start" before a
    // click, so the last step is reached only after exactly help.length clicks.
    for (int i = 1; i <= help.length; i++)
    {
      assertNotEquals("Start", text(button));
      button.performClick();
      assertEquals(help[i - 1], text(a.findViewById(R.id.helpText)));
      assertEquals("Step " + i, text(a.findViewById(R.id.helpTitle)));
      // The expected picture is looked up by name (help1, help2 and so on), so each step needs a
      // drawable of that exact name; getIdentifier returns 0 when one is missing, and getDrawable
      // then throws.
      int id = a.getResources().getIdentifier("help" + i, "drawable", a.getPackageName());
      BitmapDrawable want = (BitmapDrawable) a.getResources().getDrawable(id);
      ImageView img = a.findViewById(R.id.helpImage);
      // Bitmaps are compared pixel by pixel with sameAs, because the view may hold a different
      // drawable object for the same resource.
      assertTrue(want.getBitmap().sameAs(((BitmapDrawable) img.getDrawable()).getBitmap()));
    }
    assertEquals("Start", text(button));
    assertFalse(a.isFinishing());
    // Only the click after the last step stores INITIAL as "1" and finishes the activity.
    button.performClick();
    assertEquals("1", AppUtils.getPreference(a, "INITIAL"));
    assertTrue(a.isFinishing());
  }

  @Test
  public void moreVersionHelpContactAndPromo()
  {
    MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
    assertEquals("Version 1.0  for Android", text(a.findViewById(R.id.version)));
    // Makes startActivity throw when no activity matches the intent, so contact() finds no mail
    // app and must fall back to the toast.
    shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
    a.contact(null);
    assertEquals(a.getString(R.string.no_mail_client), ShadowToast.getTextOfLatestToast());
    // INITIAL is set first so the check below proves that help() removes it.
    AppUtils.putPreference(a, "INITIAL", "1");
    a.help(null);
    assertNull(AppUtils.getPreference(a, "INITIAL"));
    assertTrue(a.isFinishing());

    // A fresh activity is needed because the first one is already finishing.
    a = Robolectric.buildActivity(MoreActivity.class).setup().get();
    View v = new View(a);
    // promo() takes the code from the clicked view's content description, and that code becomes
    // the "code" extra of the started intent.
    v.setContentDescription("catcamera");
    a.promo(v);
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(PromoActivity.class.getName(), i.getComponent().getClassName());
    assertEquals("catcamera", i.getStringExtra("code"));
    assertTrue(a.isFinishing());
  }

  @Test
  public void promoWithCodeShowsImages()
  {
    PromoActivity a = promo("catcamera");
    assertEquals(a.getString(R.string.catcamera_promo_name), text(a.findViewById(R.id.promoTitle)));
    ImageSwitcher s = a.findViewById(R.id.promoImage);
    assertEquals(View.VISIBLE, s.getVisibility());
    assertNotNull(((ImageView) s.getCurrentView()).getDrawable());
  }

  @Test
  public void promoWithoutCodeLoadsPageAndDownloads()
  {
    PromoActivity a = promo(null);
    assertEquals(a.getString(R.string.artcamera_promo_name), text(a.findViewById(R.id.promoTitle)));
    WebView w = a.findViewById(R.id.promoPage);
    assertEquals(View.VISIBLE, w.getVisibility());
    assertEquals(a.getString(R.string.promo_url) + "artcamera.html", shadowOf(w).getLastLoadedUrl());
    // download() opens the free store link as an ACTION_VIEW intent and then finishes the promo
    // screen.
    a.download(null);
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals(a.getString(R.string.artcamera_gpfree_url), i.getDataString());
    assertTrue(a.isFinishing());
  }
}
