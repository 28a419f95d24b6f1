/*
 * Builds the home screen: a featured-video slider, a horizontal category list and three horizontal
 * video rows. onCreateView binds the views, creates the four adapters and starts the banner ads. A
 * later call to fetchData starts two concurrent API requests, but only while the popular row is
 * empty and no request is in flight. The combined-video response fills the slider and the three
 * video rows and clears isFetching, while the category response fills the category list. Banner
 * loading tries the Facebook ad first and falls back to the AdMob view, which keeps retrying
 * through a handler that onDestroy empties.
 */
package com.selvenix.videostatusapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.CategoryAdapter;
import com.selvenix.videostatusapp.adapter.VideoCategoryAdapter;
import com.selvenix.videostatusapp.custom_view.MyItemDecoration;
import com.selvenix.videostatusapp.dashboard.MainActivity;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.model_class.CombinedVideoObject;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.service.ResponseData;
import com.selvenix.videostatusapp.service.VidStatusClient;
import com.selvenix.videostatusapp.service.VidStatusService;
import com.selvenix.videostatusapp.utils.StringUtils;
import com.selvenix.videostatusapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener {

    @BindView(R.id.sl_featured_video)
    SliderLayout featuredVideoSlider;
    @BindView(R.id.rv_category)
    RecyclerView categoryRecyclerView;
    @BindView(R.id.rv_new_video)
    RecyclerView newVideoRecyclerView;
    @BindView(R.id.rv_most_popular_video)
    RecyclerView mostPopularVideoRecyclerView;
    @BindView(R.id.rv_trending_video)
    RecyclerView trendingVideoRecyclerView;
    @BindView(R.id.av_middle_banner)
    AdView bannerAdView;
    @BindView(R.id.iv_large_banner)
    ImageView largeBannerImageView;
    @BindView(R.id.ll_middle_banner_container)
    LinearLayout facebookBannerLayout;
    @BindView(R.id.ll_main)
    LinearLayout mainLinearLayout;

    /**
     * The host activity, cast in onCreateView; the request callbacks use it for the progress view
     * and navigation, so the host must be a MainActivity.
     */
    MainActivity mainActivity;

    /**
     * Replaced wholesale by each successful combined-video response; onSliderClick searches it by
     * id, so it has to match the slides currently shown.
     */
    ArrayList<VideoObject> featuredVideoList = new ArrayList<>();

    CategoryAdapter categoryAdapter;
    VideoCategoryAdapter newVideoCategoryAdapter;
    /**
     * The popular row's item count doubles as the "data already loaded" test in fetchData and
     * callDataApis.
     */
    VideoCategoryAdapter mostPopularVideoCategoryAdapter;
    VideoCategoryAdapter trendingVideoCategoryAdapter;

    /**
     * True from the start of callDataApis until the combined-video request answers or fails; the
     * category request never clears it.
     */
    boolean isFetching = false;

    /** Posts the AdMob banner's retries; onDestroy drops a pending one. */
    Handler bannerRetryHandler = new Handler();
    /** The Facebook banner, destroyed with the fragment. */
    com.facebook.ads.AdView facebookAdView;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before setRecyclerViewAdapters and loadBannerAds, which both use the
        // bound views.
        ButterKnife.bind(this, view);

        mainActivity = (MainActivity) getActivity();

        // Creating the adapters here is what lets fetchData proceed; before this it returns at its
        // null check.
        setRecyclerViewAdapters();

        loadBannerAds();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message queued on this handler, not just one
        // token.
        bannerRetryHandler.removeCallbacksAndMessages(null);
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
    }

    /**
     * May be called repeatedly: before the adapters exist it does nothing, and afterwards it
     * requests data only while the popular row is empty and nothing is in flight, so a call after
     * a response with three popular videos returns without a request.
     */
    public void fetchData(){
        if (mostPopularVideoCategoryAdapter == null){
            return;
        }

        if (mostPopularVideoCategoryAdapter.getItemCount() <= 0){
            if (!isFetching){
                callDataApis();
            }
        }
    }

    void callDataApis(){
        // Repeats fetchData's checks so a direct call cannot start a second set of requests; it
        // dereferences the adapter, so it must run after setRecyclerViewAdapters.
        if (isFetching || mostPopularVideoCategoryAdapter.getItemCount() > 0){
            return;
        }

        // When offline, only a toast is shown and isFetching stays false, so the next fetchData
        // call tries again.
        if (Utils.isConnectingToInternet(mainActivity)){
            isFetching = true;
            // Both requests run concurrently, and each callback hides the progress view, so it
            // goes away as soon as the first of them finishes.
            mainActivity.showProgressView();
            fetchCombinedVideoList();
            fetchCategoryList();
        }else {
            Toast.makeText(getActivity(), R.string.no_internet_text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The id comes from the slide's bundle, which loadFeaturedVideos fills.
        Log.d("VIDEO_ID", slider.getBundle().get(StringUtils.VIDEO_ID).toString());
        String videoId = slider.getBundle().get(StringUtils.VIDEO_ID).toString();

        // Compares ids as strings and opens the detail screen for every featured entry whose id
        // matches.
        for (VideoObject object :
                featuredVideoList) {
            if (object.getId().equals(videoId)){
                mainActivity.checkAndOpenVideoDetail(object);
            }
        }
    }

    @OnClick(R.id.iv_large_banner)
    void onClickLargeBannerAd(){
        // The image stays visible until a banner ad loads and hides it; a tap before then calls
        // the host activity.
        mainActivity.openScrapbookUrl();
    }

    void setRecyclerViewAdapters(){
        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two RecyclerViews; all four lists scroll horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecyclerView.setLayoutManager(layoutManager);

        categoryAdapter = new CategoryAdapter(getContext());
        // Decorations accumulate on a view, so this method must run only once per inflated layout;
        // onCreateView calls it right after binding fresh views.
        categoryRecyclerView.addItemDecoration(new MyItemDecoration(getContext()));
        categoryRecyclerView.setAdapter(categoryAdapter);

        LinearLayoutManager newVideoLayoutManager = new LinearLayoutManager(getContext());
        newVideoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newVideoRecyclerView.setLayoutManager(newVideoLayoutManager);

        newVideoCategoryAdapter = new VideoCategoryAdapter(getContext());
        newVideoRecyclerView.addItemDecoration(new MyItemDecoration(getContext()));
        newVideoRecyclerView.setAdapter(newVideoCategoryAdapter);

        LinearLayoutManager mostPopularLayoutManager = new LinearLayoutManager(getContext());
        mostPopularLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mostPopularVideoRecyclerView.setLayoutManager(mostPopularLayoutManager);

        mostPopularVideoCategoryAdapter = new VideoCategoryAdapter(getContext());
        mostPopularVideoRecyclerView.addItemDecoration(new MyItemDecoration(getContext()));
        mostPopularVideoRecyclerView.setAdapter(mostPopularVideoCategoryAdapter);

        LinearLayoutManager trendingLayoutManager = new LinearLayoutManager(getContext());
        trendingLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        trendingVideoRecyclerView.setLayoutManager(trendingLayoutManager);

        trendingVideoCategoryAdapter = new VideoCategoryAdapter(getContext());
        trendingVideoRecyclerView.addItemDecoration(new MyItemDecoration(getContext()));
        trendingVideoRecyclerView.setAdapter(trendingVideoCategoryAdapter);
    }

    void fetchCombinedVideoList(){
        VidStatusService vidStatusService = VidStatusClient.getClient().create(VidStatusService.class);

        Call<ResponseData<CombinedVideoObject>> call = vidStatusService.getCombinedVideoList(null, 7);

        call.enqueue(new Callback<ResponseData<CombinedVideoObject>>() {
            @Override
            public void onResponse(Call<ResponseData<CombinedVideoObject>> call, Response<ResponseData<CombinedVideoObject>> response) {
                try{
                    // Progress is hidden and isFetching cleared before the body is read, so an
                    // exception inside the try still allows a new fetch; a response that is not
                    // successful changes no view.
                    mainActivity.hideProgressView();
                    isFetching = false;
                    if (response.isSuccessful()) {
                        makeMainLinearLayoutVisible();
                        // The featured list must be replaced before loadFeaturedVideos, which
                        // builds the slides from this field.
                        featuredVideoList = response.body().getData().getFeatured();
                        loadFeaturedVideos();

                        newVideoCategoryAdapter.replaceVideoList(response.body().getData().getNew_videos());

                        // If this list arrives empty, the popular row stays empty and the next
                        // fetchData call requests everything again.
                        mostPopularVideoCategoryAdapter.replaceVideoList(response.body().getData().getPopular());

                        trendingVideoCategoryAdapter.replaceVideoList(response.body().getData().getTrending());

                    }
                }catch (Exception e){
                    // Exceptions such as a missing body are printed and swallowed, and any rows
                    // already updated before the throw keep their new data.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData<CombinedVideoObject>> call, Throwable t) {
                mainActivity.hideProgressView();
                // Clearing the flag on failure lets fetchData retry, since the popular row is
                // still empty.
                isFetching = false;
                Log.d("TAG", "ResponseData = "+ t.toString());
            }
        });
    }

    void fetchCategoryList(){
        VidStatusService vidStatusService = VidStatusClient.getClient().create(VidStatusService.class);

        Call<ResponseData<List<CategoryObject>>> call = vidStatusService.getVideoCategoryList();

        call.enqueue(new Callback<ResponseData<List<CategoryObject>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<CategoryObject>>> call, Response<ResponseData<List<CategoryObject>>> response) {
                try{
                    // This hides the progress view even if the combined-video request is still
                    // running.
                    mainActivity.hideProgressView();

                    if (response.isSuccessful()) {
                        makeMainLinearLayoutVisible();
                        // Only the category list is filled here; isFetching is left to the
                        // combined-video callbacks.
                        categoryAdapter.setCategoryList(response.body().getData());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData<List<CategoryObject>>> call, Throwable t) {
                mainActivity.hideProgressView();
                Log.d("TAG", "ResponseData = "+ t.toString());
            }
        });
    }

    /**
     * Replaces the slides with one per featured video, and each slide's bundle carries the video
     * id for onSliderClick.
     */
    void loadFeaturedVideos(){
        // Clearing first keeps a second response from adding to the old slides.
        featuredVideoSlider.removeAllSliders();
        for (VideoObject videoObject : featuredVideoList) {
            TextSliderView textSliderView = new TextSliderView(getContext());
            // The bundle must be attached before getBundle is used below to store the id.
            textSliderView.bundle(new Bundle());
            textSliderView
                    .description(videoObject.getName())
                    .image(videoObject.getImage_url())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.getBundle().putString(StringUtils.VIDEO_ID, videoObject.getId());

            featuredVideoSlider.addSlider(textSliderView);
        }

        featuredVideoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        featuredVideoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Each slide is shown for 4000 ms before the slider moves on.
        featuredVideoSlider.setDuration(4000);
    }

    void loadBannerAds(){
        // Only the Facebook banner is requested here; AdMob is loaded as its fallback.
        loadFacebookBannerAd();
    }

    void loadFacebookBannerAd(){
        // Without a context no Facebook view can be built, so the AdMob view is tried directly.
        if (getContext() == null){
            loadBannerAd();
            return;
        }

        // Create an ad view with a unique placement ID
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getContext(), getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        // Stored before loading, so onDestroy reaches the view even if no listener callback ever
        // fires.
        facebookAdView = adView;

        // Add the ad view
        facebookBannerLayout.addView(adView);

        // Set a listener to get notified on changes or when the user interact with the ad.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Facebook Load failed", adError.getErrorMessage());
                // A Facebook failure falls through to AdMob; the Facebook container keeps its
                // visibility, since only onAdLoaded makes it visible.
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.d("Add Load", "loaded");
                // Whichever network loads first hides the large image; the two banners sit in
                // separate views, and each is shown only by its own load callback.
                largeBannerImageView.setVisibility(View.GONE);
                facebookBannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        adView.loadAd();
    }

    void loadBannerAd(){
        // Requests from the devices listed here receive test ads rather than live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.MI_PHONE)
                .addTestDevice(StringUtils.BANTI_PHONE)
                .addTestDevice(StringUtils.DHAVAL_PHONE)
                .build();


        bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded() {
                largeBannerImageView.setVisibility(View.GONE);
                // The AdMob view is shown only once an ad has arrived.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.

                //retry loading after 5 sec
                // Retries every 5000 ms for as long as loads keep failing and the fragment is
                // added. Each retry builds a new request and sets a new listener.
                if (isAdded())
                    bannerRetryHandler.postDelayed(() -> loadBannerAd(), StringUtils.ADS_RELOAD_TIME);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        bannerAdView.loadAd(adRequest);
    }

    void makeMainLinearLayoutVisible(){
        // A GONE layout is left as it is; only INVISIBLE is switched, so the first successful
        // response of either kind reveals the content.
        if (mainLinearLayout.getVisibility() == View.INVISIBLE){
            mainLinearLayout.setVisibility(View.VISIBLE);
        }
    }
}
