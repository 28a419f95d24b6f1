/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2.source): the track groups type the app's listener names.
 */
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
