package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's callback under its shrunk name: a() is called back once a dialog
 * button was pressed.
 */
public interface h
{
  void a();
}
