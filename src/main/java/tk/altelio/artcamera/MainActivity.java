/*
 * Shows a photo with stickers from a sideways art list laid over it, lets the user move, turn and
 * scale the selected sticker, and saves or shares the composed picture. A picker click adds a
 * StickerView and waits for one global layout, then select puts it in Edit mode and fades out
 * whichever bottom panel is showing. Touches on the photo area let the sticker go, and touches on
 * a sticker drag, turn or scale it. menuBusy is shared by every panel animation and is set before
 * each one starts. capture has the camera app write to photoUri, onActivityResult decodes that
 * file, and shareTo draws the layout through a ScreenshotTask before save writes the file and
 * hands it to the chosen target.
 */
package tk.altelio.artcamera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sina.weibo.sdk.api.share.WeiboShareAPI;
import com.weibo.sdk.auth.ActivityHelper;
import com.weibo.sdk.auth.login.ResultDispatcher;
import com.weibo.sdk.auth.store.TokenStore;

import java.io.File;

import tk.altelio.base.AppUtils;
import tk.altelio.base.CircleMarkerView;
import tk.altelio.base.DrawableIds;
import tk.altelio.base.ErrorDialogFragment;
import tk.altelio.base.ExitDialog;
import tk.altelio.base.HorizontalListView;
import tk.altelio.base.ImageGridAdapter;
import tk.altelio.base.ImageType;
import tk.altelio.base.ImageUtils;
import tk.altelio.base.MarkerView;
import tk.altelio.base.Pair;
import tk.altelio.base.Point;
import tk.altelio.base.ShareTarget;
import tk.altelio.base.Size;
import tk.altelio.base.StickerView;
import tk.altelio.base.StringIds;
import tk.altelio.base.ViewMode;

/**
 * The camera screen: a photo with stickers from the art picker on it, the menus around it, and
 * saving and sharing of the result.
 */
public class MainActivity extends Activity implements View.OnTouchListener, AdapterView.OnItemClickListener, ViewTreeObserver.OnGlobalLayoutListener
{
  /**
   * Request code for the camera app; onActivityResult uses it to tell the camera's answer from
   * every other result, which goes to resultDispatcher.
   */
  static final int CAPTURE_REQUEST = 1;
  /**
   * Directory name handed to ImageUtils for both the camera's output file and each saved picture.
   */
  static final String PICTURE_DIR = "ArtCamera";

  /**
   * The one sticker in Edit mode, or null when none is; select and deselect are the only methods
   * here that change it.
   */
  StickerView selectedSticker;
  /**
   * While set, menu actions are ignored because a panel animation runs.
   */
  boolean menuBusy = false;
  /**
   * The platform's short animation time in milliseconds, used for every panel fade.
   */
  long animDuration;
  int failedAdLoads = 0;
  /**
   * menuLayout and pickerLayout are the two bottom panels that swap by fading, toolbarLayout shows
   * only while a sticker is selected, and extBar is shown or hidden by opacity.
   */
  LinearLayout extBar, menuLayout, pickerLayout, toolbarLayout, quickMenuLayout;
  /**
   * The bottom panel that was hidden for editing, shown again when the sticker is let go.
   */
  View fallbackPanel;
  View quickMenuButton;
  AdView bannerAd;
  InterstitialAd interstitialAd;
  /**
   * Shares the saved file when the target is Weibo.
   */
  WeiboShareAPI weiboApi;
  /**
   * Read from TokenStore in onCreate; it is null until a sign-in has stored a token.
   */
  ActivityHelper weiboSession;
  /**
   * When set, onActivityResult passes it every result that is not from the camera.
   */
  ResultDispatcher resultDispatcher;
  /**
   * The app's key that a Weibo sign-in request carries.
   */
  String weiboAppKey;

  /**
   * Holds the photo view, the shared dots and every sticker; its size is the area stickers are
   * placed in and the area that is saved.
   */
  RelativeLayout photoLayout;
  ImageView photoView;
  View progress;
  BitmapLruCache cache;
  /**
   * The last decoded camera picture, or null before the first capture, in which case shareTo saves
   * the whole area.
   */
  Bitmap photo;
  /**
   * Set by capture before the camera app starts and read back in onActivityResult.
   */
  Uri photoUri;
  /**
   * The bitmap written by the last successful save, passed to the next ScreenshotTask.
   */
  Bitmap savedBitmap;
  /**
   * The file of the last successful save; a save with a null bitmap sends this file again.
   */
  File savedFile;
  /**
   * Markers created once in onCreate and handed to every new sticker, so all stickers share the
   * same views.
   */
  MarkerView[] cornerDots = new MarkerView[120];
  CircleMarkerView[] edgeDots = new CircleMarkerView[4];
  /**
   * The newest sticker, held until its first layout so onGlobalLayout can select it.
   */
  StickerView addedSticker;
  /**
   * Decided on each press: true makes the following moves turn and scale the sticker instead of
   * moving it.
   */
  boolean cornerDrag;

