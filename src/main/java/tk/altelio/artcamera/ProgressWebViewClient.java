/*
 * WebView client that hides the promo page's loading spinner once a page finishes loading.
 * PromoActivity makes the spinner visible just before it calls loadUrl.
 */
package tk.altelio.artcamera;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class ProgressWebViewClient extends WebViewClient
{
  final PromoActivity activity;
  private final ProgressBar progressBar;

  ProgressWebViewClient(PromoActivity activity, ProgressBar progressBar)
  {
    this.activity = activity;
    this.progressBar = progressBar;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    progressBar.setVisibility(View.GONE);
  }
}
