package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's download callback: onCancel() is called back once the download was
 * turned down.
 */
public interface IWeiboDownloadListener
{
  void onCancel();
}
