/*
 * Decides where a tap on a push notification leads. A launch URL in the payload is opened with an
 * ACTION_VIEW intent. Otherwise the integer notificationType in the extra data chooses among four
 * destinations: the main screen, one video by id, a category, or a sub category built from an id
 * and a name. A missing type, missing fields or an unknown type number all fall back to the main
 * screen. Every activity is started from the application context, so each intent carries
 * FLAG_ACTIVITY_NEW_TASK. Exceptions are only logged, and the tap then opens nothing.
 */
package com.selvenix.videostatusapp.onesignal;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.selvenix.videostatusapp.VidStatusApplication;
import com.selvenix.videostatusapp.dashboard.CategoryDetailActivity;
import com.selvenix.videostatusapp.dashboard.MainActivity;
import com.selvenix.videostatusapp.dashboard.VideoListActivity;
import com.selvenix.videostatusapp.dashboard.VideoPlayerActivity;
import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.utils.StringUtils;

import org.json.JSONObject;
import org.parceler.Parcels;

public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // Per push: the one registered handler must not carry one push's id or name to the next.
        int categoryId=0;
        String categoryName=null;
        // Get custom datas from notification
        JSONObject data = result.notification.payload.additionalData;

        try {
            // A launch URL takes priority over any notificationType; in that case the extra data
            // is never read.
            if (result.notification.payload.launchURL != null) {
                final Intent goToBrowser=new Intent(Intent.ACTION_VIEW, Uri.parse(result.notification.payload.launchURL))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                VidStatusApplication.getContext().startActivity(goToBrowser);
            }else if (!data.has("notificationType")) {
                openAppNormally();
            }else{
                // A value that cannot be read as an int throws JSONException, which is caught
                // below, so nothing opens.
                int notificationType=data.getInt("notificationType");
                // 11: open app, 12: watch video, 13: view category, 14: view sub category
                if (notificationType==11) {
                    openAppNormally();
                }else if(notificationType==12){
                    // Without an id there is no video to play, so the main screen opens instead.
                    if (data.has("id")) {
                        String videoId = data.getString("id");
                        Intent intent = new Intent(VidStatusApplication.getContext(), VideoPlayerActivity.class)
                                .putExtra(StringUtils.VIDEO_ID, videoId)
                                .putExtra(StringUtils.IS_FROM_PUSH, true)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        VidStatusApplication.getContext().startActivity(intent);
                    }else{
                        openAppNormally();
                    }
                }else if(notificationType==14 || notificationType==13){
                    // Types 13 and 14 share this parsing, and an id of 0 counts as absent. For
                    // example, id 0 with a name present still opens MainActivity.
                    if (data.has("id")) {
                        categoryId=data.getInt("id");
                    }
                    if (data.has("name")) {
                        categoryName = data.getString("name");
                    }
                    if(categoryId!=0 && categoryName!=null){
                        // The same wrapped object goes to both destinations: under the Category
                        // key for type 13, and under the Subcategory key for type 14.
                        CategoryObject categoryObject=new CategoryObject(categoryId,categoryName,"");
                        if(notificationType==13){
                            Intent intent = new Intent(VidStatusApplication.getContext(), CategoryDetailActivity.class)
                                    .putExtra(StringUtils.IS_FROM_PUSH, true)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(StringUtils.Category, Parcels.wrap(categoryObject));
                            VidStatusApplication.getContext().startActivity(intent);
                        }else{
                            // The sub-category list also receives the SUB_CATEGORY list type and
                            // order type 1.
                            Intent intent = new Intent(VidStatusApplication.getContext(), VideoListActivity.class)
                                    .putExtra(StringUtils.IS_FROM_PUSH, true)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(StringUtils.LIST_TYPE, VideoListActivity.VideoListType.SUB_CATEGORY.getValue());
                            intent.putExtra(StringUtils.ORDER_TYPE, 1);
                            intent.putExtra(StringUtils.Subcategory, Parcels.wrap(categoryObject));
                            VidStatusApplication.getContext().startActivity(intent);
                        }
                    }else{
                        openAppNormally();
                    }
                }else{
                    // Any other type number, such as 15, opens the main screen.
                    openAppNormally();
                }

            }

        } catch (Exception e) {
            // A null additionalData with no launch URL would throw at data.has and end here, with
            // only a log entry.
            Log.e("Exception ",""+e);
        }
    }
    /**
     * Shared fallback for every branch that cannot reach a specific screen; it starts MainActivity
     * in a new task from the application context.
     */
    void openAppNormally(){
        Intent intent = new Intent(VidStatusApplication.getContext(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VidStatusApplication.getContext().startActivity(intent);
    }
}
