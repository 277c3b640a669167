package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the Weibo SDK's share API. The service is reached only through
 * the Weibo client app, so this asks the package manager about the client and hands pictures to
 * it by intent.
 */
public class WeiboShareAPI
{
  static final String CLIENT_PACKAGE = "com.sina.weibo";
  private final Context context;

  public WeiboShareAPI(Context context)
  {
    this.context = context;
  }

  /**
   * Whether the Weibo client is installed.
   */
  public boolean isWeiboAppInstalled()
  {
    return getWeiboAppSupportAPI() >= 0;
  }

  /**
   * The installed client's version code, or -1 without a client.
   */
  public int getWeiboAppSupportAPI()
  {
    try
    {
      PackageInfo info = context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
      return info.versionCode;
    }
    catch (PackageManager.NameNotFoundException ex)
    {
      return -1;
    }
  }

  /**
   * Hands a saved picture to the client.
   */
  public void shareImage(File picture)
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("image/png");
    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
    intent.setPackage(CLIENT_PACKAGE);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
