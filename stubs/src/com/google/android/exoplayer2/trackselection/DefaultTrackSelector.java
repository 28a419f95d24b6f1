/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2.trackselection): the default track selector.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
