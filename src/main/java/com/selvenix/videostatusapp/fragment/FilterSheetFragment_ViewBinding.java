/*
 * Finds the filter sheet's RecyclerView inside the given root view and stores it in the fragment's
 * field. unbind clears it again and works only once; a second call throws.
 */
package com.selvenix.videostatusapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvenix.videostatusapp.R;

public class FilterSheetFragment_ViewBinding implements Unbinder {
    private FilterSheetFragment target;

    @UiThread
    public FilterSheetFragment_ViewBinding(FilterSheetFragment target, View source) {
        this.target = target;

        // Throws IllegalStateException if rv_filter is absent from source or is not a
        // RecyclerView.
        target.filterRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'filterRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterSheetFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the fragment's reference lets the view be collected with its layout.
        target.filterRecyclerView = null;
    }
}
