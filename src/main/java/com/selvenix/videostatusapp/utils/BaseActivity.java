/*
 * Base screen that routes navigation to other screens through an optional full screen ad. Each
 * checkAndOpen method stores the target's payload and sets nextOpenActivityType. Then, if
 * checkTimeValidation lets an ad through, it shows a loaded Facebook interstitial, else a loaded
 * Google one, else it opens the screen at once. When either ad is dismissed, its listener posts
 * openNextActivity, which reads the stored type and payload to start the right screen and then
 * loads the next ad. A Facebook load error falls back to loading a Google interstitial, whose own
 * failures retry on a timer that onStop cancels.
 */
package com.selvenix.videostatusapp.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.dashboard.BookmarkedActivity;
import com.selvenix.videostatusapp.dashboard.CategoryDetailActivity;
import com.selvenix.videostatusapp.dashboard.DownloadsActivity;
import com.selvenix.videostatusapp.dashboard.VideoListActivity;
import com.selvenix.videostatusapp.dashboard.VideoPlayerActivity;
import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.provider.AccountProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate and read by checkTimeValidation, so no checkAndOpen call may come before
     * onCreate.
     */
    public AccountProvider accountProvider;
    /**
     * Target that openNextActivity opens after an ad is dismissed; it stays NONE until a
     * checkAndOpen call, and NONE opens nothing.
     */
    NextOpenActivityType nextOpenActivityType = NextOpenActivityType.NONE;
    /**
     * The payload fields are held between showing an ad and its dismissal, when the open methods
     * read them; each checkAndOpen call overwrites only its own fields.
     */
    VideoObject videoObjectForSend;
    CategoryObject categoryObjectForSend;
    CategoryObject subcategoryObjectForSend;
    /**
     * Sent as ORDER_TYPE to the all-videos and category lists; the subcategory list does not use
     * it.
     */
    int orderByVideoType = 0;
    /**
     * Holds only the latest dialog from showProgressView, so hideProgressView can reach only that
     * one.
     */
    ProgressDialog pd;

    String videoId;

    public enum NextOpenActivityType {
        CATEGORY_DETAIL,
        VIDEO_DETAIL,
        SUBCATEGORY_VIDEO_LIST,
        VIDEO_LIST,
        CATEGORY_VIDEO_LIST,
        VIDEO_DETAIL_WITH_ID,
        NONE,
        DOWNLOADS_ACTIVITY,
        HISTORY_ACTIVITY,
        BOOKMARK_ACTIVITY
    }

    /**
     * Carries the delayed Google reload retries; onStop clears all of its pending messages.
     */
    Handler fullScreenAdHandler = new Handler();

    com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Set true in onAdLoaded and false on close; the show checks also ask the ad object itself, so
     * both must agree before it is shown.
     */
    public boolean isInterstitialLoaded;

    InterstitialAd fbInterstitialAd;
    public boolean isFBInterstitialLoaded;
    /**
     * Log tag used only by the Facebook listener.
     */
    String TAG = "Facebook 101";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountProvider = AccountProvider.sharedClass(this);
        // Starts loading the Facebook ad when the screen is created; in this class the Google ad
        // is loaded only after a Facebook load error, a Google close or a Google retry.
        loadFacebookInterstitialAd();
        AppRater.app_launched(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending Google reload retries so none fire while the screen is stopped; the
        // zero-delay navigation posts use separate Handlers and are not affected.
        fullScreenAdHandler.removeCallbacksAndMessages(null);
    }

    public void showProgressView() {
        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        pd.show();
    }

    public void hideProgressView() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Destroys the in-list AdViews among these items, when their list is rebuilt or the screen
     * closes.
     */
    protected void destroyListAds(List<Object> items) {
        // Items that are not AdViews are skipped, so a mixed content list can be passed whole.
        for (Object item : items) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
    }

    void loadInterstitialAd() {
        // A new ad object replaces the old one on every call, including each retry and each reload
        // after a close.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Devices registered with addTestDevice receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("0C46842BD2109EAAA41D05B565AE0B80").addTestDevice(StringUtils.DHAVAL_PHONE).build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                isInterstitialLoaded = true;
            }

            @Override
            public void onAdClosed() {
                // Posting with zero delay runs the navigation after this callback returns; then
                // the flag is cleared and a fresh ad is requested for the next gated navigation.
                new Handler().postDelayed(BaseActivity.this::openNextActivity, 0);
                isInterstitialLoaded = false;
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries after ADS_RELOAD_TIME (5000 ms), posted on fullScreenAdHandler so that
                // onStop can cancel it.
                fullScreenAdHandler.postDelayed(BaseActivity.this::loadInterstitialAd, StringUtils.ADS_RELOAD_TIME);
            }
        });
    }

    void loadFacebookInterstitialAd() {
        // Each call makes a fresh Facebook ad with a new listener; this listener is the only place
        // that changes isFBInterstitialLoaded.
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_ad));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                // Same order as the Google close handler: navigate after the callback, clear the
                // flag, then load a replacement.
                new Handler().postDelayed(BaseActivity.this::openNextActivity, 0);
                isFBInterstitialLoaded = false;
                loadFacebookInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                // Facebook is not retried here; a new Facebook ad loads only after a dismissal or
                // in the next onCreate, so the Google path with its timed retries takes over.
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                isFBInterstitialLoaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        fbInterstitialAd.loadAd();
    }

    void openNextActivity() {
        // Dispatches on the type stored by the last checkAndOpen call; NONE matches no case, so
        // nothing opens.
        switch (nextOpenActivityType) {
            case CATEGORY_DETAIL:
                openCategoryDetailActivity();
                break;
            case VIDEO_LIST:
                openVideoListActivity();
                break;
            case VIDEO_DETAIL:
                openVideoDetailActivity();
                break;
            case CATEGORY_VIDEO_LIST:
                openCategoryVideoListActivity();
                break;
            case SUBCATEGORY_VIDEO_LIST:
                openSubCategoryVideoListActivity();
                break;
            case VIDEO_DETAIL_WITH_ID:
                openVideoDetailActivityWithId();
                break;
            case DOWNLOADS_ACTIVITY:
                openDownloadsActivity();
                break;
            case BOOKMARK_ACTIVITY:
                openBookmarkedActivity();
                break;
            case HISTORY_ACTIVITY:
                openHistoryActivity();
                break;
        }
    }

    // Allows a full screen ad only if more than 15 seconds passed since the last stored time.
    boolean checkTimeValidation() {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Times are kept as text at whole-second precision, so the stored value and the
            // current value parse the same way.
            String currentDateTime = dateFormat.format(cal.getTime());

            // When this branch is taken, the call allows an ad and records the current time as the
            // start of the next window.
            if (accountProvider.getTime() == "") {
                accountProvider.setTime(currentDateTime);
                return true;
            } else {
                Date first = dateFormat.parse(accountProvider.getTime());
                Date second = dateFormat.parse(currentDateTime);
                long diff = second.getTime() - first.getTime();

                long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                // Example: a stored 10:00:00 and a current 10:00:15 give 15 s, which is not above
                // 15, so false; at 10:00:16 the gap is 16, so the result is true and 10:00:16 is
                // stored.
                if (diffSeconds > 15) {
                    // The time is reset only when the gate opens, whether or not an ad is then
                    // actually shown.
                    accountProvider.setTime(currentDateTime);
                    return true;
                } else {
                    return false;
                }
            }

        } catch (Exception e) {
            // Any parse or provider error blocks the ad, so callers still navigate directly.
            Log.e("Exception Date ", "" + e);
            return false;
        }
    }

    public void checkAndOpenVideoDetail(VideoObject videoObject) {
        // Of the navigation methods, only this one hides the soft keyboard first.
        closeKeyboardIfItOpen();
        // Payload and type must be set before show(), since the dismiss callback reads them to
        // open the screen.
        videoObjectForSend = videoObject;
        nextOpenActivityType = NextOpenActivityType.VIDEO_DETAIL;
        if (checkTimeValidation()) {
            // Facebook is tried first; both the flag and the ad's own loaded state must hold.
            if (isFBInterstitialLoaded && fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
            } else if (isInterstitialLoaded && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                // No ad is ready, so the screen opens directly; the time just recorded by
                // checkTimeValidation still holds, so no ad appears for the next 15 s either.
                openVideoDetailActivity();
            }
        } else openVideoDetailActivity();
    }

    public void checkAndOpenCategoryDetail(CategoryObject categoryObject) {
        categoryObjectForSend = categoryObject;
        nextOpenActivityType = NextOpenActivityType.CATEGORY_DETAIL;
        if (checkTimeValidation()) {
            if (isFBInterstitialLoaded && fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
            } else if (isInterstitialLoaded && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openCategoryDetailActivity();
            }
        } else openCategoryDetailActivity();
    }
    /**
     * Same flow as checkAndOpenVideoDetail, with the order type as the payload.
     */
    public void checkAndOpenVideoList(int orderType) {
        orderByVideoType = orderType;
        nextOpenActivityType = NextOpenActivityType.VIDEO_LIST;
        if (checkTimeValidation()) {
            if (isFBInterstitialLoaded && fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
            } else if (isInterstitialLoaded && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openVideoListActivity();
            }
        } else openVideoListActivity();
    }

    void closeKeyboardIfItOpen() {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Errors from the input service are logged and ignored so that navigation still goes
        // ahead.
        try {
            if (keyboard.isAcceptingText()) {
                // Hiding needs a focused view's window token; with no focus nothing is done.
                if (getCurrentFocus() != null) {
                    keyboard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            Log.e("Exception: ", e.toString());
        }
    }

    public void checkAndOpenSubCategoryVideoList(CategoryObject subCategoryObject) {
        subcategoryObjectForSend = subCategoryObject;
        nextOpenActivityType = NextOpenActivityType.SUBCATEGORY_VIDEO_LIST;
        if (checkTimeValidation()) {
            if (isFBInterstitialLoaded && fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
            } else if (isInterstitialLoaded && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openSubCategoryVideoListActivity();
            }
        } else openSubCategoryVideoListActivity();
    }

    /**
     * Sets both the category and the order type, which openCategoryVideoListActivity reads
     * together.
     */
    public void checkAndOpenCategoryVideoList(CategoryObject categoryObject, int orderType) {
        categoryObjectForSend = categoryObject;
        orderByVideoType = orderType;
        nextOpenActivityType = NextOpenActivityType.CATEGORY_VIDEO_LIST;
        if (checkTimeValidation()) {
            if (isFBInterstitialLoaded && fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
            } else if (isInterstitialLoaded && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openCategoryVideoListActivity();
            }
        } else openCategoryVideoListActivity();
    }

    /**
     * Stores only the id, so the player gets VIDEO_ID and IS_FROM_PUSH instead of a wrapped video
     * object.
     */
    public void checkAndOpenVideoDetailWithVideoId(String videoId) {
        this.videoId = videoId;
        nextOpenActivityType = NextOpenActivityType.VIDEO_DETAIL_WITH_ID;
        if (checkTimeValidation()) {
            if (isFBInterstitialLoaded && fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
            } else if (isInterstitialLoaded && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openVideoDetailActivityWithId();
            }
        } else openVideoDetailActivityWithId();
    }

    /**
     * History and bookmarks share one screen; the IS_BOOKMARK extra set by the open methods tells
     * them apart.
     */
    public void checkAndOpenHistoryActivity() {
        nextOpenActivityType = NextOpenActivityType.HISTORY_ACTIVITY;
        if (checkTimeValidation()) {
            if (isFBInterstitialLoaded && fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
            } else if (isInterstitialLoaded && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openHistoryActivity();
            }
        } else openHistoryActivity();
    }

    public void checkAndOpenDownloadsActivity() {
        nextOpenActivityType = NextOpenActivityType.DOWNLOADS_ACTIVITY;
        if (checkTimeValidation()) {
            if (isFBInterstitialLoaded && fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
            } else if (isInterstitialLoaded && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openDownloadsActivity();
            }
        } else openDownloadsActivity();
    }

    public void checkAndOpenBookmarkedActivity() {
        nextOpenActivityType = NextOpenActivityType.BOOKMARK_ACTIVITY;
        if (checkTimeValidation()) {
            if (isFBInterstitialLoaded && fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
            } else if (isInterstitialLoaded && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openBookmarkedActivity();
            }
        } else openBookmarkedActivity();
    }

    void openHistoryActivity() {
        Intent intent = new Intent(BaseActivity.this, BookmarkedActivity.class);
        // false selects history mode in BookmarkedActivity; openBookmarkedActivity passes true.
        intent.putExtra(StringUtils.IS_BOOKMARK, false);
        startActivity(intent);
    }

    void openDownloadsActivity() {
        Intent intent = new Intent(BaseActivity.this, DownloadsActivity.class);
        startActivity(intent);
    }

    void openBookmarkedActivity() {
        Intent intent = new Intent(BaseActivity.this, BookmarkedActivity.class);
        intent.putExtra(StringUtils.IS_BOOKMARK, true);
        startActivity(intent);
    }

    void openCategoryDetailActivity() {
        Intent intent = new Intent(BaseActivity.this, CategoryDetailActivity.class);
        // Wraps whatever the last category call stored; CATEGORY_DETAIL and CATEGORY_VIDEO_LIST
        // share this field.
        intent.putExtra(StringUtils.Category, Parcels.wrap(categoryObjectForSend));
        startActivity(intent);
    }

    public void openVideoDetailActivity() {
        Intent intent = new Intent(BaseActivity.this, VideoPlayerActivity.class);
        intent.putExtra(StringUtils.Video, Parcels.wrap(videoObjectForSend));
        startActivity(intent);
    }

    public void openVideoDetailActivityWithId() {
        Intent intent = new Intent(BaseActivity.this, VideoPlayerActivity.class);
        intent.putExtra(StringUtils.VIDEO_ID, videoId);
        intent.putExtra(StringUtils.IS_FROM_PUSH, true);
        startActivity(intent);
    }

    void openVideoListActivity() {
        Intent intent = new Intent(BaseActivity.this, VideoListActivity.class);
        // Lists all videos, sorted by the stored order type.
        intent.putExtra(StringUtils.LIST_TYPE, VideoListActivity.VideoListType.ALL.getValue());
        intent.putExtra(StringUtils.ORDER_TYPE, orderByVideoType);
        startActivity(intent);
    }

    void openSubCategoryVideoListActivity() {
        Intent intent = new Intent(BaseActivity.this, VideoListActivity.class);
        intent.putExtra(StringUtils.LIST_TYPE, VideoListActivity.VideoListType.SUB_CATEGORY.getValue());
        // The subcategory list is always sent order type 1, not orderByVideoType.
        intent.putExtra(StringUtils.ORDER_TYPE, 1);
        intent.putExtra(StringUtils.Subcategory, Parcels.wrap(subcategoryObjectForSend));
        startActivity(intent);
    }

    void openCategoryVideoListActivity() {
        Intent intent = new Intent(BaseActivity.this, VideoListActivity.class);
        intent.putExtra(StringUtils.LIST_TYPE, VideoListActivity.VideoListType.CATEGORY.getValue());
        intent.putExtra(StringUtils.ORDER_TYPE, orderByVideoType);
        intent.putExtra(StringUtils.Category, Parcels.wrap(categoryObjectForSend));
        startActivity(intent);
    }

    public void tappedOnSeeAllButton(int orderType) {
        // Goes through the ad gate like any other navigation to the video list.
        checkAndOpenVideoList(orderType);
    }

    public void openScrapbookUrl() {
        // Opens the link in whatever app handles ACTION_VIEW; this path has no ad gate.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.VIDFX_URL));
        startActivity(intent);

    }
}
