/*
 * Sends pushes through OneSignal's GcmBroadcastReceiver, runs OneSignalNotificationExtenderService
 * on the start request that receiver issues, and checks the notification posted. receive builds
 * the push's custom JSON, snapshots the posted notifications and returns the single new one with
 * group summaries dropped. open drains earlier start requests, fires the notification's content
 * intent and returns the one screen it opens, which the routing tests compare per notificationType
 * and launch URL. VidStatusServer is started before each test.
 */
package com.selvenix.videostatusapp.onesignal;

import static com.selvenix.videostatusapp.TestSupport.nextStarted;
import static com.selvenix.videostatusapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.onesignal.GcmBroadcastReceiver;
import com.selvenix.videostatusapp.TestSupport;
import com.selvenix.videostatusapp.dashboard.CategoryDetailActivity;
import com.selvenix.videostatusapp.dashboard.MainActivity;
import com.selvenix.videostatusapp.dashboard.VideoListActivity;
import com.selvenix.videostatusapp.dashboard.VideoPlayerActivity;
import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.utils.StringUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.UUID;

import vidstatus.server.VidStatusServer;

/** Pushes delivered and opened through OneSignal's own receivers, as on a device. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String IMAGE = "http://127.0.0.1:18089/media/video-101.png";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void startServer() throws Exception {
        VidStatusServer.start();
    }

    private Notification receive(JSONObject additionalData, String launchUrl) throws Exception {
        // Each call without a controller gets a freshly created extender service.
        return receive(Robolectric.buildService(OneSignalNotificationExtenderService.class).create(), additionalData, launchUrl);
    }

    /**
     * Delivers a push (custom "a" is its additional data, "u" its launch URL) to OneSignal's
     * receiver, runs the extender service OneSignal starts on the given instance, and returns the
     * notification posted.
     */
    private Notification receive(ServiceController<OneSignalNotificationExtenderService> extender, JSONObject additionalData, String launchUrl) throws Exception {
        // A new random id under "i" for every push, so no two pushes in a test share an id.
        JSONObject custom = new JSONObject().put("i", UUID.randomUUID().toString());
        // A null argument leaves its key out entirely, which is how tests send a push without data
        // or a URL.
        if (additionalData != null) custom.put("a", additionalData);
        if (launchUrl != null) custom.put("u", launchUrl);
        // The intent has the action and extras a GCM delivery carries: sender, title, alert, the
        // custom JSON as a string and a priority.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "703322744261").putExtra("title", "Push title").putExtra("alert", "Push body")
                .putExtra("custom", custom.toString()).putExtra("pri", "10");
        // Snapshot so that only notifications posted by this push are counted.
        List<Notification> before = shadowOf(notifications).getAllNotifications();
        new GcmBroadcastReceiver().onReceive(app, push);
        // The receiver only starts the extender; the test takes that start request, checks its
        // target and runs it on the given controller.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(OneSignalNotificationExtenderService.class.getName(), service.getComponent().getClassName());
        extender.withIntent(service).startCommand(0, 1);
        // Posting happens asynchronously, so the wait ends once the count grows.
        waitUntil(() -> shadowOf(notifications).getAllNotifications().size() > before.size());
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Dropping the notifications present before this push leaves the new one and any summary.
        posted.removeAll(before);
        // OneSignal also posts a group summary once several of its notifications are up
        posted.removeIf(notification -> (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        // Exactly one real notification per push.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** Taps the notification and returns the screen the app opened. */
    private static Intent open(Notification notification) throws Exception {
        // Drains earlier start requests so the next one comes from this tap.
        while (nextStarted() != null) {
        }
        // send() fires the PendingIntent as a tap on the notification would.
        notification.contentIntent.send();
        // A one-element array lets the lambda store the intent it polls.
        Intent[] opened = new Intent[1];
        waitUntil(() -> (opened[0] = nextStarted()) != null);
        TestSupport.settle();
        // After settling, any further start request would mean the tap opened two screens.
        assertNull("one tap opens one screen", nextStarted());
        // started from the application, not an activity, so Android asks for a new task
        assertTrue((opened[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return opened[0];
    }

    private static Intent openScreen(Notification notification) throws Exception {
        Intent opened = open(notification);
        // A screen is opened by an explicit intent with a component, unlike the browser intent for
        // a launch URL.
        assertNotNull(opened.getComponent());
        return opened;
    }

    @Test
    public void anImageGivesABigPictureNotificationWithTheAppNameAndBody() throws Exception {
        // With image, title and message in the data the notification carries a big picture; the
        // collapsed title is the app name and the collapsed text the push body, while the data's
        // title and message become the expanded title and summary.
        Bundle shown = receive(new JSONObject().put("image", IMAGE).put("title", "Big title").put("message", "Big message"), null).extras;
        assertNotNull(shown.get(Notification.EXTRA_PICTURE));
        assertEquals("VidStatus", shown.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Push body", shown.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Big title", shown.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals("Big message", shown.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());

        // without title and message in the data, the push's own are used
        Bundle plainTexts = receive(new JSONObject().put("image", IMAGE), null).extras;
        assertEquals("Push title", plainTexts.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals("Push body", plainTexts.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
    }

    @Test
    public void withoutAnImageOneSignalShowsItsDefault() throws Exception {
        // one instance of the service handles a push with an image, then one without
        ServiceController<OneSignalNotificationExtenderService> extender = Robolectric.buildService(OneSignalNotificationExtenderService.class).create();
        assertNotNull(receive(extender, new JSONObject().put("image", IMAGE), null).extras.get(Notification.EXTRA_PICTURE));
        // The second push on the same instance has no image and gets no picture from the first;
        // the push's own title and body show.
        Bundle shown = receive(extender, new JSONObject().put("notificationType", 11), null).extras;
        assertNull(shown.get(Notification.EXTRA_PICTURE));
        assertEquals("Push title", shown.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Push body", shown.getCharSequence(Notification.EXTRA_TEXT).toString());

        // an image that can't be fetched is the same as none
        Bundle missingImage = receive(new JSONObject().put("image", "http://127.0.0.1:18089/media/video-999.png"), null).extras;
        assertNull(missingImage.get(Notification.EXTRA_PICTURE));
        assertEquals("Push title", missingImage.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void dataThatBreaksTheReadingGivesThePlainTextNotification() throws Exception {
        // Without any additional data the notification has no picture, the push body as title and
        // the app name as text.
        Bundle shown = receive(null, null).extras;
        assertNull(shown.get(Notification.EXTRA_PICTURE));
        assertEquals("Push body", shown.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("VidStatus", shown.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void openingRoutesByLaunchUrlAndType() throws Exception {
        // A launch URL opens as a plain ACTION_VIEW of that URL.
        Intent browser = open(receive(null, "https://example.com/offer"));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/offer", browser.getDataString());

        // Type 11 opens the main screen.
        assertEquals(MainActivity.class.getName(), openScreen(receive(new JSONObject().put("notificationType", 11), null)).getComponent().getClassName());

        // Type 12 opens the player with the data's id as VIDEO_ID and the push flag set.
        Intent player = openScreen(receive(new JSONObject().put("notificationType", 12).put("id", "105"), null));
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("105", player.getStringExtra(StringUtils.VIDEO_ID));
        assertTrue(player.getBooleanExtra(StringUtils.IS_FROM_PUSH, false));

        // Type 13 opens CategoryDetailActivity with a CategoryObject built from the data's id and
        // name.
        Intent category = openScreen(receive(new JSONObject().put("notificationType", 13).put("id", 2).put("name", "Festival"), null));
        assertEquals(CategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        CategoryObject festival = Parcels.unwrap(category.getParcelableExtra(StringUtils.Category));
        assertEquals(2, festival.getId());
        assertEquals("Festival", festival.getName());
        assertTrue(category.hasExtra(StringUtils.IS_FROM_PUSH));

        // Type 14 opens VideoListActivity as a sub-category list with order type 1 and the
        // sub-category's id.
        Intent subCategory = openScreen(receive(new JSONObject().put("notificationType", 14).put("id", 22).put("name", "Holi"), null));
        assertEquals(VideoListActivity.class.getName(), subCategory.getComponent().getClassName());
        assertEquals(VideoListActivity.VideoListType.SUB_CATEGORY.getValue(), subCategory.getIntExtra(StringUtils.LIST_TYPE, 0));
        assertEquals(1, subCategory.getIntExtra(StringUtils.ORDER_TYPE, 0));
        assertEquals(22, ((CategoryObject) Parcels.unwrap(subCategory.getParcelableExtra(StringUtils.Subcategory))).getId());
        assertTrue(subCategory.hasExtra(StringUtils.IS_FROM_PUSH));
    }

    @Test
    public void openingWithMissingDataOpensTheMainScreen() throws Exception {
        String main = MainActivity.class.getName();
        // Data with no notificationType at all.
        assertEquals(main, openScreen(receive(new JSONObject().put("image", "none"), null)).getComponent().getClassName());
        // Type 12 without an id.
        assertEquals(main, openScreen(receive(new JSONObject().put("notificationType", 12), null)).getComponent().getClassName());
        // A type none of the routes use.
        assertEquals(main, openScreen(receive(new JSONObject().put("notificationType", 99), null)).getComponent().getClassName());
        // a category push first, then ones that lack the id or the name: nothing carries over
        openScreen(receive(new JSONObject().put("notificationType", 13).put("id", 2).put("name", "Festival"), null));
        assertEquals(main, openScreen(receive(new JSONObject().put("notificationType", 14).put("name", "Holi"), null)).getComponent().getClassName());
        assertEquals(main, openScreen(receive(new JSONObject().put("notificationType", 13).put("id", 3), null)).getComponent().getClassName());
    }
}
