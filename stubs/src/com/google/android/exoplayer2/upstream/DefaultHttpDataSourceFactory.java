/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2.upstream): the factory for streamed addresses.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
