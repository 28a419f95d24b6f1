package com.selvenix.videostatusapp;

import android.app.Application;
import android.content.Context;

import com.onesignal.OneSignal;
import com.selvenix.videostatusapp.onesignal.OneSignalNotificationOpenedHandler;
import com.selvenix.videostatusapp.provider.AccountProvider;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

/**
 * Joins the app's parts at start-up: the shared connectivity checker every screen listens to, and
 * OneSignal with the handler that routes a tapped push.
 */
public class VidStatusApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        InternetAvailabilityChecker.init(this);

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler())
                .init();
        // The player sends this id with its play, download and recommendation calls.
        OneSignal.idsAvailable((userId, registrationId) -> AccountProvider.sharedClass(context).setOneSignalDeviceId(userId));
    }

    public static Context getContext() {
        return context;
    }
}
