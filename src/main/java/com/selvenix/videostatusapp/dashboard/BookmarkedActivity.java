/*
 * Lists either bookmarked videos or watch history from the ORMLite database, chosen by an intent
 * extra, with AdMob banners interleaved in the list. Each onResume rebuilds two parallel lists:
 * recyclerViewItems holds videos and ad views, and adLoadedArray holds one loaded flag per entry
 * at the same index. Both lists go to BookmarkVideoAdapter, and ad load callbacks later flip a
 * flag and push the array again. A Facebook banner sits in its own container and falls back to an
 * AdMob banner that retries after failures until onStop clears adHandler. onDestroy tears down the
 * ads and the database helper.
 */
package com.selvenix.videostatusapp.dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.selvenix.videostatusapp.Database.DatabaseHelper;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.BookmarkVideoAdapter;
import com.selvenix.videostatusapp.model_class.BookmarkedVideoObject;
import com.selvenix.videostatusapp.model_class.WatchedVideoObject;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookmarkedActivity extends BaseActivity {

    @BindView(R.id.tv_video_list_header)
    TextView headerTextView;

    @BindView(R.id.av_banner)
    AdView bannerAdView;

    @BindView(R.id.ll_banner_container)
    LinearLayout facebookBannerLayout;

    @BindView(R.id.rv_downloaded_list)
    RecyclerView videoRecyclerView;

    @BindView(R.id.tv_no_downloads)
    TextView noVideosTextView;

    BookmarkVideoAdapter bookmarkVideoAdapter;

    /**
     * Carries the delayed banner retries; onStop drops every pending one through
     * removeCallbacksAndMessages(null).
     */
    Handler adHandler = new Handler();
    /** The Facebook banner, destroyed with the activity. */
    com.facebook.ads.AdView facebookAdView;

    /**
     * Mixed list of video objects and AdView instances whose indices line up with adLoadedArray;
     * ad callbacks find their entry by index.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * One flag per entry of recyclerViewItems, videos included, so both lists keep the same
     * length; a flag becomes true only for an ad that has loaded.
     */
    private List<Boolean> adLoadedArray = new ArrayList<>();
    private DatabaseHelper database_helper= null;
    boolean isBookmarked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarked);
        ButterKnife.bind(this);
        // Read before setRecyclerViewAdapter, because the adapter is built with this flag. It defaults
        // to bookmarks.
        isBookmarked = getIntent().getBooleanExtra(StringUtils.IS_BOOKMARK,true);
        setRecyclerViewAdapter();
        loadFacebookBannerAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        // Resumes list ads before super.onResume, but the fetch below then clears the list and
        // builds fresh ad views.
        for(Object object : recyclerViewItems){
            if(object instanceof AdView){
                ((AdView)object).resume();
            }
        }
        super.onResume();
        // The list is rebuilt on every resume, so bookmarks or history changed while this screen
        // was paused appear on return.
        if(isBookmarked) {
            headerTextView.setText(getString(R.string.bookmarks));
            fetchBookmarkedVideosFromDatabase();
        }else{
            headerTextView.setText(getString(R.string.history));
            // Only the history branch sets the empty-state text; the bookmark branch keeps the
            // layout's own text.
            noVideosTextView.setText(getString(R.string.no_history));
            fetchWatchedVideosFromDatabase();
        }
    }

    @Override
    protected void onPause() {
        for(Object object : recyclerViewItems){
            if(object instanceof AdView){
                ((AdView)object).pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // List ads pass through destroyListAds; facebookAdView is null only if onCreate never
        // reached loadFacebookBannerAd.
        destroyListAds(recyclerViewItems);
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        // Releases the helper taken by getHelper.
        if (database_helper != null) {
            OpenHelperManager.releaseHelper();
            database_helper = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.ib_arrow_back)
    void onBackButtonClick(){
        onBackPressed();
    }

    /**
     * Called once from onCreate; the adapter object is kept, and later fetches only replace its
     * items.
     */
    void setRecyclerViewAdapter(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoRecyclerView.setLayoutManager(linearLayoutManager);
        bookmarkVideoAdapter = new BookmarkVideoAdapter(this,isBookmarked);
        videoRecyclerView.setAdapter(bookmarkVideoAdapter);
    }

    public void fetchBookmarkedVideosFromDatabase() {
        try {
            // The adapter is set in onCreate, so this guard fails only if a fetch runs before
            // that.
            if (bookmarkVideoAdapter != null) {
                // Old entries pass through destroyListAds before clear drops them, and the flags
                // are cleared with them so both lists restart at index zero together.
                destroyListAds(recyclerViewItems);
                recyclerViewItems.clear();
                adLoadedArray.clear();
                List<BookmarkedVideoObject> list;
                list = getHelper().getBookmarkVideoDao().queryForAll();
                // Reverses the query's row order, so the row returned last is shown first.
                Collections.reverse(list);

                for (BookmarkedVideoObject object : list){
                    // Insert a banner ad at every fifth slot
                    if (recyclerViewItems.size() != 0 && (recyclerViewItems.size() + 1) % 5 == 0){
                        AdView adView = new AdView(this);
                        adView.setAdSize(AdSize.SMART_BANNER);
                        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                        // The flag and the ad are added together, which keeps the two lists the
                        // same length, so adLoadedArray.size()-1 is the ad's own index in
                        // recyclerViewItems.
                        adLoadedArray.add(false);
                        recyclerViewItems.add(adView);
                        loadBannerAdInList(adView,adLoadedArray.size()-1);
                    }
                    recyclerViewItems.add(object);
                    adLoadedArray.add(false);
                }

                // Visibility is decided from the adapter's count after it has taken the new items,
                // so an empty table shows the no-videos text instead of the list.
                bookmarkVideoAdapter.addRecyclerViewItems(recyclerViewItems,adLoadedArray);
                if(bookmarkVideoAdapter.getItemCount() == 0){
                    videoRecyclerView.setVisibility(View.GONE);
                    noVideosTextView.setVisibility(View.VISIBLE);
                }else {
                    videoRecyclerView.setVisibility(View.VISIBLE);
                    noVideosTextView.setVisibility(View.GONE);
                }
            }
        }catch (SQLException e) {
            // A failed query is only printed, and the visibility switch below is skipped.
            e.printStackTrace();
        }
    }


    /**
     * Same as fetchBookmarkedVideosFromDatabase, but reads watch history.
     */
    public void fetchWatchedVideosFromDatabase() {
        try {
            if (bookmarkVideoAdapter != null) {
                destroyListAds(recyclerViewItems);
                recyclerViewItems.clear();
                adLoadedArray.clear();
                List<WatchedVideoObject> list;
                list = getHelper().getWatchedVideoDao().queryForAll();
                Collections.reverse(list);

                for (WatchedVideoObject object : list){
                    // Insert a banner ad at every fifth slot
                    if (recyclerViewItems.size() != 0 && (recyclerViewItems.size() + 1) % 5 == 0){
                        AdView adView = new AdView(this);
                        adView.setAdSize(AdSize.SMART_BANNER);
                        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                        adLoadedArray.add(false);
                        recyclerViewItems.add(adView);
                        loadBannerAdInList(adView,adLoadedArray.size()-1);
                    }
                    recyclerViewItems.add(object);
                    adLoadedArray.add(false);
                }

                bookmarkVideoAdapter.addRecyclerViewItems(recyclerViewItems,adLoadedArray);
                if(bookmarkVideoAdapter.getItemCount() == 0){
                    videoRecyclerView.setVisibility(View.GONE);
                    noVideosTextView.setVisibility(View.VISIBLE);
                }else {
                    videoRecyclerView.setVisibility(View.VISIBLE);
                    noVideosTextView.setVisibility(View.GONE);
                }
            }
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the ORMLite helper on first use and keeps it until onDestroy releases it.
     */
    private DatabaseHelper getHelper() {
        if (database_helper == null) {
            database_helper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return database_helper;
    }

    /**
     * The position is the ad's index in both lists at the moment it was added; the load callback
     * checks it against the current list before using it.
     */
    private void loadBannerAdInList(final AdView adView, final int position){
        Log.d("Position in ad: ", "-- " + position);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // An ad that a rebuild has dropped from the list has no flag to set.
                if (position >= recyclerViewItems.size() || recyclerViewItems.get(position) != adView)
                    return;
                // Removing and re-inserting at the same index replaces the flag and keeps the
                // length unchanged. For example, when the ad at index 4 loads, six flags become
                // false,false,false,false,true,false before the whole array is pushed to the
                // adapter.
                adLoadedArray.remove(position);
                adLoadedArray.add(position,true);
                bookmarkVideoAdapter.replaceAdLoadedArray(adLoadedArray);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed list ad is not retried, and its flag stays false.
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder()
                .addTestDevice(StringUtils.MI_PHONE)
                .addTestDevice(StringUtils.BANTI_PHONE)
                .addTestDevice(StringUtils.DHAVAL_PHONE)
                .build());
    }

    /**
     * Fallback banner, shown only once it loads. Each failure schedules another loadBannerAd after
     * StringUtils.ADS_RELOAD_TIME on adHandler, so it keeps retrying until a load succeeds or
     * onStop clears the queue.
     */
    void loadBannerAd(){
        // Marks the same three StringUtils device ids as test devices that the list ads use.
        AdRequest bannerRequest = new AdRequest.Builder().
                addTestDevice(StringUtils.MI_PHONE).addTestDevice(StringUtils.BANTI_PHONE).
                addTestDevice(StringUtils.DHAVAL_PHONE).build();
        bannerAdView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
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
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }
        });
        bannerAdView.loadAd(bannerRequest);
    }

    /**
     * Called once from onCreate; the view is kept in facebookAdView so onDestroy can destroy it,
     * and it is added to the container before loading.
     */
    void loadFacebookBannerAd(){
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_ad), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        facebookAdView = adView;
        facebookBannerLayout.addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.d("Add Load","loaded");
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
}
