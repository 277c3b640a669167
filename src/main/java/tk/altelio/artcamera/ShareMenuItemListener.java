/*
 * Handles share menu choices. Weibo needs an installed client with enough API support and a valid
 * session, and is authorized first when the session is missing. Every other item maps to a
 * ShareTarget by its resource name.
 */
package tk.altelio.artcamera;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.weibo.sdk.auth.login.ResultDispatcher;

import tk.altelio.base.ShareTarget;

class ShareMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
  final MainActivity activity;

  ShareMenuItemListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId==R.id.saveWeibo)
    {
      // A client reporting a support API below 10351 gets the same message as a missing client.
      if (!activity.weiboApi.isWeiboAppInstalled() || activity.weiboApi.getWeiboAppSupportAPI() < 10351)
      {
        Toast.makeText(activity, R.string.no_weibo_client, Toast.LENGTH_LONG).show();
      }
      else if (activity.weiboSession == null || !activity.weiboSession.isValid())
      {
        // Nothing is shared here, because WeiboAuthListener performs the share once a valid token
        // arrives.
        activity.resultDispatcher = new ResultDispatcher(activity, activity.weiboAppKey);
        activity.resultDispatcher.authorize(new WeiboAuthListener(activity));
      }
      else
        MainActivity.shareTo(activity, ShareTarget.Weibo);
    }
    else
    {
      // An item id named saveXyz maps to ShareTarget.Xyz, and a name with no matching constant
      // makes valueOf throw.
      ShareTarget target = ShareTarget.valueOf(activity.getResources().getResourceEntryName(itemId).replace("save",""));
      MainActivity.shareTo(activity, target);
    }
    return true;
  }
}
