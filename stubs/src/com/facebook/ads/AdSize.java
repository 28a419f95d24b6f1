/*
 * Stand-in for Facebook Audience Network's sizes (com.facebook.ads): the two the app names.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
}
