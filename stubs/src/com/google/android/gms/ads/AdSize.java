/*
 * Stand-in for AdMob's ad sizes (com.google.android.gms.ads): the one size the app names.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
