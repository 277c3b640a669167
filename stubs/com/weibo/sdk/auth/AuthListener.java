package com.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Stand-in for the Weibo sign-in SDK's listener: told how a sign-in ended.
 */
public interface AuthListener
{
  void onComplete(Bundle values);

  void onCancel();

  void onException(AuthException e);

  void onError(AuthError e);
}
