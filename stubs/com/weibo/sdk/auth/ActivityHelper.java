package com.weibo.sdk.auth;

import android.text.TextUtils;

/**
 * Stand-in for the Weibo sign-in SDK's session: an access token that holds for expires_in seconds
 * from when it was made.
 */
public class ActivityHelper
{
  private final String token;
  private final long expiresAt;

  public ActivityHelper(String token, String expiresIn)
  {
    this.token = token;
    long seconds = 0;
    try
    {
      seconds = Long.parseLong(expiresIn);
    }
    catch (NumberFormatException ex)
    {
    }
    expiresAt = System.currentTimeMillis() + seconds * 1000;
  }

  public String getToken()
  {
    return token;
  }

  public long getExpiresAt()
  {
    return expiresAt;
  }

  public boolean isValid()
  {
    return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
  }
}
