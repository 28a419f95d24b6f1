/*
 * Assigns LibraryFragment's list and version label fields from the inflated layout, failing when
 * either id is missing or of another type, and nulls both on unbind.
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

public class LibraryFragment_ViewBinding implements Unbinder {

    private LibraryFragment target;

    @UiThread
    public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
        this.target = target;

        target.drawerListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_tabs, "field 'drawerListRecyclerView'", RecyclerView.class);

        target.versionNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'versionNameTextView'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        LibraryFragment target = this.target;
        // A second unbind throws, because target was cleared on the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.drawerListRecyclerView = null;

        target.versionNameTextView = null;

    }
}
