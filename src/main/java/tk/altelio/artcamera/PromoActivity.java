/*
 * Shows a promotion for the app named by the optional "code" extra. Without a code it loads a web
 * page behind a progress spinner. With a code it plays a timed image slideshow driven by
 * PromoSlideshowRunnable. The title and download link are string resources looked up by name from
 * the code, or from the lowercased app name when there is no code. onStop clears running, which
 * ends the slideshow's self-rescheduling.
 */
package tk.altelio.artcamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.Locale;

public class PromoActivity extends Activity implements ViewSwitcher.ViewFactory
{
  /**
   * Index of the current slide, shared with PromoSlideshowRunnable, which advances it.
   */
  int imageIndex = 1;
  int slideDelayMs = 2000;
  /**
   * Checked by PromoSlideshowRunnable before each step. False stops it from posting itself again.
   */
  boolean running = true;
  Handler handler;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.promo);
    // getExtras() must return a bundle, so the starting intent needs extras, as MoreActivity.promo
    // supplies.
    String code = getIntent().getExtras().getString("code");
    String app = code == null ? "ArtCamera".toLowerCase(Locale.US) : code;
    // The title is found by name, so code "xyz" looks up the string xyz_promo_name.
    int resId = getResources().getIdentifier(app+"_promo_name", "string", getPackageName());
    ((TextView) findViewById(R.id.promoTitle)).setText(resId);
    if (code==null)
    {
      ProgressBar progressBar = (ProgressBar) findViewById(R.id.promoProgress);
      progressBar.setVisibility(View.VISIBLE);
      String url = getResources().getString(R.string.promo_url) + "ArtCamera".toLowerCase(Locale.US) +".html";
      WebView webview = (WebView) findViewById(R.id.promoPage);
      webview.loadUrl(url);
      // This client hides the progress bar once the page has loaded.
      webview.setWebViewClient(new ProgressWebViewClient(this, progressBar));
      webview.setVisibility(View.VISIBLE);
    }
    else
    {
      // The first slide is promo_<code>_1 because imageIndex starts at 1.
      int imgId = getResources().getIdentifier("promo_" + code + "_" + String.valueOf(imageIndex), "drawable", getPackageName());
      ImageSwitcher imgSwitcher= (ImageSwitcher) findViewById(R.id.promoImage);
      imgSwitcher.setOutAnimation(this, R.anim.fadeout);
      imgSwitcher.setInAnimation(this, R.anim.fadein);
      // The factory is set before setImageResource because the switcher needs its views created
      // before it can show an image.
      imgSwitcher.setFactory(this);
      imgSwitcher.setImageResource(imgId);
      imgSwitcher.setVisibility(View.VISIBLE);
      handler = new Handler();
      Runnable r = new PromoSlideshowRunnable(this, code, imgSwitcher);
      // The first slide change runs 2000 ms later, and after that the runnable reposts itself.
      handler.postDelayed(r, slideDelayMs);
    }
  }

  public void back(View view)
  {
    finish();
  }

  public void download(View view)
  {
    String code = getIntent().getExtras().getString("code");
    String app = code == null ? "ArtCamera".toLowerCase(Locale.US) : code;
    // Picks the link variant from the default locale: zh_CN gives _cn and any other locale gives
    // _gpfree, so no code on an en_US device looks up artcamera_gpfree_url.
    String type = Locale.getDefault().toString().equalsIgnoreCase("zh_CN") ? "_cn" : "_gpfree";
    int resId = getResources().getIdentifier(app+type+"_url", "string", getPackageName());
    Uri uri = Uri.parse(getResources().getString(resId));
    startActivity(new Intent(Intent.ACTION_VIEW, uri));
    finish();
  }

  @Override
  public View makeView()
  {
    ImageView view = new ImageView(this);
    // Each view the switcher creates wraps its content and scales the image to fit.
    view.setLayoutParams(new ImageSwitcher.LayoutParams(ImageSwitcher.LayoutParams.WRAP_CONTENT, ImageSwitcher.LayoutParams.WRAP_CONTENT));
    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    return view;
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Stops the slideshow loop. A runnable already posted still runs, sees false and does not
    // repost.
    running = false;
  }
}
