package com.weibo.sdk.auth;

/**
 * Stand-in for the Weibo sign-in SDK's exception.
 */
public class AuthException extends Exception
{
  public AuthException(String message)
  {
    super(message);
  }
}
