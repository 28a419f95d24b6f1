package com.selvenix.videostatusapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

public class Utils {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Counts below 1,000 as they are, then one decimal with K or M: 999, 1.2K, 15K, 3.4M.
     */
    public static String getThousandFormat(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        boolean isMillion = count >= 1000000;
        String number = String.format(Locale.US, "%.1f", count / (isMillion ? 1000000.0 : 1000.0));
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return number + (isMillion ? "M" : "K");
    }

    /**
     * Tells the media scanner of a saved file, so galleries list it.
     */
    public static void broadcastForFileSave(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
