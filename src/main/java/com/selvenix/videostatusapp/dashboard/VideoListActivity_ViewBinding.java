/*
 * Connects the activity's layout to its fields: each view is looked up by id under the source view
 * and cast to the field's type, and the description string goes into the error raised when a view
 * is missing or of the wrong type. The back and filter buttons get debouncing click listeners that
 * call onBackButtonClick and onFilterButtonClick. unbind nulls the fields and removes both
 * listeners, and throws if the bindings were already cleared.
 */
package com.selvenix.videostatusapp.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.selvenix.videostatusapp.R;

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  /**
   * Kept so unbind can remove the back button's click listener.
   */
  private View view2131296421;

  /**
   * Kept so unbind can remove the filter button's click listener.
   */
  private View view2131296425;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target) {
    // Without a given source view, binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    this.target = target;

    View view;
    target.videoListTextView = Utils.findRequiredViewAsType(source, R.id.tv_video_list_header, "field 'videoListTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_arrow_back, "field 'backButton' and method 'onBackButtonClick'");
    target.backButton = Utils.castView(view, R.id.ib_arrow_back, "field 'backButton'", ImageButton.class);
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_filter, "field 'filterButton' and method 'onFilterButtonClick'");
    target.filterButton = Utils.castView(view, R.id.ib_filter, "field 'filterButton'", ImageButton.class);
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterButtonClick();
      }
    });
    target.videoListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'videoListRecyclerView'", RecyclerView.class);
    target.bannerAdView = Utils.findRequiredViewAsType(source, R.id.av_banner, "field 'bannerAdView'", AdView.class);
    target.facebookBannerLayout = Utils.findRequiredViewAsType(source, R.id.ll_banner_container, "field 'facebookBannerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListActivity target = this.target;
    // A second unbind call fails here instead of clearing fields of an activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoListTextView = null;
    target.backButton = null;
    target.filterButton = null;
    target.videoListRecyclerView = null;
    target.bannerAdView = null;
    target.facebookBannerLayout = null;

    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
  }
}
