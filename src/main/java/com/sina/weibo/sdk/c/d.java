package com.sina.weibo.sdk.c;

import android.content.DialogInterface;

import com.sina.weibo.sdk.api.h;

/**
 * Click handler that closes the dialog and then, if a callback was given, calls it.
 */
class d
  implements DialogInterface.OnClickListener
{
  private final h a;

  d(h callback)
  {
    this.a = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    try
    {
      dialog.dismiss();
      // Inside the same try, so an exception from dismiss also skips the callback.
      if (this.a != null)
        this.a.a();
    }
    catch (Exception localException)
    {
    }
  }
}
