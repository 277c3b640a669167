package com.sina.weibo.sdk.c;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Click handler that passes its activity to b.b before closing the dialog.
 */
class c
  implements DialogInterface.OnClickListener
{
  private final Activity a;

  c(Activity activity)
  {
    this.a = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Runs before the dismiss, so the dismiss being skipped by an exception never skips this call.
    b.b(this.a);
    try
    {
      dialog.dismiss();
    }
    catch (Exception localException)
    {
    }
  }
}
