/*
 * Looks up the video player screen's views inside a given root view, stores them in the activity's
 * fields, and attaches click listeners that forward taps to the activity's handler methods. The
 * constructor does every lookup and all listener wiring in one pass. unbind undoes it by nulling
 * the activity's view fields and detaching each listener this class attached. Each view that gets
 * a listener is also kept in a private field, so unbind can still reach it after the activity's
 * fields are cleared. The constructor must run first, and unbind may run only once, because a
 * second call throws.
 */
package com.selvenix.videostatusapp.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.custom_view.CategoryHeaderView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a repeated unbind call is
     * detected.
     */
    private VideoPlayerActivity target;

    /**
     * Each of these view fields keeps a view that was given a click listener, including views the
     * activity has no field for, so unbind can remove that listener later.
     */
    private View view2131296422;

    private View view2131296428;

    private View view2131296427;

    private View view2131296426;

    private View view2131296424;

    private View view2131296442;

    private View view2131296452;

    private View view2131296444;

    private View view2131296445;

    private View view2131296447;

    /**
     * Binds against the activity's window decor view, so the activity's content must already be
     * set; otherwise the required lookups below find nothing and throw.
     */
    @UiThread
    public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws IllegalStateException, naming the field or method from its
     * description string, if the id is absent from source. castView throws if the view has a
     * different type. A layout that drops or retypes one of these views therefore fails here
     * rather than later through a null field.
     */
    @UiThread
    public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each view that needs both a field assignment and a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.ib_bookmark_video, "field 'bookmarkVideoButton' and method 'onClickBookmark'");
        target.bookmarkVideoButton = Utils.castView(view, R.id.ib_bookmark_video, "field 'bookmarkVideoButton'", ImageButton.class);
        view2131296422 = view;
        // ButterKnife's debouncing listener ignores a click that follows another one in quick
        // succession, so a double tap runs onClickBookmark once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBookmark();
            }
        });
        target.videoNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'videoNameTextView'", TextView.class);
        target.downloadCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'downloadCountTextView'", TextView.class);
        target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.pv_video_player, "field 'videoPlayerView'", PlayerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll_view, "field 'scrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.ib_play, "field 'playBtn' and method 'onClickPlay'");
        target.playBtn = Utils.castView(view, R.id.ib_play, "field 'playBtn'", ImageView.class);
        view2131296428 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_pause, "field 'pauseBtn' and method 'onClickPause'");
        target.pauseBtn = Utils.castView(view, R.id.ib_pause, "field 'pauseBtn'", ImageView.class);
        view2131296427 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPause();
            }
        });
        // loaderView and videoSettingBtn are only stored; this class attaches no click listener to
        // them.
        target.loaderView = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'loaderView'", ProgressBar.class);
        target.videoSettingBtn = Utils.findRequiredViewAsType(source, R.id.iv_player_settings, "field 'videoSettingBtn'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ib_full_screen, "field 'fullscreenVideoBtn' and method 'onClickFullScreen'");
        target.fullscreenVideoBtn = Utils.castView(view, R.id.ib_full_screen, "field 'fullscreenVideoBtn'", ImageButton.class);
        view2131296426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFullScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_collapsed_screen, "field 'hideFullScreenVideoBtn' and method 'onClickHideFullScreen'");
        target.hideFullScreenVideoBtn = Utils.castView(view, R.id.ib_collapsed_screen, "field 'hideFullScreenVideoBtn'", ImageButton.class);
        view2131296424 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHideFullScreen();
            }
        });
        target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.iv_large_banner, "field 'bannerImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_download, "field 'downloadVideoImageView' and method 'onClickDownload'");
        // The view is cast to FrameLayout, so the layout must declare a FrameLayout or subclass
        // under this id, or castView throws.
        target.downloadVideoImageView = Utils.castView(view, R.id.iv_download, "field 'downloadVideoImageView'", FrameLayout.class);
        view2131296442 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDownload();
            }
        });
        target.videoFrameCardView = Utils.findRequiredViewAsType(source, R.id.cv_video_frame, "field 'videoFrameCardView'", CardView.class);
        target.videoDetailLayout = Utils.findRequiredViewAsType(source, R.id.ll_video_detail, "field 'videoDetailLayout'", LinearLayout.class);
        target.similarVideosView = Utils.findRequiredViewAsType(source, R.id.rv_similar_video_view, "field 'similarVideosView'", RelativeLayout.class);
        target.similarVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_video_recyclerView, "field 'similarVideoRecyclerView'", RecyclerView.class);
        target.categoryHeaderView = Utils.findRequiredViewAsType(source, R.id.ch_similar_headerView, "field 'categoryHeaderView'", CategoryHeaderView.class);
        target.downloadLayout = Utils.findRequiredViewAsType(source, R.id.ll_download_layout, "field 'downloadLayout'", LinearLayout.class);
        target.downloadTextImageContainer = Utils.findRequiredViewAsType(source, R.id.ll_download_text_container, "field 'downloadTextImageContainer'", LinearLayout.class);
        target.bannerAdView = Utils.findRequiredViewAsType(source, R.id.av_banner, "field 'bannerAdView'", AdView.class);
        target.facebookBannerLayout = Utils.findRequiredViewAsType(source, R.id.ll_banner_container, "field 'facebookBannerLayout'", LinearLayout.class);
        // From here on, the clickable views get no activity field. Only the private fields keep
        // them, so unbind can clear their listeners.
        view = Utils.findRequiredView(source, R.id.iv_whatsapp, "method 'onClickWhatsapp'");
        view2131296452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWhatsapp();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_facebook, "method 'onClickFacebook'");
        view2131296444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFacebook();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_instagram, "method 'onClickInstagram'");
        view2131296445 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInstagram();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickMore'");
        view2131296447 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field first means a second unbind sees null
        // and throws, instead of touching views that were already cleared.
        VideoPlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the activity's references to its views lets them be collected along with the
        // view tree.
        target.bookmarkVideoButton = null;
        target.videoNameTextView = null;
        target.downloadCountTextView = null;
        target.videoPlayerView = null;
        target.scrollView = null;
        target.playBtn = null;
        target.pauseBtn = null;
        target.loaderView = null;
        target.videoSettingBtn = null;
        target.fullscreenVideoBtn = null;
        target.hideFullScreenVideoBtn = null;
        target.bannerImageView = null;
        target.downloadVideoImageView = null;
        target.videoFrameCardView = null;
        target.videoDetailLayout = null;
        target.similarVideosView = null;
        target.similarVideoRecyclerView = null;
        target.categoryHeaderView = null;
        target.downloadLayout = null;
        target.downloadTextImageContainer = null;
        target.bannerAdView = null;
        target.facebookBannerLayout = null;

        // Removing each listener releases the anonymous listener object, which holds the activity,
        // so these views no longer keep the activity reachable.
        view2131296422.setOnClickListener(null);
        view2131296422 = null;
        view2131296428.setOnClickListener(null);
        view2131296428 = null;
        view2131296427.setOnClickListener(null);
        view2131296427 = null;
        view2131296426.setOnClickListener(null);
        view2131296426 = null;
        view2131296424.setOnClickListener(null);
        view2131296424 = null;
        view2131296442.setOnClickListener(null);
        view2131296442 = null;
        view2131296452.setOnClickListener(null);
        view2131296452 = null;
        view2131296444.setOnClickListener(null);
        view2131296444 = null;
        view2131296445.setOnClickListener(null);
        view2131296445 = null;
        view2131296447.setOnClickListener(null);
        view2131296447 = null;
    }
}