  /**
   * Looks up the views first, because the ad, cache, listener and dot set-up below all use them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
    photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
    photoView = (ImageView) findViewById(R.id.photoView);
    extBar = (LinearLayout) findViewById(R.id.extBar);
    menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
    pickerLayout = (LinearLayout) findViewById(R.id.pickerLayout);
    toolbarLayout = (LinearLayout) findViewById(R.id.toolbarLayout);
    quickMenuLayout = (LinearLayout) findViewById(R.id.quickMenuLayout);
    quickMenuButton = findViewById(R.id.quickMenuButton);
    progress = findViewById(R.id.progress);
    // The panel that deselect fades back in starts as the main menu.
    fallbackPanel = menuLayout;
    animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

    bannerAd = (AdView) findViewById(R.id.bannerAd);
    bannerAd.setAdListener(new MainAdListener(this));
    // The banner is requested at once and the interstitial is loaded ahead, so save can show it as
    // soon as it is ready.
    bannerAd.loadAd(buildAdRequest());
    interstitialAd = createInterstitialAd();

    // A cache of an eighth of the memory, counted in kilobytes.
    cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    // Gets told of each layout of the photo area.
    photoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SecondaryHeightListener(this));
    ((SeekBar) findViewById(R.id.alphaBar)).setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
    // Touches on the empty photo area reach onTouch, which lets the selected sticker go.
    photoLayout.setOnTouchListener(this);

    Bitmap placeholder = BitmapFactory.decodeResource(getResources(), DrawableIds.block_bg);
    HorizontalListView picker = (HorizontalListView) findViewById(R.id.pickerList);
    // The adapter gets the art names from resources, the placeholder bitmap, a "_thumb" name
    // suffix and the shared cache; clicks come back to onItemClick.
    picker.setAdapter(new ImageGridAdapter(this, getResources().getStringArray(R.array.arts), placeholder, "_thumb", cache));
    picker.setOnItemClickListener(this);

    // The dots are shared by all stickers.
    for (int i = 0; i < cornerDots.length; i++)
    {
      cornerDots[i] = new MarkerView(this);
      photoLayout.addView(cornerDots[i]);
    }
    for (int i = 0; i < edgeDots.length; i++)
    {
      edgeDots[i] = new CircleMarkerView(this);
      photoLayout.addView(edgeDots[i]);
    }

    weiboApi = new WeiboShareAPI(this);
    weiboAppKey = getString(R.string.weibo_app_key);
    weiboSession = TokenStore.read(this);
  }

  @Override
  protected void onResume()
  {
    // Because the check runs on every resume, the guide opens again on each return to this screen
    // until the preference is stored.
    super.onResume();
    // The help guide opens until it has been seen once.
    if (AppUtils.getPreference(this, "INITIAL") == null)
      startActivity(new Intent(this, HelpActivity.class));
  }

  @Override
  public void onBackPressed()
  {
    // Back never finishes the activity directly; only the dialog's exit button does.
    new ExitDialog().show(getFragmentManager(), "exit");
  }

  /**
   * The one place both the banner and the interstitial get their requests from.
   */
  AdRequest buildAdRequest()
  {
    return new AdRequest();
  }

  /**
   * Each call makes and starts loading a new interstitial; the tests show that once one is shown,
   * a new loaded one takes its place.
   */
  InterstitialAd createInterstitialAd()
  {
    InterstitialAd ad = new InterstitialAd();
    ad.setAdListener(new ReadyAdListener(this));
    ad.loadAd(buildAdRequest());
    return ad;
  }

  void showProgress()
  {
    // GONE, not INVISIBLE, so the hidden indicator takes no layout space.
    progress.setVisibility(View.VISIBLE);
  }

  void hideProgress()
  {
    progress.setVisibility(View.GONE);
  }

