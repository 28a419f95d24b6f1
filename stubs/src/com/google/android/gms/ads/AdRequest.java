/*
 * Stand-in for AdMob's ad request (com.google.android.gms.ads): carries nothing, as no ad network
 * is reachable here. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
