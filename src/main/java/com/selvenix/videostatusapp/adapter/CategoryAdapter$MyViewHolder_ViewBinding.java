/*
 * Wires a CategoryAdapter.MyViewHolder to its row: the constructor finds the tile's layout, image
 * and name views in the inflated row and stores them on the holder, and unbind sets them back to
 * null so the holder lets go of the views.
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

/**
 * Binds the category tile's three views by id and clears them on unbind.
 */
public class CategoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.MyViewHolder target;

  @UiThread
  public CategoryAdapter$MyViewHolder_ViewBinding(CategoryAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message, so a broken layout fails at binding rather than in
    // onBindViewHolder.
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'categoryLayout'", LinearLayout.class);
    target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'categoryImageView'", ImageView.class);
    target.categoryNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'categoryNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.MyViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind on the same binding throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryLayout = null;
    target.categoryImageView = null;
    target.categoryNameTextView = null;
  }
}
