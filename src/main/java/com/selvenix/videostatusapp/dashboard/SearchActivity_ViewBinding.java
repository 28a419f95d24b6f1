/*
 * Connects SearchActivity's annotated fields to views in its layout and routes the back and clear
 * button clicks to onBackClick and onClearClick. The constructor looks up each view by id and
 * requires it to exist with the expected type. unbind reverses this by clearing the activity's
 * view fields and the two click listeners.
 */
package com.selvenix.videostatusapp.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvenix.videostatusapp.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View backButtonView;
  private View clearTextButtonView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root for looking up views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_arrow_back, "field 'backButton' and method 'onBackClick'");
    target.backButton = Utils.castView(view, R.id.ib_arrow_back, "field 'backButton'", ImageButton.class);
    backButtonView = view;
    // The debouncing listener drops clicks that arrive too close together, so a double tap runs
    // onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_clear, "field 'clearTextButton' and method 'onClearClick'");
    target.clearTextButton = Utils.castView(view, R.id.ib_clear, "field 'clearTextButton'", ImageButton.class);
    clearTextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.searchVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_video, "field 'searchVideoRecyclerView'", RecyclerView.class);
    target.noDataFoundTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_data_found, "field 'noDataFoundTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind call fails because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.clearTextButton = null;
    target.searchEditText = null;
    target.searchVideoRecyclerView = null;
    target.noDataFoundTextView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    clearTextButtonView.setOnClickListener(null);
    clearTextButtonView = null;
  }
}