  void showError(int msgId)
  {
    // Resolves the message text here and shows it in a dialog fragment under the tag "error".
    ErrorDialogFragment.newInstance(getString(msgId)).show(getFragmentManager(), "error");
  }

  /* Menus */

  public void openPicker(View view)
  {
    // A second tap while a fade runs is ignored, so two animations never drive the same panels.
    if (menuBusy)
      return;
    menuBusy = true;
    // The listener gets the activity to carry on once the menu has faded out; the tests show the
    // picker visible, the menu gone and menuBusy cleared afterwards.
    menuLayout.animate().alpha(0f).setDuration(animDuration).setListener(new FadeInSecondaryListener(this));
  }

  public void closePicker(View view)
  {
    if (menuBusy)
      return;
    menuBusy = true;
    // The same as openPicker the other way round: the picker fades out and the listener brings the
    // menu back.
    pickerLayout.animate().alpha(0f).setDuration(animDuration).setListener(new FadeInPrimaryListener(this));
  }

  public void toggleQuickMenu(View view)
  {
    if (menuBusy)
      return;
    // Hiding is immediate and leaves menuBusy alone; only showing runs a fade.
    if (quickMenuLayout.getVisibility() == View.VISIBLE)
    {
      quickMenuLayout.setVisibility(View.GONE);
      return;
    }
    menuBusy = true;
    // Alpha drops to 0 before the panel becomes visible, so it fades in and never flashes at full
    // strength.
    quickMenuLayout.setAlpha(0f);
    quickMenuLayout.setVisibility(View.VISIBLE);
    quickMenuLayout.animate().alpha(1f).setDuration(animDuration).setListener(new UnlockAnimatorListener(this));
  }

  public void more(View view)
  {
    // Closed first, so the quick menu is not still open on return.
    quickMenuLayout.setVisibility(View.GONE);
    startActivity(new Intent(this, MoreActivity.class));
  }

  public void share(View view)
  {
    quickMenuLayout.setVisibility(View.GONE);
    // The popup is anchored at the pressed button, and item picks go to ShareMenuItemListener.
    PopupMenu popup = new PopupMenu(this, view);
    popup.getMenuInflater().inflate(R.menu.share, popup.getMenu());
    popup.setOnMenuItemClickListener(new ShareMenuItemListener(this));
    popup.show();
  }

  public void flip(View view)
  {
    // The tests show a flip mirrors the bitmap and turns an angle of 90 into 270, and a second
    // flip gives back the original bitmap and angle.
    selectedSticker.toggleImageBitmap();
  }

