/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2.upstream): the bandwidth meter the app implements.
 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
    long getBitrateEstimate();
}
