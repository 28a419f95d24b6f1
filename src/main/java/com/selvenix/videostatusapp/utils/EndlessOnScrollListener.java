/*
 * Scroll listener that calls onScrolledToEnd whenever a scroll event leaves the RecyclerView
 * unable to scroll further down.
 */
package com.selvenix.videostatusapp.utils;

import android.support.v7.widget.RecyclerView;

public abstract class EndlessOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessOnScrollListener.class.getSimpleName();

    public abstract void onScrolledToEnd();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Fires again on each later scroll event at the bottom, so one reach of the end can
        // produce several calls.
        if (!recyclerView.canScrollVertically(1)) {
            onScrolledToEnd();
        }
    }
}
