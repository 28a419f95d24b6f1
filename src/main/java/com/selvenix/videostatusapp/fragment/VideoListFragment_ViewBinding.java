/*
 * Wires VideoListFragment's list and pull-to-refresh views: the constructor finds rv_video_list
 * and swipe_refresh in the fragment's view and stores them on the fragment, and unbind sets both
 * back to null.
 */
package com.selvenix.videostatusapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvenix.videostatusapp.R;

/**
 * Binds VideoListFragment's list and its pull-to-refresh layout.
 */
public class VideoListFragment_ViewBinding implements Unbinder {
    private VideoListFragment target;

    @UiThread
    public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
        this.target = target;

        target.videoListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'videoListRecyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoListFragment target = this.target;
        // target is cleared before the fields, so a second unbind fails here instead of writing to
        // a fragment that was already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoListRecyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
