/*
 * Counts app launches in a private "apprater" preferences file and, once enough launches and time
 * have passed, shows a rate-us dialog. app_launched is meant to run on each launch: it raises the
 * count, records the first launch time and may open the dialog, passing along its own editor. The
 * dialog's buttons write through that same editor. "No thanks" and "rate now" set a flag that
 * stops all later prompts. "Remind later" resets the count and the start time, so the wait begins
 * again.
 */
package com.selvenix.videostatusapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import com.selvenix.videostatusapp.R;

public class AppRater {
    private static final String APP_PNAME = "com.selvenix.videostatusapp";

    private static final int DAYS_UNTIL_PROMPT = 1;//Min number of days
    private static final int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches


    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Once the flag is set, the method returns before counting, so the launch count stops
        // changing for good.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch was recorded, so the first call saves the current time
        // as the start of the waiting period.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // With the current constants the delay is 1*24*60*60*1000 = 86,400,000 ms. For
            // example, a third launch two days after the first opens the dialog, but a third
            // launch on the same day does not.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }
        // The dialog does not block, so this commit saves the new count at once, and any button
        // pressed later commits the same editor again.
        editor.commit();
    }

    /**
     * The editor may be null. In that case the buttons only dismiss the dialog or open the store,
     * and nothing is saved.
     */
    public static void showRateDialog(Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);

        dialog.setContentView(R.layout.dialog_rate_us);

        TextView tv_no_thanks = dialog.findViewById(R.id.tv_no_thanks);
        tv_no_thanks.setOnClickListener(v -> {
            if (editor != null) {
                editor.putBoolean("dontshowagain", true);
                editor.commit();
            }

            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e("ERROR: ", e.toString());
            }
        });

        TextView tv_remind_later = dialog.findViewById(R.id.tv_remind_later);
        tv_remind_later.setOnClickListener(v -> {
            // Restart the launch count and the waiting period
            if (editor != null) {
                // After a reset to 0, the next launch counts as 1, so three more launches and
                // another full day are needed before the prompt shows again.
                editor.putLong("launch_count", 0);
                editor.putLong("date_firstlaunch", System.currentTimeMillis());
                editor.commit();
            }

            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e("ERROR: ", e.toString());
            }
        });

        TextView tv_rate_now = dialog.findViewById(R.id.tv_rate_now);
        tv_rate_now.setOnClickListener(v -> {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.PLAY_STORE_URL)));

            if (editor != null) {
                editor.putBoolean("dontshowagain", true);
                editor.commit();
            }

            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e("ERROR: ", e.toString());
            }
        });

        dialog.show();
    }
}
