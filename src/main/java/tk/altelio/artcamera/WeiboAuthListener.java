/*
 * Receives the Weibo authorization result. It builds a session from the returned token and expiry,
 * and only a valid session is stored and used to continue the Weibo share. Cancel, exception and
 * error callbacks do nothing.
 */
package tk.altelio.artcamera;

import android.os.Bundle;

import com.weibo.sdk.auth.ActivityHelper;
import com.weibo.sdk.auth.AuthError;
import com.weibo.sdk.auth.AuthException;
import com.weibo.sdk.auth.AuthListener;
import com.weibo.sdk.auth.store.TokenStore;

import tk.altelio.base.ShareTarget;

class WeiboAuthListener implements AuthListener
{
  final MainActivity activity;

  WeiboAuthListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onComplete(Bundle values)
  {
    String token = values.getString("access_token");
    String expire = values.getString("expires_in");
    // The session is replaced even when invalid, so the next Weibo choice in ShareMenuItemListener
    // authorizes again.
    activity.weiboSession = new ActivityHelper(token, expire);
    if (activity.weiboSession.isValid())
    {
      TokenStore.save(activity, activity.weiboSession);
      MainActivity.shareTo(activity, ShareTarget.Weibo);
    }
  }

  @Override
  public void onCancel() {}

  @Override
  public void onException(AuthException e) {}

  @Override
  public void onError(AuthError e) {}
}
