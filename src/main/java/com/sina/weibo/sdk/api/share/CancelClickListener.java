/*
 * Dialog button handler that closes the dialog, then tells the optional download listener the user
 * cancelled. A null listener is skipped and any thrown exception is swallowed.
 */
package com.sina.weibo.sdk.api.share;

import android.content.DialogInterface;

class CancelClickListener
  implements DialogInterface.OnClickListener
{
  private final IWeiboDownloadListener listener;

  CancelClickListener(IWeiboDownloadListener callback)
  {
    this.listener = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    try
    {
      dialog.dismiss();
      if (this.listener != null)
        this.listener.onCancel();
    }
    catch (Exception ignored)
    {
    }
  }
}
