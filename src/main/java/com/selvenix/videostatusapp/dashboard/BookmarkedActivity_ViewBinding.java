/*
 * Binds BookmarkedActivity's view fields by id and routes back-arrow clicks to onBackButtonClick,
 * and unbind undoes both. The one-argument constructor searches the window's decor view, so the
 * content view must already be set, which onCreate does before ButterKnife.bind. Each lookup
 * throws if its id is missing or has the wrong type, naming the field or method from its
 * description string.
 */
package com.selvenix.videostatusapp.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.selvenix.videostatusapp.R;

public class BookmarkedActivity_ViewBinding implements Unbinder {
  private BookmarkedActivity target;

  /**
   * Keeps the back-arrow view so unbind can clear its click listener.
   */
  private View view7f0900a5;

  @UiThread
  public BookmarkedActivity_ViewBinding(BookmarkedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookmarkedActivity_ViewBinding(final BookmarkedActivity target, View source) {
    this.target = target;

    View view;
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.tv_video_list_header, "field 'headerTextView'", TextView.class);
    target.bannerAdView = Utils.findRequiredViewAsType(source, R.id.av_banner, "field 'bannerAdView'", AdView.class);
    target.facebookBannerLayout = Utils.findRequiredViewAsType(source, R.id.ll_banner_container, "field 'facebookBannerLayout'", LinearLayout.class);
    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_downloaded_list, "field 'videoRecyclerView'", RecyclerView.class);
    target.noVideosTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_downloads, "field 'noVideosTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_arrow_back, "method 'onBackButtonClick'");
    view7f0900a5 = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // has run, so a rapid double tap calls onBackButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkedActivity target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextView = null;
    target.bannerAdView = null;
    target.facebookBannerLayout = null;
    target.videoRecyclerView = null;
    target.noVideosTextView = null;

    view7f0900a5.setOnClickListener(null);
    view7f0900a5 = null;
  }
}
