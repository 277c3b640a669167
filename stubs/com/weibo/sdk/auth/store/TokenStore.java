package com.weibo.sdk.auth.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.auth.ActivityHelper;

/**
 * Stand-in for the Weibo sign-in SDK's token store: keeps the session in SharedPreferences.
 */
public class TokenStore
{
  private static final String PREFS = "weibo_token";

  public static void save(Context context, ActivityHelper session)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, 0).edit();
    editor.putString("access_token", session.getToken());
    editor.putLong("expires_at", session.getExpiresAt());
    editor.commit();
  }

  /**
   * The kept session, or null when none was saved.
   */
  public static ActivityHelper read(Context context)
  {
    SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
    String token = prefs.getString("access_token", null);
    if (token == null)
      return null;
    long secondsLeft = (prefs.getLong("expires_at", 0) - System.currentTimeMillis()) / 1000;
    return new ActivityHelper(token, String.valueOf(secondsLeft));
  }
}
