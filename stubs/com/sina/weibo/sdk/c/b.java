package com.sina.weibo.sdk.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Weibo SDK's download helper under its shrunk name: opens the Weibo client's
 * store page.
 */
public class b
{
  public static void b(Activity activity)
  {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sina.weibo")));
  }
}
