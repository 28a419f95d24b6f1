/*
 * Binds a filter row's container, label and check mark views by id into the holder and releases
 * them on unbind.
 */
package com.selvenix.videostatusapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvenix.videostatusapp.R;

public class FilterSheetAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FilterSheetAdapter.MyViewHolder target;

  @UiThread
  public FilterSheetAdapter$MyViewHolder_ViewBinding(FilterSheetAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'filterLayout'", LinearLayout.class);
    target.filterNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'filterNameTextView'", TextView.class);
    // Each lookup requires the id to be present with the given widget type, or binding throws and
    // names the field.
    target.checkImageView = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'checkImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterSheetAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.filterLayout = null;
    target.filterNameTextView = null;
    target.checkImageView = null;
  }
}
