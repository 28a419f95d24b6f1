/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2.trackselection): the track selections type the app's listener names.
 */
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
