/*
 * Wraps android.util.Log, writing every message under the single tag "weibosdk" with the caller's
 * tag and message joined by two spaces, and writes nothing while logEnabled is false.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil
{
  private static boolean logEnabled = true;

  public static void d(String tag, String message)
  {
    if (logEnabled)
      Log.d("weibosdk", tag + "  " + message);
  }

  public static void e(String tag, String message, Exception exception)
  {
    if (logEnabled)
      Log.e("weibosdk", tag + "  " + message, exception);
  }

  public static void i(String tag, String message)
  {
    if (logEnabled)
      Log.i("weibosdk", tag + "  " + message);
  }

  public static void e(String tag, String message)
  {
    if (logEnabled)
      Log.e("weibosdk", tag + "  " + message);
  }
}
