/*
 * Shows one category's videos. onCreate reads a CategoryObject from the launching Intent, binds
 * the views, starts the banner ads and sets up four horizontal lists. callDataApis then sends two
 * Retrofit requests in parallel: one fills the featured slider and the new, popular and trending
 * lists, and the other fills the sub-category row. The popular adapter's item count serves as the
 * "already loaded" check. Together with isFetching, it stops callDataApis from refetching,
 * including when the connectivity listener calls it again after the network returns. Each ad slot
 * tries a Facebook banner first and falls back to an AdMob banner that retries on failure.
 */
package com.selvenix.videostatusapp.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.CategoryAdapter;
import com.selvenix.videostatusapp.adapter.VideoCategoryAdapter;
import com.selvenix.videostatusapp.custom_view.MyItemDecoration;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.model_class.CombinedVideoObject;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.service.ResponseData;
import com.selvenix.videostatusapp.service.VidStatusClient;
import com.selvenix.videostatusapp.service.VidStatusService;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.StringUtils;
import com.selvenix.videostatusapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryDetailActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener, InternetConnectivityListener {

    @BindView(R.id.tv_category_header)
    TextView categoryNameTextView;
    @BindView(R.id.ll_main_category_detail)
    LinearLayout mainLinearLayout;
    @BindView(R.id.sl_featured_video)
    SliderLayout featuredVideoSlider;
    @BindView(R.id.rv_new_video)
    RecyclerView newVideoRecyclerView;
    @BindView(R.id.ll_sub_category)
    LinearLayout subCategoryLayout;
    @BindView(R.id.rv_sub_category)
    RecyclerView subCategoryRecyclerView;
    @BindView(R.id.rv_most_popular_video)
    RecyclerView mostPopularVideoRecyclerView;
    @BindView(R.id.rv_trending_video)
    RecyclerView trendingVideoRecyclerView;
    @BindView(R.id.av_banner)
    AdView bannerAdView;
    @BindView(R.id.av_middle_banner)
    AdView middleBannerAdView;
    @BindView(R.id.iv_large_banner)
    ImageView largeBannerImageView;
    @BindView(R.id.ll_middle_banner_container)
    LinearLayout facebookMiddleBannerLayout;
    @BindView(R.id.ll_banner_container)
    LinearLayout facebookBannerLayout;

    /**
     * These adapters are created in setRecyclerViewAdapters and refilled by the fetch callbacks;
     * they stay null until onCreate reaches that call.
     */
    CategoryAdapter categoryAdapter;
    VideoCategoryAdapter newVideoCategoryAdapter;
    VideoCategoryAdapter mostPopularVideoCategoryAdapter;
    VideoCategoryAdapter trendingVideoCategoryAdapter;

    /**
     * Category taken from the launching Intent; every request and the search screen use it, so
     * onCreate stops early when it is missing.
     */
    CategoryObject categoryObject;
    /**
     * Replaced wholesale by each successful combined fetch; onSliderClick searches it by id, so it
     * must match the slides loadFeaturedVideos built from it.
     */
    ArrayList<VideoObject> featuredVideoList = new ArrayList<>();
    /**
     * True only while the combined request is in flight; the sub-category request never sets or
     * clears it.
     */
    boolean isFetching = false;

    /**
     * Becomes true whenever the Intent carries the IS_FROM_PUSH extra, whatever its value; only
     * onBackPressed reads it.
     */
    Boolean isFromPush = false;
    /**
     * Posts the middle AdMob banner's retries; onStop clears it, so a retry pending when the
     * screen stops is dropped and nothing shown posts it again.
     */
    Handler adHandler = new Handler();
    /** Posts the bottom banner's retries; onDestroy drops a pending one. */
    Handler bannerRetryHandler = new Handler();

    /**
     * Registered in onCreate before the adapters exist and removed in onDestroy.
     */
    InternetAvailabilityChecker internetAvailabilityChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        ButterKnife.bind(this);

        // If the extra is absent or unwraps to null, the screen backs out before registering the
        // listener or loading anything; onDestroy then still runs, which is why it null-checks
        // internetAvailabilityChecker.
        categoryObject = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.Category));
        if (categoryObject == null) {
            onBackPressed();
            return;
        }
        categoryNameTextView.setText(categoryObject.getName());
        if (getIntent().hasExtra(StringUtils.IS_FROM_PUSH)) {
            isFromPush = true;
        }

        // Registering here, ahead of setRecyclerViewAdapters, lets a connectivity callback arrive
        // before the adapters are created; onInternetConnectivityChanged guards against that.
        internetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        internetAvailabilityChecker.addInternetConnectivityListener(this);

        // The Facebook ads go first; their error callbacks start the AdMob fallbacks.
        loadFacebookBannerAd();
        loadFacebookMiddleBannerAd();
        setRecyclerViewAdapters();
        // Must follow setRecyclerViewAdapters, because callDataApis reads the popular adapter's
        // item count straight away.
        callDataApis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending bottom-banner retry so that it cannot start another ad load after the
        // activity is gone.
        bannerRetryHandler.removeCallbacksAndMessages(null);
        if (internetAvailabilityChecker != null) {
            internetAvailabilityChecker.removeInternetConnectivityChangeListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        adHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each of the four rows gets its own horizontal LinearLayoutManager, a MyItemDecoration and an
     * empty adapter; items arrive later through replaceVideoList or setCategoryList.
     */
    void setRecyclerViewAdapters() {
        LinearLayoutManager newVideoLayoutManager = new LinearLayoutManager(CategoryDetailActivity.this);
        newVideoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newVideoRecyclerView.setLayoutManager(newVideoLayoutManager);
        newVideoCategoryAdapter = new VideoCategoryAdapter(this);
        newVideoRecyclerView.addItemDecoration(new MyItemDecoration(this));
        newVideoRecyclerView.setAdapter(newVideoCategoryAdapter);

        LinearLayoutManager subCategoryLayoutManager = new LinearLayoutManager(CategoryDetailActivity.this);
        subCategoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subCategoryRecyclerView.setLayoutManager(subCategoryLayoutManager);
        categoryAdapter = new CategoryAdapter(this, false);
        subCategoryRecyclerView.addItemDecoration(new MyItemDecoration(this));
        subCategoryRecyclerView.setAdapter(categoryAdapter);

        LinearLayoutManager mostPopularLayoutManager = new LinearLayoutManager(CategoryDetailActivity.this);
        mostPopularLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mostPopularVideoRecyclerView.setLayoutManager(mostPopularLayoutManager);
        mostPopularVideoCategoryAdapter = new VideoCategoryAdapter(this);
        mostPopularVideoRecyclerView.addItemDecoration(new MyItemDecoration(this));
        mostPopularVideoRecyclerView.setAdapter(mostPopularVideoCategoryAdapter);


        LinearLayoutManager trendingLayoutManager = new LinearLayoutManager(CategoryDetailActivity.this);
        trendingLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        trendingVideoRecyclerView.setLayoutManager(trendingLayoutManager);
        trendingVideoCategoryAdapter = new VideoCategoryAdapter(this);
        trendingVideoRecyclerView.addItemDecoration(new MyItemDecoration(this));
        trendingVideoRecyclerView.setAdapter(trendingVideoCategoryAdapter);
    }

    /**
     * Returns at once when a combined fetch is running or the popular list already has items.
     * Repeated calls from onCreate and from connectivity changes therefore start no second
     * combined request while one is pending or after the lists are filled. With a connection, it
     * shows the progress view and starts both requests. Offline, it only shows a toast, and a
     * later reconnect calls back in.
     */
    void callDataApis() {
        if (isFetching || mostPopularVideoCategoryAdapter.getItemCount() > 0)
            return;
        if (Utils.isConnectingToInternet(this)) {
            isFetching = true;
            showProgressView();
            fetchCategoryCombinedVideoList();
            fetchSubCategories();
        } else {
            Toast.makeText(this, R.string.no_internet_text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        // loadFeaturedVideos stored the id as a string. It is compared with every featured video's
        // id, and the loop does not stop at a match, so each video carrying that id goes to
        // checkAndOpenVideoDetail.
        String id = baseSliderView.getBundle().get(StringUtils.VIDEO_ID).toString();
        for (VideoObject videoObject : featuredVideoList) {
            if (videoObject.getId().equals(id)) {
                checkAndOpenVideoDetail(videoObject);
            }
        }
    }

    @OnClick(R.id.iv_large_banner)
    void onClickLargeBannerAd() {
        // The large banner image is shown until an ad in the middle slot loads; tapping it hands
        // off to openScrapbookUrl.
        openScrapbookUrl();
    }

    @OnClick(R.id.ib_arrow_back)
    void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (isFromPush) {
            // Opened from a notification with nothing below it: go to the main screen instead of leaving the app
            if (isTaskRoot()) {
                Intent intent = new Intent(CategoryDetailActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // In every path this runs last, so the screen closes whether or not MainActivity was
        // started above.
        super.onBackPressed();
    }

    @OnClick(R.id.ib_search)
    void onSearchClick() {
        Intent searchIntent = new Intent(this, SearchActivity.class);
        // The category is wrapped with Parcels under the same key this screen unwraps in onCreate.
        searchIntent.putExtra(StringUtils.Category, Parcels.wrap(categoryObject));
        startActivity(searchIntent);
    }

    void fetchCategoryCombinedVideoList() {
        VidStatusService statusService = VidStatusClient.getClient().create(VidStatusService.class);
        Call<ResponseData<CombinedVideoObject>> call = statusService.getCategoryCombinedVideoList(categoryObject.getId(), null, 7);
        // On Android, Retrofit's enqueue delivers these callbacks on the main thread, which is why
        // they update views and adapters directly.
        call.enqueue(new Callback<ResponseData<CombinedVideoObject>>() {
            @Override
            public void onResponse(Call<ResponseData<CombinedVideoObject>> call, Response<ResponseData<CombinedVideoObject>> response) {
                try {
                    // The progress view is hidden and isFetching is cleared before the success
                    // check. An error response therefore also ends the load, and because the
                    // popular list stays empty, a later callDataApis call can try again.
                    hideProgressView();
                    isFetching = false;
                    // A non-2xx response changes nothing on screen from this request; the lists
                    // keep their previous contents.
                    if (response.isSuccessful()) {
                        showMainLayout();
                        // A missing body or data throws a NullPointerException here, which the
                        // catch only prints, leaving any rows that were already replaced in place.
                        featuredVideoList = response.body().getData().getFeatured();
                        loadFeaturedVideos();
                        // Each row's list is replaced rather than appended, so a refetch shows
                        // only the newest response.
                        newVideoCategoryAdapter.replaceVideoList(response.body().getData().getNew_videos());
                        mostPopularVideoCategoryAdapter.replaceVideoList(response.body().getData().getPopular());
                        trendingVideoCategoryAdapter.replaceVideoList(response.body().getData().getTrending());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData<CombinedVideoObject>> call, Throwable t) {
                hideProgressView();
                isFetching = false;
                Log.d("TAG", "ResponseData = " + t.toString());
            }
        });
    }

    /**
     * Replaces the slides with one per featured video.
     */
    void loadFeaturedVideos() {
        // The old slides are removed first, so a second successful fetch does not stack
        // duplicates; an empty featured list leaves the slider with no slides.
        featuredVideoSlider.removeAllSliders();
        for (VideoObject videoObject : featuredVideoList) {
            TextSliderView textSliderView = new TextSliderView(this);
            Bundle bundle = new Bundle();
            textSliderView
                    .bundle(bundle)
                    .description(videoObject.getName())
                    .image(videoObject.getImage_url())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            // The id goes into the same Bundle passed to bundle() above, which onSliderClick reads
            // back under VIDEO_ID.
            textSliderView.getBundle()
                    .putString(StringUtils.VIDEO_ID, videoObject.getId());
            featuredVideoSlider.addSlider(textSliderView);
        }
        featuredVideoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        featuredVideoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        featuredVideoSlider.setDuration(4000);
    }

    /**
     * Runs alongside the combined fetch, and whichever answers first hides the progress view.
     * Unlike the combined fetch, it shows the main layout even for an error response.
     */
    void fetchSubCategories() {
        VidStatusService statusService = VidStatusClient.getClient().create(VidStatusService.class);
        Call<ResponseData<List<CategoryObject>>> call = statusService.getVideoSubCategoryList(categoryObject.getId());
        call.enqueue(new Callback<ResponseData<List<CategoryObject>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<CategoryObject>>> call, Response<ResponseData<List<CategoryObject>>> response) {
                try {
                    hideProgressView();
                    showMainLayout();
                    if (response.isSuccessful()) {
                        // The row appears only with two or more sub-categories. A null list, an
                        // empty one or a single entry leave subCategoryLayout as the layout set
                        // it; for example, a response with one sub-category shows no row.
                        if (response.body().getData() != null && response.body().getData().size() > 1) {
                            subCategoryLayout.setVisibility(View.VISIBLE);
                            categoryAdapter.setCategoryList(response.body().getData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData<List<CategoryObject>>> call, Throwable t) {
                hideProgressView();
                Log.d("TAG", "ResponseData = " + t.toString());
            }
        });
    }

    /**
     * Only INVISIBLE is switched to VISIBLE, so a GONE layout stays hidden. Both fetch callbacks
     * call this, and the second call has no effect.
     */
    void showMainLayout() {
        if (mainLinearLayout.getVisibility() == View.INVISIBLE) {
            mainLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void tappedOnSeeAllButton(int orderType) {
        checkAndOpenCategoryVideoList(categoryObject, orderType);
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Only a regained connection matters; losing it does nothing. The null check covers
        // callbacks that arrive before setRecyclerViewAdapters, and the empty-list check leaves a
        // loaded screen alone.
        if (isConnected) {
            if (mostPopularVideoCategoryAdapter == null)
                return;
            if (mostPopularVideoCategoryAdapter.getItemCount() == 0)
                callDataApis();
        }
    }

    /**
     * AdMob fallback for the bottom slot, started only when the Facebook bottom banner reports an
     * error. The view becomes visible only after a successful load.
     */
    void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.MI_PHONE)
                .addTestDevice(StringUtils.BANTI_PHONE)
                .addTestDevice(StringUtils.DHAVAL_PHONE)
                .build();
        // The listener is set again on each retry, since every retry calls this whole method.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries 5000 ms after each failure until the screen closes. It uses its own
                // Handler, not adHandler, so onStop does not cancel this retry; onDestroy does.
                if (!isFinishing())
                    bannerRetryHandler.postDelayed(() -> {
                        loadBannerAd();
                    }, StringUtils.ADS_RELOAD_TIME);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Mirrors loadBannerAd for the middle slot, but a loaded ad also hides largeBannerImageView.
     * Failures retry through adHandler without an isFinishing check, so they stop only when onStop
     * clears that handler.
     */
    void loadMiddleBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.MI_PHONE)
                .addTestDevice(StringUtils.BANTI_PHONE)
                .addTestDevice(StringUtils.DHAVAL_PHONE)
                .build();
        middleBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                largeBannerImageView.setVisibility(View.GONE);
                middleBannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adHandler.postDelayed(() -> {
                    loadMiddleBannerAd();
                }, StringUtils.ADS_RELOAD_TIME);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        middleBannerAdView.loadAd(adRequest);
    }

    /**
     * Creates the Facebook middle banner in code and adds it to its container before loading. On
     * success it hides the large banner image; on error it switches to the AdMob middle banner.
     * The Facebook view stays in the container in both cases.
     */
    void loadFacebookMiddleBannerAd() {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        facebookMiddleBannerLayout.addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loadMiddleBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Add Load", "loaded");
                largeBannerImageView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    /**
     * Bottom-slot counterpart. On success it only logs, because the view is already inside
     * facebookBannerLayout. On error it starts loadBannerAd, whose retries then run until the
     * activity finishes or is destroyed.
     */
    void loadFacebookBannerAd() {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        facebookBannerLayout.addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Add Load", "loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }
}
