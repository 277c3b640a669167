package com.sina.weibo.sdk.b;

import android.util.Log;

public class a
{
  /**
   * Every method below logs only while this flag is true, and it is never changed in this class.
   */
  private static boolean a = true;

  public static void a(String tag, String message)
  {
    if (a)
      Log.d("weibosdk", tag + "  " + message);
  }

  /**
   * Logs at error level with the exception's stack trace; all methods tag output with "weibosdk"
   * and join the tag and message with two spaces.
   */
  public static void a(String tag, String message, Exception exception)
  {
    if (a)
      Log.e("weibosdk", tag + "  " + message, exception);
  }

  public static void b(String tag, String message)
  {
    if (a)
      Log.i("weibosdk", tag + "  " + message);
  }

  public static void c(String tag, String message)
  {
    if (a)
      Log.e("weibosdk", tag + "  " + message);
  }
}
