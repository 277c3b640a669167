/*
 * Drives MainActivity under Robolectric, calling its handlers directly and advancing the paused
 * main looper so fades, layouts and dialogs finish. The tests cover the start-up layout and
 * first-run help, the picker and quick menu fades, adding, selecting and editing stickers, camera
 * results, saving and sharing, Weibo sign-in, ad retries and the exit dialog. Helpers turn
 * photo-area points into screen events, add stickers through the picker's click handler and wait
 * for the background save to finish.
 */
package tk.altelio.artcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.weibo.sdk.auth.store.TokenStore;

import tk.altelio.base.AppUtils;
import tk.altelio.base.MarkerView;
import tk.altelio.base.Point;
import tk.altelio.base.StickerView;
import tk.altelio.base.ViewMode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
  MainActivity activity;

  @Before
  public void start()
  {
    // Set before the activity is built, so capture and save find storage; photoWithoutStorage
    // removes it again.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Runs the tasks already queued, such as the first layout passes.
    idle(0);
  }

  static void idle(long ms)
  {
    // Advances the looper clock, so fades of the short animation time finish within the 1000 ms
    // the tests use.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  void touch(View view, int action, Point at)
  {
    // Adds the area's screen origin, the reverse of what onTouch subtracts, so at is given in
    // photo-area coordinates.
    int[] origin = new int[2];
    activity.photoLayout.getLocationOnScreen(origin);
    long now = SystemClock.uptimeMillis();
    activity.onTouch(view, MotionEvent.obtain(now, now, action, (float) at.xCoord + origin[0], (float) at.yCoord + origin[1], 0));
  }

  StickerView addSticker(int position)
  {
    // Calls the click handler directly with a null view; waiting lets the first layout run so
    // onGlobalLayout selects the sticker.
    activity.onItemClick(activity.findViewById(R.id.pickerList), null, position, position);
    idle(1000);
    return activity.selectedSticker;
  }

  /** Picks a share menu item and waits for the share to finish. */
  void shareAndWait(PopupMenu.OnMenuItemClickListener listener, int itemId) throws Exception
  {
    activity.share(activity.findViewById(R.id.shareButton));
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    // A test can pass its own listener to keep one across several shares; null uses the listener
    // share set on the popup.
    listener = listener != null ? listener : shadowOf(popup).getOnMenuItemClickListener();
    listener.onMenuItemClick(popup.getMenu().findItem(itemId));
    waitForSave();
  }

  /** Waits until the ScreenshotTask has saved and the progress view hides again. */
  void waitForSave() throws Exception
  {
    // Polls for up to 200 rounds of 20 ms: the save runs on another thread, and each idle lets its
    // main-thread finish run.
    for (int i = 0; i < 200 && activity.progress.getVisibility() == View.VISIBLE; i++)
    {
      Thread.sleep(20);
      idle(0);
    }
  }

  @Test
  public void startShowsBannerAboveToolbarAndOpensHelpOnFirstRun()
  {
    assertEquals(View.VISIBLE, activity.bannerAd.getVisibility());
    int h = activity.bannerAd.getHeight();
    assertTrue(h > 0);
    // The toolbar sits 4 dp and the quick menu button 2 dp below the banner.
    assertEquals(h + AppUtils.dpToPx(activity, 4), ((RelativeLayout.LayoutParams) activity.toolbarLayout.getLayoutParams()).topMargin);
    assertEquals(h + AppUtils.dpToPx(activity, 2), ((RelativeLayout.LayoutParams) activity.quickMenuButton.getLayoutParams()).topMargin);
    assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    // With the preference stored, a new activity no longer opens the help guide.
    AppUtils.putPreference(activity, "INITIAL", "1");
    MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertNull(shadowOf(again).getNextStartedActivity());
  }

  @Test
  public void pickerFadesInAndBack()
  {
    activity.openPicker(null);
    assertTrue(activity.menuBusy);
    // Ignored, because the first fade still holds menuBusy.
    activity.openPicker(null);
    idle(1000);
    assertEquals(View.VISIBLE, activity.pickerLayout.getVisibility());
    assertEquals(View.GONE, activity.menuLayout.getVisibility());
    assertFalse(activity.menuBusy);
    View firstItem = ((android.view.ViewGroup) activity.findViewById(R.id.pickerList)).getChildAt(0);
    assertNotNull(firstItem);
    // A picker item is not a sticker, so onTouch leaves the touch to it.
    assertFalse(activity.onTouch(firstItem, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));

    activity.closePicker(null);
    idle(1000);
    assertEquals(View.GONE, activity.pickerLayout.getVisibility());
    assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
    assertFalse(activity.menuBusy);
  }

  @Test
  public void addingStickersSelectsTheNewestAndHidesThePanel()
  {
    StickerView first = addSticker(0);
    assertEquals("Star", first.getItemId());
    assertEquals(ViewMode.Edit, first.getMode());
    assertEquals(View.VISIBLE, activity.toolbarLayout.getVisibility());
    assertEquals(View.GONE, activity.menuLayout.getVisibility());
    // The menu was the panel showing when the sticker was added, so it stays the one to bring
    // back.
    assertSame(activity.menuLayout, activity.fallbackPanel);
    assertEquals(View.VISIBLE, activity.cornerDots[0].getVisibility());

    StickerView second = addSticker(1);
    assertNotSame(first, second);
    assertEquals("Heart", second.getItemId());
    assertEquals(ViewMode.Normal, first.getMode());
    assertEquals(ViewMode.Edit, second.getMode());
    assertEquals(View.VISIBLE, second.getVisibility());

    // A tap on the photo outside every sticker lets it go and brings the panel back.
    touch(activity.photoLayout, MotionEvent.ACTION_DOWN, new Point(5, 5));
    idle(1000);
    assertNull(activity.selectedSticker);
    assertEquals(ViewMode.Normal, second.getMode());
    assertEquals(View.GONE, activity.toolbarLayout.getVisibility());
    assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
    assertEquals(1f, activity.menuLayout.getAlpha(), 0.01);
    assertFalse(activity.menuBusy);
  }

  @Test
  public void stickerMovesTurnsScalesFlipsAndFades()
  {
    StickerView sticker = addSticker(0);
    Point start = sticker.getLayoutPoint();
    Point center = sticker.getCenter();
    touch(sticker, MotionEvent.ACTION_DOWN, center);
    touch(sticker, MotionEvent.ACTION_MOVE, new Point(center.xCoord + 30, center.yCoord + 20));
    // A tolerance of 1 allows for rounding of the layout point.
    assertEquals(start.xCoord + 30, sticker.getLayoutPoint().xCoord, 1);
    assertEquals(start.yCoord + 20, sticker.getLayoutPoint().yCoord, 1);

    // Drags the top-right corner a quarter turn clockwise and twice as far from the centre.
    center = sticker.getCenter();
    Point corner = sticker.getCorner()[1];
    double dx = corner.xCoord - center.xCoord, dy = corner.yCoord - center.yCoord;
    touch(sticker, MotionEvent.ACTION_DOWN, corner);
    // Turns the corner's offset (dx, dy) a quarter turn to (-dy, dx) and doubles it: an offset of
    // (120,-80) gives (160,240), the cross product 120*240 + 80*160 is positive, so the angle
    // becomes +90 and the scale 2.
    touch(sticker, MotionEvent.ACTION_MOVE, new Point(center.xCoord - 2 * dy, center.yCoord + 2 * dx));
    assertEquals(90, sticker.getAngle(), 0.5);
    assertEquals(90, sticker.getRotation(), 0.5);
    assertEquals(2, sticker.getScale(), 0.01);

    Bitmap original = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
    activity.flip(null);
    Bitmap flipped = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
    // The left-edge pixel of row 40 reappears at the right edge of the flipped bitmap.
    assertEquals(original.getPixel(0, 40), flipped.getPixel(original.getWidth() - 1, 40));
    assertEquals(270, sticker.getAngle(), 0.5);
    activity.flip(null);
    assertSame(original, ((BitmapDrawable) sticker.getDrawable()).getBitmap());
    assertEquals(90, sticker.getAngle(), 0.5);

    activity.opacity(null);
    assertEquals(View.VISIBLE, activity.extBar.getVisibility());
    ((SeekBar) activity.findViewById(R.id.alphaBar)).setProgress(40);
    // A progress of 40 gives an alpha of 0.6.
    assertEquals(0.6f, sticker.getAlpha(), 0.001);
  }

  @Test
  @Config(qualifiers = "xhdpi")
  public void cornerNeedsANearTouchAtHighDensityAndAQuarterTurnKeepsTheOutline()
  {
    StickerView sticker = addSticker(0);
    // 57 px (28 dp) inside the top-right corner is no corner: the sticker moves and does not turn.
    Point near = sticker.getCorner()[1];
    // The offset of (40,40) is about 57 px from the corner.
    near = new Point(near.xCoord - 40, near.yCoord + 40);
    Point start = sticker.getLayoutPoint();
    touch(sticker, MotionEvent.ACTION_DOWN, near);
    touch(sticker, MotionEvent.ACTION_MOVE, new Point(near.xCoord + 30, near.yCoord + 20));
    assertEquals(0, sticker.getAngle(), 0.01);
    assertEquals(start.xCoord + 30, sticker.getLayoutPoint().xCoord, 1);

    // Let go, the 240x160 px sticker turned a quarter outlines a tall 160x240 box.
    activity.deselect();
    sticker.setAngle(90);
    Point[] corner = sticker.getCorner();
    // Corners 0 and 1 span the short side after the turn, and corners 0 and 2 the long one.
    assertEquals(160, Point.distance(corner[0], corner[1]), 1);
    assertEquals(240, Point.distance(corner[0], corner[2]), 1);
    assertEquals(View.VISIBLE, activity.edgeDots[3].getVisibility());
  }

  @Test
  public void quickMenuToggles()
  {
    activity.toggleQuickMenu(null);
    assertEquals(View.VISIBLE, activity.quickMenuLayout.getVisibility());
    idle(1000);
    assertEquals(1f, activity.quickMenuLayout.getAlpha(), 0.01);
    assertFalse(activity.menuBusy);
    // The second toggle hides the panel at once, with no fade to wait for.
    activity.toggleQuickMenu(null);
    assertEquals(View.GONE, activity.quickMenuLayout.getVisibility());

    activity.more(null);
    assertEquals(MoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void photoFromTheCameraApp() throws Exception
  {
    activity.capture(null);
    // Robolectric reports no camera by default, so the first capture shows the error.
    assertEquals(activity.getString(R.string.no_camera), textOfLatestDialog());

    shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    // For older targets Android has its media provider scan a file: output, and Robolectric has none.
    activity.getApplicationInfo().targetSdkVersion = 30;
    activity.capture(null);
    Intent request = shadowOf(activity).getNextStartedActivity();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
    File file = new File(((android.net.Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());

    // Writes the small JPEG the camera app would have written to the requested file.
    Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
    try (FileOutputStream out = new FileOutputStream(file))
    {
      picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    // Delivers the result with the request's code, so it counts as a camera result.
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    idle(0);
    // An 80 px wide picture is already smaller than the screen, so it keeps its width.
    assertEquals(80, activity.photo.getWidth());
    assertSame(activity.photo, ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap());

    // The camera app fails to write a picture.
    activity.capture(null);
    request = shadowOf(activity).getNextStartedActivity();
    // With the file gone, decoding fails and the capture error shows.
    new File(((android.net.Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    assertEquals(activity.getString(R.string.capture_failed), textOfLatestDialog());
  }

  @Test
  public void photoWithoutStorage()
  {
    shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    activity.capture(null);
    assertEquals(activity.getString(R.string.no_sdcard), textOfLatestDialog());
  }

  String textOfLatestDialog()
  {
    // Idles first so the dialog fragment is actually shown.
    idle(0);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  int scans()
  {
    // Counts media-scanner broadcasts, which is one per file actually written.
    int n = 0;
    for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
      if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()))
        n++;
    return n;
  }

  @Test
  public void shareSavesOnlyAChangedPicture() throws Exception
  {
    // A new sticker changes the picture, so the first share writes a file.
    addSticker(2);
    shareAndWait(null, R.id.saveLocal);
    assertNull(activity.selectedSticker);
    assertTrue(activity.savedFile.length() > 0);
    assertEquals(1, scans());
    assertEquals(activity.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());

    // Nothing changed since, so the last file is reused and no new scan happens.
    shareAndWait(null, R.id.saveLocal);
    assertEquals(1, scans());

    // Makes startActivity throw when no app matches, so the email share reaches the no-mail-client
    // toast.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    shareAndWait(null, R.id.saveEmail);
    assertEquals(activity.getString(R.string.no_mail_client), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void weiboNeedsItsClientThenSignsInAndKeepsTheSession() throws Exception
  {
    ShareMenuItemListener listener = new ShareMenuItemListener(activity);
    shareAndWait(listener, R.id.saveWeibo);
    // Without the Weibo client installed, the share stops with a toast.
    assertEquals(activity.getString(R.string.no_weibo_client), ShadowToast.getTextOfLatestToast());

    PackageInfo client = new PackageInfo();
    client.packageName = "com.sina.weibo";
    client.versionCode = 10351;
    shadowOf(activity.getPackageManager()).installPackage(client);
    shareAndWait(listener, R.id.saveWeibo);
    Intent signIn = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.sina.weibo", signIn.getPackage());
    // The sign-in went to the client, and no token is stored yet.
    assertNull(TokenStore.read(activity));

    Intent answer = new Intent().putExtra("access_token", "token").putExtra("expires_in", "3600");
    // The answer's request code is not the camera's, so onActivityResult forwards it to the Weibo
    // dispatcher.
    shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, answer);
    waitForSave();
    assertTrue(TokenStore.read(activity).isValid());
    // Once signed in, the share goes on and a send intent reaches the Weibo package.
    Intent sent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals("com.sina.weibo", sent.getPackage());

    // A new activity reads the stored token in onCreate, so its share sends at once with no
    // sign-in.
    MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity = later;
    shareAndWait(new ShareMenuItemListener(later), R.id.saveWeibo);
    assertEquals(Intent.ACTION_SEND, shadowOf(later).getNextStartedActivity().getAction());
  }

  @Test
  public void adsRetryFiveTimesAndReplaceAClosedInterstitial()
  {
    final int[] loads = new int[1];
    // A banner that only counts loadAd calls, so the retries can be counted.
    activity.bannerAd = new com.google.android.gms.ads.AdView(activity, null)
    {
      @Override
      public void loadAd(com.google.android.gms.ads.AdRequest request)
      {
        loads[0]++;
      }
    };
    MainAdListener banner = new MainAdListener(activity);
    // Six failures lead to five reloads: the retries stop at five.
    for (int i = 0; i < 6; i++)
      banner.onAdFailedToLoad(3);
    assertEquals(5, loads[0]);

    com.google.android.gms.ads.InterstitialAd closed = activity.interstitialAd;
    // Showing the interstitial replaces it with a new one that has already loaded.
    closed.show();
    assertNotSame(closed, activity.interstitialAd);
    assertTrue(activity.interstitialAd.isLoaded());
  }

  @Test
  public void backAsksBeforeExit()
  {
    activity.onBackPressed();
    idle(0);
    // The dialog alone does not finish the activity; the exit button below does.
    assertFalse(activity.isFinishing());
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(0);
    assertTrue(activity.isFinishing());
  }
}
