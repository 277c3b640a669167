package com.weibo.sdk.auth.login;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.auth.AuthListener;

/**
 * Stand-in for the Weibo sign-in SDK's single sign-on: asks the Weibo client to sign in, with the
 * app's key, and hands the client's answer to the listener.
 */
public class ResultDispatcher
{
  public static final int REQUEST_CODE = 32973;
  private final Activity activity;
  private final String appKey;
  private AuthListener listener;

  public ResultDispatcher(Activity activity, String appKey)
  {
    this.activity = activity;
    this.appKey = appKey;
  }

  public void authorize(AuthListener authListener)
  {
    listener = authListener;
    Intent intent = new Intent("com.sina.weibo.action.AUTHORIZE");
    intent.setPackage("com.sina.weibo");
    intent.putExtra("app_key", appKey);
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode != REQUEST_CODE || listener == null)
      return;
    if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null)
      listener.onComplete(data.getExtras());
    else
      listener.onCancel();
  }
}
