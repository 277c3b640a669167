package com.weibo.sdk.auth;

/**
 * Stand-in for the Weibo sign-in SDK's error report.
 */
public class AuthError extends Exception
{
  public AuthError(String message)
  {
    super(message);
  }
}
