/*
 * Shows a paged, sortable list of videos for all videos, one category or one subcategory, with an
 * in-list banner ad after every four videos, plus a Facebook banner that falls back to an AdMob
 * banner. onCreate builds the list, reads the intent and triggers the first page request. Later
 * pages come from the scroll listener and from reconnection, while a sort choice from the filter
 * sheet flags a reload that replaces the list. recyclerViewItems and adLoadedArray hold one entry
 * per row, so an ad's row index is also its flag index. isRequesting lets only one request run at
 * a time.
 */
package com.selvenix.videostatusapp.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.VideoAndAdListAdapter;
import com.selvenix.videostatusapp.fragment.FilterSheetFragment;
import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.service.ResponseData;
import com.selvenix.videostatusapp.service.VidStatusClient;
import com.selvenix.videostatusapp.service.VidStatusService;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.EndlessOnScrollListener;
import com.selvenix.videostatusapp.utils.StringUtils;
import com.selvenix.videostatusapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListActivity extends BaseActivity implements InternetConnectivityListener {

    /**
     * Number of videos between in-list ads; with 4, ads land at rows 4, 9, 14 and so on.
     */
    public static final int ITEMS_PER_AD = 4;

    /**
     * Source of the list; the int values are what the LIST_TYPE intent extra carries.
     */
    public enum VideoListType {
        ALL(1),
        CATEGORY(2),
        SUB_CATEGORY(3);

        private final int value;

        VideoListType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    @BindView(R.id.ib_arrow_back) ImageButton backButton;
    @BindView(R.id.tv_video_list_header) TextView videoListTextView;
    @BindView(R.id.ib_filter) ImageButton filterButton;
    @BindView(R.id.rv_video_list) RecyclerView videoListRecyclerView;
    @BindView(R.id.av_banner) AdView bannerAdView;
    @BindView(R.id.ll_banner_container)
    LinearLayout facebookBannerLayout;

    /**
     * Created anew each time the filter button is tapped; dismissBottomSheet closes the latest
     * one.
     */
    FilterSheetFragment bottomSheetFragment;

    /**
     * Sort order sent to the server; loadVideos titles 1 as new, 2 as trending and any other value
     * as most popular.
     */
    int orderType;
    VideoAndAdListAdapter videoListAdapter;
    InternetAvailabilityChecker internetAvailabilityChecker;
    int listType = VideoListType.ALL.getValue();
    /**
     * Cleared when a page comes back empty, which stops further scroll loads until a sort change
     * sets it again.
     */
    boolean hasMoreContents = true;
    /**
     * True while a page request is in flight; loadVideos returns early while it is set.
     */
    boolean isRequesting = false;
    /**
     * Set by a sort change so the next request is sent with no offset and its response replaces
     * the list.
     */
    boolean isReplaceData = false;
    Boolean isFromPush = false;

    /**
     * Runs delayed AdMob banner retries; its pending callbacks are dropped in onStop.
     */
    Handler adHandler = new Handler();
    /** The Facebook banner, destroyed with the activity. */
    com.facebook.ads.AdView facebookAdView;

    CategoryObject categoryObject;
    CategoryObject subcategoryObject;

    /**
     * Rows shown by the adapter: VideoObject entries interleaved with AdView entries.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * Only the videos; their count is the offset for the next page.
     */
    private List<VideoObject> videoList = new ArrayList<>();
    /**
     * One flag per row in recyclerViewItems, set to true once the ad in that row has loaded; video
     * rows stay false.
     */
    private List<Boolean> adLoadedArray = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        internetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        // The listener is registered before the adapter exists, which is why
        // onInternetConnectivityChanged checks for a null adapter.
        internetAvailabilityChecker.addInternetConnectivityListener(this);
        ButterKnife.bind(this);
        setRecyclerViewAdapter();
        // Runs after binding and adapter setup because it writes the header view and triggers the
        // first page load.
        getIntentData();
        loadFacebookBannerAd();
    }

    @Override
    protected void onResume() {
        // Resume any AdView placed in the list.
        for (Object item : recyclerViewItems) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.resume();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {

        // Pause any AdView placed in the list.
        for (Object item : recyclerViewItems) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Call destroy on any AdView placed in the list.
        destroyListAds(recyclerViewItems);
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
        internetAvailabilityChecker.removeInternetConnectivityChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any pending AdMob banner retry so it does not fire while the activity is stopped.
        adHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.ib_arrow_back)
    void onBackButtonClick(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification as the only activity in its task, back first starts
        // MainActivity so the user lands on the main screen instead of leaving the app.
        if(isFromPush){
            if (isTaskRoot()) {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }
        super.onBackPressed();
    }

    @OnClick(R.id.ib_filter)
    void onFilterButtonClick(){
        bottomSheetFragment = new FilterSheetFragment();
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    void setRecyclerViewAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoListRecyclerView.setLayoutManager(linearLayoutManager);
        videoListAdapter = new VideoAndAdListAdapter(this);
        videoListRecyclerView.setAdapter(videoListAdapter);
        videoListRecyclerView.addOnScrollListener(new EndlessOnScrollListener() {

            @Override
            public void onScrolledToEnd() {
                // loadVideos checks hasMoreContents and isRequesting again, so repeated
                // end-of-list callbacks send at most one request.
                if (hasMoreContents) {
                    loadVideos();
                }
            }
        });
    }

    /**
     * Called by the filter sheet with the chosen order; choosing the current order only closes the
     * sheet, any other order reloads the list from the first page.
     */
    public void filterOptionTapped(int filterOptionType) {
        dismissBottomSheet();
        if (filterOptionType == orderType)
            return;
        orderType = filterOptionType;
        isReplaceData = true;
        // A new order may have more pages even if the old one had run out.
        hasMoreContents = true;
        loadVideos();
    }

    void dismissBottomSheet(){
        bottomSheetFragment.dismiss();
    }

    /**
     * Reads whether the screen came from a notification, which list to show and the initial order
     * (2, trending, when the extra is absent), sets the header for category lists and loads the
     * first page.
     */
    void getIntentData() {
        if(getIntent().hasExtra(StringUtils.IS_FROM_PUSH))
            isFromPush = true;
        // For ALL lists the header is set in loadVideos from the order type instead.
        listType = getIntent().getIntExtra(StringUtils.LIST_TYPE, VideoListType.ALL.getValue());
        orderType = getIntent().getIntExtra(StringUtils.ORDER_TYPE, 2);

        accountProvider.setFilterOptionType(orderType);

        if (listType == VideoListType.CATEGORY.getValue()){
            categoryObject = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.Category));
            videoListTextView.setText(categoryObject.getName());
        }

        else if (listType == VideoListType.SUB_CATEGORY.getValue()){
            subcategoryObject = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.Subcategory));
            videoListTextView.setText(subcategoryObject.getName());
        }

        loadVideos();
    }

    /**
     * Requests the next page of 7 videos for the current list type and order and appends it, or
     * replaces the list after a sort change; without a connection it only shows a toast.
     */
    void loadVideos() {
        if (isRequesting || !hasMoreContents)
            return;

        if (listType == VideoListType.ALL.getValue()){
            if (orderType == 1)
                videoListTextView.setText(R.string.new_video);
            else if (orderType == 2)
                videoListTextView.setText(R.string.trending_video);
            else
                videoListTextView.setText(R.string.most_popular_video);
        }

        if (Utils.isConnectingToInternet(this)) {

            // The progress view is shown only while the list is empty; later pages load under the
            // visible rows.
            if (videoListAdapter.getItemCount() == 0) {
                showProgressView();
            }

            isRequesting = true;
            VidStatusService vidStatusService = VidStatusClient.getClient().create(VidStatusService.class);
            Call<ResponseData<List<VideoObject>>> call;
            if (listType == VideoListType.ALL.getValue()){
                // The offset is null for a first load or a replacement, otherwise the number of
                // videos held: after one page of 7, the next request starts from offset 7.
                call = vidStatusService.getAllVideoList(null, (isReplaceData || videoList.size() <= 0)?null:videoList.size(), 7, orderType, null);
            }
            else if (listType == VideoListType.CATEGORY.getValue()){
                call = vidStatusService.getCategoryVideoList(categoryObject.getId(), null, (isReplaceData || videoListAdapter.getItemCount() <= 0)?null:videoList.size(), 7, orderType, null);
            }else {
                call = vidStatusService.getSubCategoryVideo(subcategoryObject.getId(), (isReplaceData || videoListAdapter.getItemCount() <= 0)?null:videoList.size(), 7, orderType, null);
            }
            // The order and replace flag are captured so the response can tell whether a sort
            // change happened while it was in flight.
            final int requestOrderType = orderType;
            final boolean requestReplacesData = isReplaceData;
            call.enqueue(new Callback<ResponseData<List<VideoObject>>>() {
                @Override
                public void onResponse(Call<ResponseData<List<VideoObject>>> call, Response<ResponseData<List<VideoObject>>> response) {
                    try {
                        isRequesting = false;
                        hideProgressView();
                        // A sort chosen while this page loaded is asked for now, in its place.
                        if (requestOrderType != orderType || requestReplacesData != isReplaceData) {
                            // The sort change's own loadVideos call returned early because
                            // isRequesting was still set, so this call is the one that sends it.
                            loadVideos();
                            return;
                        }
                        if (response.isSuccessful()) {
                            // An empty page marks the end of the list.
                            hasMoreContents = !response.body().getData().isEmpty();
                            List<Object> addedItems = new ArrayList<>();
                            if (isReplaceData) {
                                isReplaceData = false;
                                // All three lists are cleared together so that ad positions and
                                // adLoadedArray indexes start again from 0, and the old list's
                                // ads are released.
                                destroyListAds(recyclerViewItems);
                                recyclerViewItems.clear();
                                videoList.clear();
                                adLoadedArray.clear();
                                videoList.addAll(response.body().getData());
                                for (VideoObject videoObject : response.body().getData()) {
                                    addedItems.add(videoObject);
                                    adLoadedArray.add(false);
                                    // Counts the row about to follow: in an empty list, after the
                                    // fourth video the sum is 0+4+1=5, so an ad takes row 4; after
                                    // the eighth video 0+9+1=10 puts the next ad at row 9.
                                    if ((recyclerViewItems.size() + addedItems.size() + 1) % (ITEMS_PER_AD + 1) == 0) {
                                        AdView adView = new AdView(VideoListActivity.this);
                                        adView.setAdSize(AdSize.SMART_BANNER);
                                        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                                        addedItems.add(adView);
                                        adLoadedArray.add(false);
                                        // adLoadedArray.size()-1 is the ad's own row index, which
                                        // its listener later uses to find its flag.
                                        loadBannerAdInList(adView, (adLoadedArray.size() - 1));
                                    }
                                }
                                recyclerViewItems.addAll(addedItems);
                                videoListAdapter.replaceRecyclerViewItems(addedItems, adLoadedArray);
                            } else {
                                // Ad spacing continues from recyclerViewItems.size(), so the
                                // every-fifth-row pattern carries across pages.
                                videoList.addAll(response.body().getData());
                                for (VideoObject videoObject : response.body().getData()) {
                                    addedItems.add(videoObject);
                                    adLoadedArray.add(false);
                                    if ((recyclerViewItems.size() + addedItems.size() + 1) % (ITEMS_PER_AD + 1) == 0) {
                                        AdView adView = new AdView(VideoListActivity.this);
                                        adView.setAdSize(AdSize.SMART_BANNER);
                                        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                                        addedItems.add(adView);
                                        adLoadedArray.add(false);
                                        loadBannerAdInList(adView, (adLoadedArray.size() - 1));
                                    }
                                }
                                recyclerViewItems.addAll(addedItems);
                                // The adapter gets only the new rows but the whole flag list.
                                videoListAdapter.addRecyclerViewItems(addedItems, adLoadedArray);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the body still releases the request guard
                        // and hides the progress view.
                        isRequesting = false;
                        hideProgressView();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseData<List<VideoObject>>> call, Throwable t) {
                    // A failed request releases the guard so the next scroll or reconnection can
                    // retry.
                    isRequesting = false;
                    hideProgressView();
                    Log.d("TAG", "ResponseData = " + t.toString());
                }
            });
        }
        else
            Toast.makeText(this, R.string.no_internet_text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // On reconnection only an empty list is reloaded; a list with rows waits for scrolling.
        if(isConnected){
            if(videoListAdapter == null)
                return;
            if(videoListAdapter.getItemCount() == 0)
                loadVideos();
        }
    }

    /**
     * Sets an in-list ad's listener so that a successful load flips its row flag to true and
     * passes the flags to the adapter, then requests the ad.
     */
    private void loadBannerAdInList(final AdView adView, final int position) {
        Log.d("Position in ad: ", "-- "+position);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // An ad that a sort change has dropped from the list has no flag to set.
                if (position >= recyclerViewItems.size() || recyclerViewItems.get(position) != adView)
                    return;
                // Replaces the flag at position instead of inserting one, so flag indexes stay
                // aligned with the rows.
                adLoadedArray.remove(position);
                adLoadedArray.add(position, true);
                videoListAdapter.replaceAdLoadedArray(adLoadedArray);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.MI_PHONE)
                .addTestDevice(StringUtils.BANTI_PHONE)
                .addTestDevice(StringUtils.DHAVAL_PHONE)
                .build();
        // Load a banner ad.
        adView.loadAd(adRequest);
    }

    /**
     * Loads the fixed AdMob banner, used when the Facebook banner errors; the banner is shown once
     * loaded, and each failure schedules another attempt after ADS_RELOAD_TIME through adHandler.
     */
    void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(StringUtils.MI_PHONE)
                .addTestDevice(StringUtils.BANTI_PHONE)
                .addTestDevice(StringUtils.DHAVAL_PHONE).build();

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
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
     * Creates the Facebook banner inside the banner container and keeps it for onDestroy; on error
     * the AdMob banner is loaded instead.
     */
    void loadFacebookBannerAd(){
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_ad), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        facebookAdView = adView;
        // Add the ad view to the banner container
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
        // Request an ad
        adView.loadAd();
    }

}
