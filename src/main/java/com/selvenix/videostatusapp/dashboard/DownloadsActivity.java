/*
 * Lists downloaded videos from the ORMLite database, with banner ads mixed into the list, and
 * shows a top banner. onCreate wires the RecyclerView and adapter and starts the Facebook Audience
 * Network banner; each onResume rebuilds the list through fetchVideoFromDatabase, which drops rows
 * whose video file is gone from storage. recyclerViewItems and adLoadedArray are kept the same
 * length, one loaded flag per item, and both are handed to the adapter; in-list ad listeners later
 * flip flags by index. If the Facebook banner errors, the Google banner is loaded and retried on
 * adHandler until it loads, and onStop cancels pending retries.
 */
package com.selvenix.videostatusapp.dashboard;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.selvenix.videostatusapp.Database.DatabaseHelper;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.VideoAndAdListAdapter;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadsActivity extends BaseActivity {

    @BindView(R.id.rv_downloaded_list)
    RecyclerView videoRecyclerView;
    @BindView(R.id.tv_no_downloads)
    TextView noDownloadTextView;
    @BindView(R.id.av_banner)
    AdView bannerAdView;
    @BindView(R.id.ll_banner_container)
    LinearLayout facebookBannerLayout;

    /**
     * Created in setDownloadedList; fetchVideoFromDatabase does nothing while it is null, so
     * onCreate must set it up before any fetch.
     */
    VideoAndAdListAdapter downloadedVideoAdapter;
    /**
     * Opened lazily by getHelper and released in onDestroy.
     */
    private DatabaseHelper database_helper = null;
    /**
     * Carries the delayed Google banner reloads; onStop clears it so retries stop once the screen
     * is no longer visible.
     */
    Handler adHandler = new Handler();

    /**
     * Mixed list of VideoObject rows and AdView items, in display order.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * Parallel to recyclerViewItems: index i holds whether the item at i is a loaded ad, and video
     * entries stay false.
     */
    private List<Boolean> adLoadedArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        ButterKnife.bind(this);
        setDownloadedList();
        loadFacebookBannerAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        // In-list ads are resumed here and paused in onPause so they follow the activity's
        // lifecycle.
        for (Object item : recyclerViewItems) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.resume();
            }
        }
        super.onResume();
        // Runs after onCreate too, so the list is first built here and rebuilt on each return,
        // picking up files removed from storage meanwhile.
        fetchVideoFromDatabase();
    }

    @Override
    protected void onPause() {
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
        destroyListAds(recyclerViewItems);
        // Releases the helper taken by getHelper.
        if (database_helper != null) {
            OpenHelperManager.releaseHelper();
            database_helper = null;
        }
        super.onDestroy();
    }

    void setDownloadedList() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        videoRecyclerView.setLayoutManager(llm);
        downloadedVideoAdapter = new VideoAndAdListAdapter(this);
        videoRecyclerView.setAdapter(downloadedVideoAdapter);
    }

    public void fetchVideoFromDatabase() {
        try {
            if (downloadedVideoAdapter != null) {
                // The last build's in-list ads are released before the list is rebuilt.
                destroyListAds(recyclerViewItems);
                recyclerViewItems.clear();
                adLoadedArray.clear();
                Dao<VideoObject, Integer> videoDao = getHelper().getVideoDao();
                List<VideoObject> videoList = videoDao.queryForAll();
                // Reversed so the list shows rows in the opposite of the query's order.
                Collections.reverse(videoList);

                // Delete Video When Not Exist in Storage Area, and leave it out of the list

                for (int i = 0; i < videoList.size(); i++) {
                    // The expected file is DCIM/<download directory>/<name>.mp4; a row whose file
                    // is missing is deleted by name, which removes every row with that name.
                    String nameStr = videoList.get(i).getName();
                    Uri videoPathUri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + "/" + StringUtils.DOWNLOAD_DIRECTORY + "/" + nameStr + ".mp4");
                    File video = new File(videoPathUri.toString());
                    if (!video.exists()) {
                        DeleteBuilder<VideoObject, Integer> deleteBuilder = videoDao.deleteBuilder();
                        deleteBuilder.where().eq("name", nameStr);
                        deleteBuilder.delete();
                        // The index is stepped back so the element that shifts into slot i is
                        // checked next.
                        videoList.remove(i--);
                    }
                }

                for (VideoObject videoObj : videoList) {
                    // An ad goes in whenever the list already holds 4, 9, 14 ... items, so ads
                    // land at indices 4, 9, 14. With 8 videos the list is v0..v3, ad, v4..v7, nine
                    // items; with 4 or fewer videos there is no ad.
                    if (recyclerViewItems.size() > 0)
                        if ((recyclerViewItems.size() + 1) % 5 == 0) {
                            AdView adInScroll = new AdView(this);
                            adInScroll.setAdSize(AdSize.SMART_BANNER);
                            adInScroll.setAdUnitId(getString(R.string.banner_ad_unit_id));
                            adLoadedArray.add(false);
                            recyclerViewItems.add(adInScroll);
                            // The flag is added before the call, so size minus one is the ad's own
                            // slot in both lists.
                            loadBannerAdInList(adInScroll, adLoadedArray.size() - 1);
                        }
                    recyclerViewItems.add(videoObj);
                    adLoadedArray.add(false);
                }

                // The adapter gets both lists here; the ad listeners later send only updated flags
                // through replaceAdLoadedArray.
                downloadedVideoAdapter.replaceRecyclerViewItems(recyclerViewItems, adLoadedArray);

                // An empty result, including one where every row's file was missing, hides the
                // list and shows the no-downloads text.
                if (downloadedVideoAdapter.getItemCount() == 0) {
                    videoRecyclerView.setVisibility(View.GONE);
                    noDownloadTextView.setVisibility(View.VISIBLE);
                } else {
                    videoRecyclerView.setVisibility(View.VISIBLE);
                    noDownloadTextView.setVisibility(View.GONE);
                }
            }
        } catch (SQLException e) {
            // On a database error the trace is only printed and the visibility toggles are not
            // run.
            e.printStackTrace();
        }
    }

    /**
     * The first call takes the helper from OpenHelperManager and later calls reuse it until
     * onDestroy releases it and resets the field.
     */
    private DatabaseHelper getHelper() {
        if (database_helper == null) {
            database_helper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return database_helper;
    }

    @OnClick(R.id.ib_arrow_back)
    void onBackButtonClick() {
        onBackPressed();
    }

    /**
     * Loads one in-list banner; position is its index in recyclerViewItems and adLoadedArray at
     * the time it was added.
     */
    private void loadBannerAdInList(final AdView adInScroll, final int position) {

        Log.d("Position in ad: ", "-- " + position);

        adInScroll.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // An ad that a rebuild has dropped from the list has no flag to set.
                if (position >= recyclerViewItems.size() || recyclerViewItems.get(position) != adInScroll)
                    return;
                // Removing and re-adding at the same index swaps the false flag for true without
                // changing the list length.
                adLoadedArray.remove(position);
                adLoadedArray.add(position, true);
                downloadedVideoAdapter.replaceAdLoadedArray(adLoadedArray);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(
                        "MainActivity",
                        "The previous banner ad failed to load. Attempting to"
                                + " load the next banner ad in the items list.");
            }
        });

        AdRequest request = new AdRequest.Builder()
                .addTestDevice(StringUtils.MI_PHONE)
                .addTestDevice(StringUtils.BANTI_PHONE)
                .addTestDevice(StringUtils.DHAVAL_PHONE)
                .build();

        // Load a banner ad.
        adInScroll.loadAd(request);
    }

    /**
     * Loads the Google banner at the top; it runs only as the fallback when the Facebook banner
     * errors, and each failure schedules it again after StringUtils.ADS_RELOAD_TIME, so it keeps
     * retrying until a load succeeds or onStop clears adHandler.
     */
    void loadBannerAd() {
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice(StringUtils.MI_PHONE)
                .addTestDevice(StringUtils.BANTI_PHONE)
                .addTestDevice(StringUtils.DHAVAL_PHONE)
                .build();

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only after an ad has loaded.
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

        bannerAdView.loadAd(request);
    }

    /**
     * Builds the Facebook banner in code and adds it to facebookBannerLayout; loading starts only
     * after the listener is set.
     */
    void loadFacebookBannerAd() {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_ad), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        facebookBannerLayout.addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Any Facebook error falls back to the Google banner.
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