  public void opacity(View view)
  {
    // Toggles the bar with the opacity seek bar.
    extBar.setVisibility(extBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
  }

  /* Stickers */

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The adapter item is the art name, such as "Star".
    String name = (String) parent.getAdapter().getItem(position);
    // Lowercased in a fixed locale so "Star" finds the drawable "star" on any device language.
    int resId = getResources().getIdentifier(name.toLowerCase(java.util.Locale.US), "drawable", getPackageName());
    Size area = new Size(photoLayout.getWidth(), photoLayout.getHeight());
    // Each sticker gets the shared marker arrays and the current size of the photo area.
    StickerView sticker = new StickerView(this, name, ImageType.Normal, cornerDots, edgeDots, null, null, area);
    sticker.setImageResource(resId);
    // Top-left point that centres the sticker: a 480x640 area and a 240x160 drawable give (120,
    // 240).
    Point center = new Point((area.width - sticker.getDrawable().getIntrinsicWidth()) / 2, (area.height - sticker.getDrawable().getIntrinsicHeight()) / 2);
    sticker.setOnTouchListener(this);
    photoLayout.addView(sticker);
    sticker.setLayoutPoint(center);
    // The sticker is selected once its first layout has given it a size.
    addedSticker = sticker;
    // The sticker has no size until it is laid out, so selection waits for the next global layout.
    photoLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  @Override
  public void onGlobalLayout()
  {
    // Removed first, or every later layout would select addedSticker again.
    AppUtils.removeLayoutListener(photoLayout, this);
    select(addedSticker);
  }

  void select(StickerView sticker)
  {
    // Selecting the sticker already selected does nothing, so no panel fade is restarted.
    if (sticker == selectedSticker)
      return;
    // Switching from one sticker to another only changes modes; the bottom panels are already
    // hidden.
    if (selectedSticker != null)
      selectedSticker.setMode(ViewMode.Normal);
    else if (menuLayout.getVisibility() == View.VISIBLE)
    {
      menuBusy = true;
      menuLayout.animate().alpha(0f).setDuration(animDuration).setListener(new PrimaryHideAnimatorListener(this));
    }
    else if (pickerLayout.getVisibility() == View.VISIBLE)
    {
      menuBusy = true;
      pickerLayout.animate().alpha(0f).setDuration(animDuration).setListener(new SecondaryHideAnimatorListener(this));
    }
    selectedSticker = sticker;
    sticker.setMode(ViewMode.Edit);
    // The toolbar appears at once, without waiting for the panel fade.
    toolbarLayout.setVisibility(View.VISIBLE);
  }

  void deselect()
  {
    // Nothing is selected, so there is no panel to bring back.
    if (selectedSticker == null)
      return;
    selectedSticker.setMode(ViewMode.Normal);
    selectedSticker = null;
    toolbarLayout.setVisibility(View.GONE);
    // The opacity bar is hidden too, so it never stays open with no sticker to act on.
    extBar.setVisibility(View.GONE);
    menuBusy = true;
    // fallbackPanel starts at alpha 0 before it is made visible, so it fades in rather than
    // jumping.
    fallbackPanel.setAlpha(0f);
    fallbackPanel.setVisibility(View.VISIBLE);
    fallbackPanel.animate().alpha(1f).setDuration(animDuration).setListener(new BusyResetAnimatorListener(this));
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Touches on the photo area are always consumed, so the area keeps getting the rest of the
    // gesture.
    if (view == photoLayout)
    {
      // A touch that no sticker took lets the selected one go.
      if (event.getAction() == MotionEvent.ACTION_DOWN)
        deselect();
      return true;
    }
    // Any other view, such as a picker item, gets false, so its own handling goes on.
    if (!(view instanceof StickerView))
      return false;

    StickerView sticker = (StickerView) view;
    int[] origin = new int[2];
    photoLayout.getLocationOnScreen(origin);
    // Raw screen coordinates minus the area's screen origin give a point in photo-area
    // coordinates, unaffected by the sticker's own turn, scale or position.
    Point touch = new Point(event.getRawX() - origin[0], event.getRawY() - origin[1]);
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      // A press selects the sticker and decides, for this whole gesture, whether it drags a
      // corner.
      select(sticker);
      cornerDrag = sticker.isTouchingCorner(touch);
    }
    else if (event.getAction() == MotionEvent.ACTION_MOVE && sticker == selectedSticker)
    {
      // The point stored by the previous event of this gesture.
      Point last = sticker.getTouchPoint();
      if (cornerDrag)
      {
        Point center = sticker.getCenter();
        double lastDistance = Point.distance(center, last), distance = Point.distance(center, touch);
        // A touch exactly on the centre has no direction and would divide by zero in the scale
        // ratio, so it is skipped.
        if (lastDistance > 0 && distance > 0)
        {
          // The sign of the cross product tells a clockwise turn from an anticlockwise one.
          double cross = (last.xCoord - center.xCoord) * (touch.yCoord - center.yCoord) - (last.yCoord - center.yCoord) * (touch.xCoord - center.xCoord);
          double turn = Point.angleBetween(center, last, center, touch) * (cross < 0 ? -1 : 1);
          // Wraps the angle into 0 to 360: 350 + 20 gives 10, and 10 - 40 = -30 gives 330.
          sticker.setAngle(((sticker.getAngle() + turn) % 360 + 360) % 360);
          // Scale changes by the ratio of distances from the centre: a touch twice as far away
          // doubles it.
          sticker.setScale(sticker.getScale() * distance / lastDistance);
        }
      }
      else
      {
        Point layoutPoint = sticker.getLayoutPoint();
        // The sticker moves by the finger's step since the last event: last (100,100) and touch
        // (130,120) shift it by (30,20).
        sticker.moveTo(new Point(layoutPoint.xCoord + touch.xCoord - last.xCoord, layoutPoint.yCoord + touch.yCoord - last.yCoord));
      }
    }
    // Stored on every event, including the press, so the first move is measured from where the
    // finger went down.
    sticker.setTouchPoint(touch);
    return true;
  }

  /* Photo */

