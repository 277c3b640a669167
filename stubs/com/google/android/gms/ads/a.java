package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener, under its shrunk name: a() loaded, a(int) failed with an
 * error code, b() opened, c() closed, d() left the app.
 */
public abstract class a
{
  public void a() {}

  public void a(int errorCode) {}

  public void b() {}

  public void c() {}

  public void d() {}
}
