/*
 * Checks three helpers of the Weibo SDK package under Robolectric. The download button listener
 * opens the store page and closes its dialog, and the cancel listener closes the dialog before it
 * runs its callback and copes with a null one. LogUtil logs every level under one tag, with the
 * throwable only when one is given.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.utils.LogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeiboSdkTest
{
  private Activity activity;

  @Before
  public void setUp()
  {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /**
   * A real dialog that is already showing, so the isShowing checks after each click mean
   * something.
   */
  private AlertDialog shownDialog()
  {
    AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("m").create();
    dialog.show();
    return dialog;
  }

  @Test
  public void downloadButtonOpensStoreAndDismisses()
  {
    AlertDialog dialog = shownDialog();
    new DownloadClickListener(activity).onClick(dialog, AlertDialog.BUTTON_POSITIVE);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The store page of the Weibo client.
    assertEquals("market://details?id=com.sina.weibo", intent.getDataString());
    assertFalse(dialog.isShowing());
  }

  @Test
  public void cancelButtonDismissesThenCallsBack()
  {
    AlertDialog dialog = shownDialog();
    List<Boolean> showingAtCallback = new ArrayList<>();
    // The callback records isShowing when it runs, so a recorded false proves the dismiss came
    // first.
    new CancelClickListener(() -> showingAtCallback.add(dialog.isShowing())).onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
    assertEquals(List.of(false), showingAtCallback);
    AlertDialog other = shownDialog();
    // A null callback must still dismiss without throwing.
    new CancelClickListener(null).onClick(other, AlertDialog.BUTTON_NEGATIVE);
    assertFalse(other.isShowing());
  }

  @Test
  public void logsUnderWeiboTag()
  {
    Exception e = new Exception("x");
    LogUtil.d("T", "debug");
    LogUtil.e("T", "fail", e);
    LogUtil.i("T", "info");
    LogUtil.e("T", "error");
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("weibosdk");
    assertEquals(4, logs.size());
    int[] types = {Log.DEBUG, Log.ERROR, Log.INFO, Log.ERROR};
    // Each message is the caller's tag, two spaces, then the text.
    String[] msgs = {"T  debug", "T  fail", "T  info", "T  error"};
    for (int i = 0; i < 4; i++)
    {
      assertEquals(types[i], logs.get(i).type);
      assertEquals(msgs[i], logs.get(i).msg);
    }
    // The throwable is passed through only by the error call that was given one.
    assertSame(e, logs.get(1).throwable);
    assertNull(logs.get(3).throwable);
  }
}
