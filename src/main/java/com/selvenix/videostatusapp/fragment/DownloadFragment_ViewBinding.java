/*
 * Finds the download fragment's list and empty-message views inside the fragment's root view and
 * stores them in its fields. unbind clears them again and throws if it is called a second time.
 */
package com.selvenix.videostatusapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvenix.videostatusapp.R;

public class DownloadFragment_ViewBinding implements Unbinder {
    private DownloadFragment target;

    @UiThread
    public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing from source or the view
        // has another type.
        target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_downloaded_list, "field 'videoRecyclerView'", RecyclerView.class);
        target.noDownloadTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_downloads, "field 'noDownloadTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing fields makes any later unbind call fail at the check
        // above.
        this.target = null;

        target.videoRecyclerView = null;
        target.noDownloadTextView = null;
    }
}
