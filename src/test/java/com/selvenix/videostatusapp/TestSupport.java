package com.selvenix.videostatusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.selvenix.videostatusapp.Database.DatabaseHelper;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.utils.StringUtils;

import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import vidstatus.server.VidStatusServer;

/** Starts screens as the app does, against the server stand-in, and waits for its replies. */
public final class TestSupport {

    public static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        return controller(screen, intent).get();
    }

    /** Starts the screen and hands back its controller, to pause and resume it. */
    public static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) throws Exception {
        VidStatusServer.start();
        // as on a device, the public folders (DCIM) lie in the external storage directory
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // each test is a new process on a device: ORMLite's helper (each test has a new database) and
        // ButterKnife's tap guard, which a runnable dropped at the last test's end would leave shut
        OpenHelperManager.setHelper(null);
        Field tapsEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        tapsEnabled.setAccessible(true);
        tapsEnabled.setBoolean(null, true);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        // what opened at the start (the storage permission prompt) is not the test's concern
        while (nextStarted() != null) {
        }
        return controller;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads) or 15 s pass (a failing download retries for 10 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("condition not met in 15 s");
            Thread.sleep(20);
            idle();
        }
    }

    /** Runs the main looper for a while, for replies that should not come. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Lets the screen's banners fail and retry, closes it, and checks that nothing of it is left to run. */
    public static void closeLeavesNothingToRun(ActivityController<?> screen) {
        advance(Duration.ofSeconds(12));
        screen.pause().stop().destroy();
        advance(Duration.ofSeconds(6));
        // a library's timer may have just posted something for now; nothing may wait for later
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis());
    }

    /** The next screen or outside app the app asked to open, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The video handed to the screen the app opened: the player's extra. */
    public static VideoObject videoOf(Intent opened) {
        return Parcels.unwrap(opened.getParcelableExtra(StringUtils.Video));
    }

    /** Turns the device's connection off or on and sends the broadcast a device sends. */
    public static void setConnected(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** Taps the view with this id in the list's row at this position (the row itself with id 0). */
    public static void tapRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    /** Scrolls the list to its last row, as a user's swipe to the end does. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** Records downloads named "Clip 1" to "Clip n", the first `missing` of them without their file. */
    public static void recordDownloads(DatabaseHelper database, int count, int missing) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), StringUtils.DOWNLOAD_DIRECTORY);
        folder.mkdirs();
        for (int i = 1; i <= count; i++) {
            VideoObject video = new VideoObject();
            video.setId(String.valueOf(200 + i));
            video.setName("Clip " + i);
            database.getVideoDao().create(video);
            if (i > missing) assertTrue(new File(folder, "Clip " + i + ".mp4").createNewFile());
        }
    }

    /** The names shown, in order; asserts an ad slot at every 5th row. */
    public static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            boolean adSlot = list.getAdapter().getItemViewType(i) == 1;
            assertEquals("ad slot at " + i, (i + 1) % 5 == 0, adSlot);
            if (adSlot) continue;
            list.scrollToPosition(i);
            TestSupport.idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(View.GONE, row.findViewById(R.id.ll_download).getVisibility());
            names.append(names.length() > 0 ? ", " : "").append(((TextView) row.findViewById(R.id.tv_video_name)).getText());
        }
        return names.toString();
    }

    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
