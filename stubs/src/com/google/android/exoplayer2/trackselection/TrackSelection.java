/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2.trackselection): the track selection factory type.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
