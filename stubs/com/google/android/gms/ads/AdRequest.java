package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request: it carries nothing, since no ad service is reached.
 */
public class AdRequest
{
}
