package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Click handler that passes its activity to WeiboDownloader.downloadWeibo before closing the
 * dialog.
 */
class DownloadClickListener
  implements DialogInterface.OnClickListener
{
  private final Activity activity;

  DownloadClickListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Runs before the dismiss, so the dismiss being skipped by an exception never skips this call.
    WeiboDownloader.downloadWeibo(this.activity);
    // Only a failed dismiss is swallowed; an exception from downloadWeibo above still reaches the
    // caller.
    try
    {
      dialog.dismiss();
    }
    catch (Exception ignored)
    {
    }
  }
}
