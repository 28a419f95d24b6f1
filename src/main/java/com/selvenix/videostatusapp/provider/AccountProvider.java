/*
 * Wraps the app's default SharedPreferences so callers can store and read a few settings: a video
 * time, a time string, a filter option type, a device id and the time of the last release check.
 * Each setter writes one key with apply() and each getter reads that key back with a fixed
 * default. The only state an instance holds is the preferences object, so every instance made
 * through sharedClass reads and writes the same stored values.
 */
package com.selvenix.videostatusapp.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selvenix.videostatusapp.utils.StringUtils;

public class AccountProvider {
    public static final String TIME = "time";

    private static final String VIDEO_TIME = "key_Selected";
    private final SharedPreferences sharedPreferences;

    /**
     * Builds a new wrapper on each call rather than caching one, which is harmless because all the
     * data lives in the shared preferences.
     */
    public static AccountProvider sharedClass(Context context) {
        return new AccountProvider(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public AccountProvider(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Stored under the key in VIDEO_TIME. apply() writes to disk in the background, but later
     * reads see the new value at once.
     */
    public void setVideoTime(long time){
        sharedPreferences.edit().putLong(VIDEO_TIME, time).apply();
    }

    public String getVideoTime(){
        // The stored long is turned into its decimal text, so a value that was never set comes
        // back as "0", not as an empty string.
        return String.valueOf(sharedPreferences.getLong(VIDEO_TIME, 0));
    }

    public void setTime(String time){
        sharedPreferences.edit().putString(TIME, time).apply();
    }

    public String getTime(){
        // Returns "" until setTime has been called, so callers can test for emptiness to see that
        // no time was saved.
        return sharedPreferences.getString(TIME, "");
    }

    public void setFilterOptionType(int option_type){
        sharedPreferences.edit().putInt(StringUtils.SELECTED_FILTER_TYPE, option_type).apply();
    }

    public int getFilterOptionType(){
        // When no filter type has been saved, 1 is returned, so 1 acts as the default filter
        // choice.
        return sharedPreferences.getInt(StringUtils.SELECTED_FILTER_TYPE, 1);
    }

    public void setOneSignalDeviceId(String deviceId){
        sharedPreferences.edit().putString(StringUtils.ONESIGNAL_ID, deviceId).apply();
    }

    public String getOneSignalDeviceId(){
        return sharedPreferences.getString(StringUtils.ONESIGNAL_ID, "");
    }

    public void setCheckAppVersionTime(String checkAppVersionTime){
        sharedPreferences.edit().putString(StringUtils.LATEST_RELEASE_CHECKED_TIME, checkAppVersionTime).apply();
    }

    public String getCheckAppVersionTime(){
        return sharedPreferences.getString(StringUtils.LATEST_RELEASE_CHECKED_TIME, "");
    }
}
