/*
 * Stand-in for Facebook Audience Network's ad type (com.facebook.ads).
 */
package com.facebook.ads;

public interface Ad {
}
