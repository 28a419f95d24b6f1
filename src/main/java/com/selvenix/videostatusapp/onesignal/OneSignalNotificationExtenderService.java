/*
 * Intercepts each incoming push before it is shown. When the push's extra data names an image,
 * that image is downloaded and the push appears as a big-picture notification. Its title and
 * message come from the extra data or, failing that, from the payload itself. Without a usable
 * image, the library displays its default notification. Any exception while reading the data or
 * displaying falls back to a plain notification built here.
 */
package com.selvenix.videostatusapp.onesignal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;
import com.selvenix.videostatusapp.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class OneSignalNotificationExtenderService extends NotificationExtenderService {

    /**
     * Returning true tells the library this method has already shown the notification; returning
     * false lets the library display the push unchanged.
     */
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Per push: one instance of the service handles several pushes, so none may keep another's
        // picture or texts.
        Bitmap titleImage;
        String imageUrl,title,message;
        // Read custom key-value from receivedResult.payload.additionalData
        JSONObject data = receivedResult.payload.additionalData;
        // If additionalData is null, data.has throws, and control goes to the catch block, which
        // shows the plain notification.
        try {

            if (data.has("image")) {
                imageUrl = data.getString("image");
                // The download blocks this call. Any failure returns null, which leads to the same
                // default display as having no image key.
                titleImage=getBitmapFromUrl(imageUrl);
            }else {
                titleImage = null;
            }
            // Keys in the extra data take precedence over the payload's own title and body.
            if (data.has("title")) {
                title = data.getString("title");
            }else {
                title = receivedResult.payload.title;
            }
            if (data.has("message")) {
                message = data.getString("message");
            }else {
                message = receivedResult.payload.body;
            }

            // Both a missing image key and a failed download leave titleImage null.
            if (titleImage != null) {
                OverrideSettings overrideSettings = new OverrideSettings();
                overrideSettings.extender = new NotificationCompat.Extender() {
                    @Override
                    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                        // The collapsed view shows the app name and the payload body. The title
                        // and message read above appear only in the expanded big-picture view.
                        builder.setContentTitle(getString(R.string.app_name));                                             // Sets the title
                        builder.setContentText(receivedResult.payload.body);                                                 // Sets the sub text
                        builder.setSmallIcon(getNotificationIcon());                                                        // Sets the small icon
                        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));   // Sets the large icon image
                        builder.setStyle(new NotificationCompat.BigPictureStyle()                                           // Adds a large image in expanded mode
                                .setBigContentTitle(title)
                                .setSummaryText(message)
                                .bigPicture(titleImage));
                        return builder;
                    }
                };

                OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);          // Sets modified notification

                Log.e("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);
            }else {
                // Without an image, let OneSignal display the default notification
                return false;
            }

        } catch (Exception e) {
            // Reached on any exception from reading the JSON or displaying. This view has no
            // picture and puts the body as the title and the app name as the text.
            OverrideSettings overrideSettings = new OverrideSettings();
            overrideSettings.extender = new NotificationCompat.Extender() {
                @Override
                public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                    builder.setContentTitle(receivedResult.payload.body);                                             // Sets the title
                    builder.setContentText(getString(R.string.app_name));                                                 // Sets the sub text
                    builder.setSmallIcon(getNotificationIcon());                                                        // Sets the small icon
                    builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));   // Sets the large icon image
                    return builder;
                }
            };

            OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);          // Sets modified notification

            Log.e("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);
        }

        // Reached after either display, so the library does not show this push a second time.
        return true;
    }

    /**
     * Opens a connection to the URL, decodes the response body into a bitmap and returns it. A bad
     * URL, a network error or any other exception is logged and yields null. decodeStream also
     * returns null when the data cannot be decoded as an image.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The stream is closed and the connection released on every path.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }

        } catch (Exception e) {
            Log.e("Exception MessagingService", "" + e);
            return null;
        }
    }

    /**
     * Both branches return the same drawable, so the icon does not depend on the API level.
     */
    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ic_stat_onesignal_default;
        }

        return R.drawable.ic_stat_onesignal_default;
    }


}
