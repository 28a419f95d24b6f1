/*
 * Connects CategoryDetailActivity's bound fields and click methods to views under a root. The
 * constructor looks up each view by resource id, casts it to the field's type and stores it on the
 * activity. It also attaches click listeners for the large banner image, the back button and the
 * search button. unbind reverses this, nulling every bound field and removing the three listeners.
 * It may run once per instance; a second call throws IllegalStateException.
 */
package com.selvenix.videostatusapp.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.selvenix.videostatusapp.R;
import com.daimajia.slider.library.SliderLayout;

public class CategoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private CategoryDetailActivity target;

  /**
   * These three fields keep the clickable views so that unbind can clear their listeners after the
   * activity's own fields are nulled.
   */
  private View view2131296446;

  private View view2131296421;

  private View view2131296429;

  @UiThread
  public CategoryDetailActivity_ViewBinding(CategoryDetailActivity target) {
    // Uses the window's decor view as the root, so the ids below are searched across the whole
    // content view. Binding must therefore come after setContentView, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryDetailActivity_ViewBinding(final CategoryDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout mismatch fails here at bind time rather than later
    // as a null.
    target.categoryNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_category_header, "field 'categoryNameTextView'", TextView.class);
    target.mainLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_main_category_detail, "field 'mainLinearLayout'", LinearLayout.class);
    target.featuredVideoSlider = Utils.findRequiredViewAsType(source, R.id.sl_featured_video, "field 'featuredVideoSlider'", SliderLayout.class);
    target.newVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_new_video, "field 'newVideoRecyclerView'", RecyclerView.class);
    target.subCategoryLayout = Utils.findRequiredViewAsType(source, R.id.ll_sub_category, "field 'subCategoryLayout'", LinearLayout.class);
    target.subCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sub_category, "field 'subCategoryRecyclerView'", RecyclerView.class);
    target.mostPopularVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_most_popular_video, "field 'mostPopularVideoRecyclerView'", RecyclerView.class);
    target.trendingVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_trending_video, "field 'trendingVideoRecyclerView'", RecyclerView.class);
    target.bannerAdView = Utils.findRequiredViewAsType(source, R.id.av_banner, "field 'bannerAdView'", AdView.class);
    target.middleBannerAdView = Utils.findRequiredViewAsType(source, R.id.av_middle_banner, "field 'middleBannerAdView'", AdView.class);
    // This view both fills a field and takes a click handler. It is looked up once and then cast,
    // and the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_large_banner, "field 'largeBannerImageView' and method 'onClickLargeBannerAd'");
    target.largeBannerImageView = Utils.castView(view, R.id.iv_large_banner, "field 'largeBannerImageView'", ImageView.class);
    view2131296446 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap runs the activity method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLargeBannerAd();
      }
    });
    target.facebookMiddleBannerLayout = Utils.findRequiredViewAsType(source, R.id.ll_middle_banner_container, "field 'facebookMiddleBannerLayout'", LinearLayout.class);
    target.facebookBannerLayout = Utils.findRequiredViewAsType(source, R.id.ll_banner_container, "field 'facebookBannerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_arrow_back, "method 'onBackButtonClick'");
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_search, "method 'onSearchClick'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryDetailActivity target = this.target;
    // The target is copied to a local and the field is cleared before anything else, so a second
    // call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryNameTextView = null;
    target.mainLinearLayout = null;
    target.featuredVideoSlider = null;
    target.newVideoRecyclerView = null;
    target.subCategoryLayout = null;
    target.subCategoryRecyclerView = null;
    target.mostPopularVideoRecyclerView = null;
    target.trendingVideoRecyclerView = null;
    target.bannerAdView = null;
    target.middleBannerAdView = null;
    target.largeBannerImageView = null;
    target.facebookMiddleBannerLayout = null;
    target.facebookBannerLayout = null;

    // Removing each listener drops the anonymous class's reference to the activity along with it.
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
