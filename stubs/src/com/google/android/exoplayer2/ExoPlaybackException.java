/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2): the player error type the app's listener names.
 */
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
