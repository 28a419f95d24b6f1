/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2.upstream): the factory for local files.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