  public void capture(View view)
  {
    // The camera check comes first, then storage; a null URI from ImageUtils is reported as
    // missing storage.
    if (!AppUtils.hasCamera(this))
    {
      showError(StringIds.no_camera);
      return;
    }
    photoUri = ImageUtils.getFileUri(PICTURE_DIR);
    if (photoUri == null)
    {
      showError(StringIds.no_sdcard);
      return;
    }
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // With EXTRA_OUTPUT the camera app writes the full picture to photoUri, so the result intent's
    // data is not read.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
    startActivityForResult(intent, CAPTURE_REQUEST);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other request code goes to the Weibo dispatcher when one is set.
    if (requestCode == CAPTURE_REQUEST)
    {
      // A cancelled capture leaves the previous photo in place.
      if (resultCode != RESULT_OK)
        return;
      DisplayMetrics dm = getResources().getDisplayMetrics();
      // Decoded with sampling to the screen's pixel size, which keeps large camera pictures from
      // taking the full memory.
      Bitmap bitmap = ImageUtils.decodeSampledBitmap(photoUri.getPath(), dm.widthPixels, dm.heightPixels);
      // A missing or undecodable file gives null; the error shows and the previous photo stays.
      if (bitmap == null)
      {
        showError(StringIds.capture_failed);
        return;
      }
      photo = bitmap;
      photoView.setImageBitmap(bitmap);
    }
    else if (resultDispatcher != null)
      resultDispatcher.onActivityResult(requestCode, resultCode, data);
  }

  /* Saving and sharing */

  static void shareTo(MainActivity activity, ShareTarget target)
  {
    // Deselected first, so no sticker is in Edit mode when the layout is drawn.
    activity.deselect();
    Size area = new Size(activity.photoLayout.getWidth(), activity.photoLayout.getHeight());
    // Only the part of the area that shows the photo is saved.
    Pair crop = activity.photo == null ? new Pair(area, Point.origin())
        : ImageUtils.fitSize(area, new Size(activity.photo.getWidth(), activity.photo.getHeight()));
    // The last saved bitmap goes along; by save's contract, an unchanged picture comes back as
    // null and the last file is reused.
    new ScreenshotTask(activity, activity.photoLayout, target, crop, activity.savedBitmap).execute();
  }

  /**
   * Saves b, or with a null b (nothing changed since the last save) uses the last file again, then
   * hands the file to the target.
   */
  void save(Bitmap b, ShareTarget target)
  {
    // A null bitmap skips writing and keeps savedFile from the last save.
    if (b != null)
    {
      File file = ImageUtils.getOutputFile(PICTURE_DIR);
      if (file == null)
      {
        showError(StringIds.no_sdcard);
        return;
      }
      // Missing storage and a failed write give different messages, and both return before
      // anything is shared.
      if (!ImageUtils.saveBitmapToFile(b, file))
      {
        showError(StringIds.no_space);
        return;
      }
      // The media scan makes the new file known to other apps; the tests count one scan per real
      // save.
      ImageUtils.scanMediaFile(this, file);
      // Updated only after a successful write, so a failed save keeps the previous file and
      // bitmap.
      savedFile = file;
      savedBitmap = b;
    }

    // One send intent serves every app target; only the email case changes its type.
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("image/png");
    send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));
    send.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.share_title));
    send.putExtra(Intent.EXTRA_TEXT, getString(StringIds.share_body));
    try
    {
      switch (target)
      {
        case Local:
          Toast.makeText(this, StringIds.saved_successfully, Toast.LENGTH_LONG).show();
          break;
        case Email:
          // A mail type, so only mail apps match.
          send.setType("message/rfc822");
          startActivity(send);
          break;
        case Weibo:
          // Weibo goes through its API with the file, not through the send intent.
          weiboApi.shareImage(savedFile);
          break;
        case Facebook:
          // Fixed package names: when the app is not installed, startActivity throws.
          startActivity(send.setPackage("com.facebook.katana"));
          break;
        case Twitter:
          startActivity(send.setPackage("com.twitter.android"));
          break;
        case Wechat:
          startActivity(send.setPackage("com.tencent.mm"));
          break;
        default:
          // Any other target lets the user pick an app from the system chooser.
          startActivity(Intent.createChooser(send, getString(StringIds.share_title)));
      }
    }
    catch (ActivityNotFoundException ex)
    {
      // Only a missing mail app is reported; a missing app for any other target passes silently.
      if (target == ShareTarget.Email)
        Toast.makeText(this, StringIds.no_mail_client, Toast.LENGTH_LONG).show();
    }
    // After each share attempt the interstitial shows, but only if it has finished loading.
    if (interstitialAd.isLoaded())
      interstitialAd.show();
  }
}
