/*
 * Shared constant keys, identifiers, texts and links for the app; BaseActivity uses the extra keys
 * to pass payloads between screens and a test device id when building ad requests.
 */
package com.selvenix.videostatusapp.utils;

public class StringUtils {
    /**
     * These are Intent extra names; the receiving screen must read the same key that BaseActivity
     * writes.
     */
    public static String Video = "VIDEO";
    public static String Category = "CATEGORY";
    public static String Subcategory = "SUB_CATEGORY";

    public static String VIDEO_ID = "VIDEO_ID";

    /**
     * Registered as a test device on the Google ad request in BaseActivity.
     */
    public static String DHAVAL_PHONE = "729B6D182787F1C75E19330063D92B8C";

    public static String BANTI_PHONE = "CC290534DB2265383B8902667FE4DD0A";

    public static String MI_PHONE = "772EA34926DB8059DFA38B0EF1D5C870";

    public static String ONESIGNAL_ID = "ONE_SIGNAL_ID";

    public static String BITLY_URL = "http://bit.ly/example";

    /**
     * Carries a VideoListActivity.VideoListType value obtained from getValue.
     */
    public static String LIST_TYPE = "LIST_TYPE";
    /**
     * Set to true only when the player is opened by video id.
     */
    public static String IS_FROM_PUSH = "isFromPush";

    public static String ORDER_TYPE = "ORDER_TYPE";

    public static String DOWNLOAD_DIRECTORY = "Vid Status";

    public static String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.selvenix.videostatusapp";

    /**
     * true opens BookmarkedActivity as bookmarks, false as history.
     */
    public static String IS_BOOKMARK = "IS_BOOKMARK";

    public static String SELECTED_FILTER_TYPE = "SELECTED_FILTER_TYPE";

    public static final int VERSION_CHECK_HOUR = 24;

    public static String LATEST_RELEASE_CHECKED_TIME = "latest_release_check_time";

    public static String FACEBOOK_PAGE_URL = "https://www.facebook.com/example.page";

    public static String INSTAGRAM_URL = "https://www.instagram.com/example_account/";

    public static String SHARE_TEXT = "Download VidStatus : Video Status Song App and Set WhatsApp story";

    public static String RATE_US_TEXT = "If you enjoy using VidStatus : Video Status Song, please take a moment to rate it. Thanks for your support!";

    public static String VIDFX_URL = "https://play.google.com/store/apps/details?id=com.vidfx.effectsvideostatusmaker";

    /**
     * Milliseconds, so 5000 means 5 s. It is the delay before a failed Google interstitial or banner
     * load is retried.
     */
    public static final int ADS_RELOAD_TIME = 5000;
}
