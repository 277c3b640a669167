package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Weibo SDK's download helper: opens the Weibo client's store page.
 */
public class WeiboDownloader
{
  public static void downloadWeibo(Activity activity)
  {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sina.weibo")));
  }
}
