/*
 * Connects DownloadsActivity's four bound view fields and its back-button click handler to views
 * found under a root view, and undoes both on unbind. ButterKnife.bind(this) in the activity leads
 * here, and the fields are usable only between this constructor and unbind.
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

public class DownloadsActivity_ViewBinding implements Unbinder {
  private DownloadsActivity target;

  /**
   * Back-button view kept only so unbind can detach its listener.
   */
  private View view7f0900a5;

  @UiThread
  public DownloadsActivity_ViewBinding(DownloadsActivity target) {
    // With no root given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadsActivity_ViewBinding(final DownloadsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // another type.
    target.bannerAdView = Utils.findRequiredViewAsType(source, R.id.av_banner, "field 'bannerAdView'", AdView.class);
    target.facebookBannerLayout = Utils.findRequiredViewAsType(source, R.id.ll_banner_container, "field 'facebookBannerLayout'", LinearLayout.class);
    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_downloaded_list, "field 'videoRecyclerView'", RecyclerView.class);
    target.noDownloadTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_downloads, "field 'noDownloadTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_arrow_back, "method 'onBackButtonClick'");
    view7f0900a5 = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to onBackButtonClick.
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
    DownloadsActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerAdView = null;
    target.facebookBannerLayout = null;
    target.videoRecyclerView = null;
    target.noDownloadTextView = null;

    view7f0900a5.setOnClickListener(null);
    view7f0900a5 = null;
  }
}
