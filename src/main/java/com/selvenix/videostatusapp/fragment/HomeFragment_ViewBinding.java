/*
 * Connects a HomeFragment to its inflated layout: the constructor looks up each view by id, stores
 * it in the matching fragment field and gives the large banner image a click listener that calls
 * onClickLargeBannerAd. unbind reverses this by nulling every field and removing that listener,
 * and a second unbind throws because the target has already been cleared.
 */
package com.selvenix.videostatusapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.selvenix.videostatusapp.R;
import com.daimajia.slider.library.SliderLayout;

public class HomeFragment_ViewBinding implements Unbinder {

    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field when the id is absent from
        // the layout or the view has another type, so the layout and the fields must stay in step.
        target.mainLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mainLinearLayout'", LinearLayout.class);

        target.featuredVideoSlider = Utils.findRequiredViewAsType(source, R.id.sl_featured_video, "field 'featuredVideoSlider'", SliderLayout.class);
        target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'categoryRecyclerView'", RecyclerView.class);

        target.newVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_new_video, "field 'newVideoRecyclerView'", RecyclerView.class);
        target.mostPopularVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_most_popular_video, "field 'mostPopularVideoRecyclerView'", RecyclerView.class);
        target.trendingVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_trending_video, "field 'trendingVideoRecyclerView'", RecyclerView.class);

        target.bannerAdView = Utils.findRequiredViewAsType(source, R.id.av_middle_banner, "field 'bannerAdView'", AdView.class);

        // One lookup serves both the field and the click binding, and the view is then cast
        // separately for the field.
        View view = Utils.findRequiredView(source, R.id.iv_large_banner, "field 'largeBannerImageView' and method 'onClickLargeBannerAd'");
        target.largeBannerImageView = Utils.castView(view, R.id.iv_large_banner, "field 'largeBannerImageView'", ImageView.class);

        // Kept in view2 so unbind can detach the listener later.
        view2 = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so rapid
        // taps call onClickLargeBannerAd once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLargeBannerAd();
            }
        });

        target.facebookBannerLayout = Utils.findRequiredViewAsType(source, R.id.ll_middle_banner_container, "field 'facebookBannerLayout'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first is what makes a repeated unbind reach the check above.
        this.target = null;

        target.mainLinearLayout = null;

        target.featuredVideoSlider = null;
        target.categoryRecyclerView = null;

        target.newVideoRecyclerView = null;
        target.mostPopularVideoRecyclerView = null;
        target.trendingVideoRecyclerView = null;

        target.bannerAdView = null;
        target.largeBannerImageView = null;
        target.facebookBannerLayout = null;

        // Removing the listener stops the view from keeping a path back to the fragment after
        // unbinding.
        view2.setOnClickListener(null);
        view2 = null;

    }

    private View view2;

}
