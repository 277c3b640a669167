package tk.altelio.artcamera;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Hides the progress bar once the promo page has finished loading.
 */
class ProgressWebViewClient extends WebViewClient
{
  final PromoActivity activity;
  private final ProgressBar p;

  ProgressWebViewClient(PromoActivity activity, ProgressBar progressBar)
  {
    this.activity = activity;
    p = progressBar;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    p.setVisibility(View.GONE);
  }
}
