package com.selvenix.videostatusapp.dashboard;

import static com.selvenix.videostatusapp.TestSupport.nextStarted;
import static com.selvenix.videostatusapp.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.selvenix.videostatusapp.Database.DatabaseHelper;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.TestSupport;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /** Opens the player as a tap on the first row of the trending list does. */
    private static VideoPlayerActivity openFromTrending() throws Exception {
        // The extras choose the list and its order; the first row this list shows is video 114,
        // Jingle Lights, which the download, bookmark and play-count checks below depend on.
        Intent list = new Intent().putExtra(StringUtils.LIST_TYPE, 1).putExtra(StringUtils.ORDER_TYPE, 2);
        VideoListActivity trending = TestSupport.start(VideoListActivity.class, list);
        // The list fills from the server asynchronously, so the row tap waits until the adapter
        // holds at least one item.
        waitUntil(() -> trending.videoListAdapter.getItemCount() > 0);
        TestSupport.tapRow(trending.videoListRecyclerView, 0, 0);
        // The row tap's start request is taken from the started queue and the player is built from
        // it, so the player gets the extras a real tap sends.
        return startPlayer(nextStarted());
    }

    private static VideoPlayerActivity startPlayer(Intent intent) throws Exception {
        VideoPlayerActivity player = TestSupport.start(VideoPlayerActivity.class, intent);
        // The adapter can still be null right after start, so the null check keeps the poll from
        // throwing before it asks for the count.
        waitUntil(() -> player.videoListAdapter != null && player.videoListAdapter.getItemCount() > 0);
        return player;
    }

    private static File downloaded(String name) {
        // Downloads land in DCIM under the folder "Vid Status"; the name "Jingle Lights" gives
        // DCIM/Vid Status/Jingle Lights.mp4.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Vid Status/" + name + ".mp4");
    }

    private static String server(String method, String path) throws Exception {
        // The path is appended after the port's slash, so callers pass it without a leading slash,
        // as in "api/videos/114".
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18089/" + path).openConnection();
        connection.setRequestMethod(method);
        // The delimiter \A matches only at the start of input, so next() returns the whole body as
        // one token; an empty body makes next() throw NoSuchElementException.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in).useDelimiter("\\A")) {
            return scanner.next();
        }
    }

    /** Reports a play of video 114 and returns the server's count. */
    private static int played() throws Exception {
        // The request is a POST, so each call itself counts one play. The regex spans the body and
        // keeps only the digits after "plays":, so {"id":114,"plays":57} becomes "57"; a body
        // without that key stays unchanged and parseInt throws NumberFormatException.
        return Integer.parseInt(server("POST", "api/videos/114/played").replaceAll(".*\"plays\":(\\d+).*", "$1"));
    }

    private static int downloadsCount() throws Exception {
        // The same extraction over a GET, which reads downloads_count without changing any count.
        return Integer.parseInt(server("GET", "api/videos/114").replaceAll(".*\"downloads_count\":(\\d+).*", "$1"));
    }

    private static int resId(View imageButton) {
        // Robolectric's drawable shadow reports the resource the drawable was created from, so
        // icons compare against R.drawable ids; a view that is not an ImageView fails the cast.
        return shadowOf(((android.widget.ImageView) imageButton).getDrawable()).getCreatedFromResId();
    }

    private static void tap(VideoPlayerActivity player, int id) {
        player.findViewById(id).performClick();
        TestSupport.idle(); // ButterKnife takes the next tap after this one's frame
    }

    @Test
    public void playerShowsTheVideoItsControlsFullScreenAndRecommendations() throws Exception {
        VideoPlayerActivity player = openFromTrending();
        assertEquals("Jingle Lights", player.videoNameTextView.getText().toString());
        assertEquals("3.1K", player.downloadCountTextView.getText().toString());
        assertEquals(View.VISIBLE, player.downloadLayout.getVisibility());
        assertEquals(View.GONE, player.loaderView.getVisibility());
        assertTrue(player.simpleExoPlayer.getPlayWhenReady());

        // Pause and play swap which of the two buttons is visible, so exactly one shows at a time.
        tap(player, R.id.ib_pause);
        assertFalse(player.simpleExoPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, player.playBtn.getVisibility());
        assertEquals(View.GONE, player.pauseBtn.getVisibility());
        tap(player, R.id.ib_play);
        assertTrue(player.simpleExoPlayer.getPlayWhenReady());
        assertEquals(View.GONE, player.playBtn.getVisibility());
        assertEquals(View.VISIBLE, player.pauseBtn.getVisibility());

        // Full screen hides the download row, the bookmark button, the details, the similar-videos
        // list and the category header, and shows the collapse button.
        tap(player, R.id.ib_full_screen);
        for (View hidden : new View[]{player.downloadLayout, player.bookmarkVideoButton, player.videoDetailLayout,
                player.similarVideosView, player.categoryHeaderView}) {
            assertEquals(View.GONE, hidden.getVisibility());
        }
        assertEquals(View.VISIBLE, player.hideFullScreenVideoBtn.getVisibility());
        // Back while in full screen only leaves full screen: the activity keeps running and the
        // details come back.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertEquals(View.VISIBLE, player.videoDetailLayout.getVisibility());
        assertEquals(View.VISIBLE, player.categoryHeaderView.getVisibility());
        tap(player, R.id.ib_full_screen);
        tap(player, R.id.ib_collapsed_screen);
        assertEquals(View.VISIBLE, player.downloadLayout.getVisibility());
        assertEquals(View.VISIBLE, player.fullscreenVideoBtn.getVisibility());

        // recommendations: the other videos, 7 with an ad slot at 4, and more at the scroll view's end
        assertEquals(8, player.videoListAdapter.getItemCount());
        // View type 1 is the ad row; 8 items are 7 videos plus an ad at index 4, where (4 + 1) % 5
        // == 0.
        assertEquals(1, player.videoListAdapter.getItemViewType(4));
        TestSupport.tapRow(player.similarVideoRecyclerView, 0, 0);
        VideoObject first = TestSupport.videoOf(nextStarted());
        assertEquals("Lonely Evening", first.getName());
        // Scrolling to the bottom of the scroll view's single child asks for the next page; 17
        // items are 14 videos with ads at indices 4, 9 and 14.
        player.scrollView.scrollTo(0, player.scrollView.getChildAt(0).getHeight());
        waitUntil(() -> player.videoListAdapter.getItemCount() == 17);
    }

    @Test
    public void openedByIdTheDetailsComeFromTheServerAndBackOpensTheMainScreen() throws Exception {
        // Only the id travels with this intent, no VideoObject, so the name and count shown below
        // were fetched from the server for video 105.
        Intent push = new Intent().putExtra(StringUtils.VIDEO_ID, "105").putExtra(StringUtils.IS_FROM_PUSH, true);
        VideoPlayerActivity player = startPlayer(push);
        assertEquals("Broken Strings", player.videoNameTextView.getText().toString());
        assertEquals("1.6K", player.downloadCountTextView.getText().toString());
        // A player opened from a push starts MainActivity on back and finishes itself.
        player.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void bookmarkTogglesTheIconAndTheStoredRow() throws Exception {
        VideoPlayerActivity player = openFromTrending();
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals(R.drawable.ic_heart, resId(player.bookmarkVideoButton));
        tap(player, R.id.ib_bookmark_video);
        assertEquals(R.drawable.ic_heart_fill, resId(player.bookmarkVideoButton));
        // The bookmark row is keyed by the video id, 114 here.
        assertEquals(1, database.getBookmarkVideoDao().queryForEq("id", "114").size());

        // The second player reads the stored row at start, so its icon begins filled; tapping
        // again deletes the row.
        VideoPlayerActivity again = openFromTrending();
        assertEquals(R.drawable.ic_heart_fill, resId(again.bookmarkVideoButton));
        tap(again, R.id.ib_bookmark_video);
        assertEquals(R.drawable.ic_heart, resId(again.bookmarkVideoButton));
        assertTrue(database.getBookmarkVideoDao().queryForEq("id", "114").isEmpty());
    }

    /** Plays on to 5 s before the stand-in clip's end (30 s), then pauses and plays again. */
    private static void watchNearlyToTheEnd(VideoPlayerActivity player) {
        TestSupport.advance(Duration.ofSeconds(25));
        // The test below expects the watched row and one play report only after this sequence, and
        // none right after the player opens.
        tap(player, R.id.ib_pause);
        tap(player, R.id.ib_play);
    }

    @Test
    public void watchedHistoryAndThePlayedReportComeOnceNearTheEnd() throws Exception {
        TestSupport.start(MainActivity.class, TestSupport.launchIntent());
        // This call posts a play of its own, which the check below accounts for.
        int before = played();
        VideoPlayerActivity player = openFromTrending();
        // Settling lets start-up work finish, so an empty watched table means opening the video
        // alone records nothing.
        TestSupport.settle();
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue("nothing at the start", database.getWatchedVideoDao().queryForAll().isEmpty());
        watchNearlyToTheEnd(player);
        TestSupport.settle();
        int after = played();
        // If the first POST returned 10, the player's report makes 11 and the second POST returns
        // 12, which is before + 2; a missing or doubled report gives 11 or 13.
        assertEquals(before + 2, after);
        assertEquals(1, database.getWatchedVideoDao().queryForEq("id", "114").size());

        // Watching the same video again keeps a single watched row for it.
        watchNearlyToTheEnd(openFromTrending());
        assertEquals(1, database.getWatchedVideoDao().queryForAll().size());

        // Left to play past its end, untouched: it ends, is rewound and recorded once, and play replays it.
        database.getWatchedVideoDao().delete(database.getWatchedVideoDao().queryForAll());
        // Read again because every earlier played() call added a play.
        before = played();
        player = openFromTrending();
        // 35 s runs 5 s past the 30 s clip, with no taps in between.
        TestSupport.advance(Duration.ofSeconds(35));
        TestSupport.settle();
        // After the clip ends the play button shows and the position is back at 0.
        assertEquals(View.VISIBLE, player.playBtn.getVisibility());
        assertEquals(View.GONE, player.pauseBtn.getVisibility());
        assertEquals(0, player.simpleExoPlayer.getCurrentPosition());
        assertEquals(1, database.getWatchedVideoDao().queryForEq("id", "114").size());
        assertEquals(before + 2, played());
        tap(player, R.id.ib_play);
        TestSupport.advance(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, player.pauseBtn.getVisibility());
        // Play restarts from 0, so 5 s of advanced time puts the position at 5000 ms.
        assertEquals(5000, player.simpleExoPlayer.getCurrentPosition());
    }

    @Test
    public void downloadSavesTheServersFileRecordsItAndSaysSoOnce() throws Exception {
        VideoPlayerActivity player = openFromTrending();
        int countBefore = downloadsCount();
        tap(player, R.id.iv_download);
        // The tap opens the activity's own download dialog first.
        assertSame(player.downloadDialog, ShadowDialog.getLatestDialog());
        File file = downloaded("Jingle Lights");
        waitUntil(() -> "Downloaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player.downloadDialog.isShowing());
        assertTrue(file.exists());
        // The player downloads video 114's media file, so the saved bytes must match the server's
        // copy exactly.
        byte[] served = new URL("http://127.0.0.1:18089/media/video-114.mp4").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        assertEquals(countBefore + 1, downloadsCount());

        List<VideoObject> rows = new DatabaseHelper(RuntimeEnvironment.getApplication()).getVideoDao().queryForEq("id", "114");
        assertEquals(1, rows.size());
        // The stored row keeps downloads_count at 0 while the server's count rose by one, and it
        // records where the file was saved.
        assertEquals(0, rows.get(0).getDownloads_count());
        assertEquals(file.getPath(), rows.get(0).getVideoSaved_path());
        boolean scanned = false;
        // Each broadcast is checked and |= keeps any match, so the order of broadcasts does not
        // matter; the media scanner must have been sent this file's URI.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction()) && Uri.fromFile(file).equals(broadcast.getData());
        }
        assertTrue(scanned);

        // With the file present, a second tap shows the exists message and no dialog.
        tap(player, R.id.iv_download);
        assertEquals("Video is already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(player.downloadDialog.isShowing());
    }

    @Test
    public void aDownloadThatFailsClosesTheDialogAndSaysSo() throws Exception {
        VideoObject missing = new VideoObject();
        missing.setId("114");
        missing.setName("Missing Clip");
        missing.setDownload_url("http://127.0.0.1:18089/media/download-999.mp4"); // the server has no such file
        // The video arrives as a parceled VideoObject, so the player starts without the list and
        // downloads from the given URL.
        VideoPlayerActivity player = startPlayer(new Intent().putExtra(StringUtils.Video, Parcels.wrap(missing)));
        tap(player, R.id.iv_download);
        assertTrue(player.downloadDialog.isShowing());
        waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player.downloadDialog.isShowing());
        // A failed download leaves no file under the clip's name.
        assertFalse(downloaded("Missing Clip").exists());
    }

    @Test
    public void aNameThatLeavesTheFolderIsNotDownloaded() throws Exception {
        VideoObject escaping = new VideoObject();
        escaping.setId("114");
        escaping.setName("../escape");
        escaping.setDownload_url("http://127.0.0.1:18089/media/download-114.mp4");
        // The name goes into the file path, so "../escape" would point at DCIM/escape.mp4, outside
        // the Vid Status folder.
        VideoPlayerActivity player = startPlayer(new Intent().putExtra(StringUtils.Video, Parcels.wrap(escaping)));
        tap(player, R.id.iv_download);
        TestSupport.settle();
        // No dialog, no file at DCIM/escape.mp4 and fileDownloadingId still at 0 show that no
        // download began.
        assertFalse(player.downloadDialog.isShowing());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "escape.mp4").exists());
        assertEquals(0, player.fileDownloadingId);
    }

    @Test
    public void shareSendsTheFilesContentUriToAnInstalledAppOrAnyApp() throws Exception {
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // A launcher activity registered for com.whatsapp makes the package manager report that
        // package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);

        VideoPlayerActivity player = openFromTrending();
        // the file is missing: WhatsApp's share downloads it first
        tap(player, R.id.iv_whatsapp);
        // The share waits on the download: the file must exist and the dialog close before the
        // chooser starts.
        waitUntil(() -> downloaded("Jingle Lights").exists() && !player.downloadDialog.isShowing());
        TestSupport.idle();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent toWhatsApp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertEquals("video/*", toWhatsApp.getType());
        Uri stream = toWhatsApp.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content URI from the app's provider, not as a file URI.
        assertEquals("content", stream.getScheme());
        assertEquals("com.selvenix.videostatusapp.provider", stream.getAuthority());
        // Both forms of the space are accepted, since the provider may encode it.
        assertTrue(stream.getPath().endsWith("Jingle%20Lights.mp4") || stream.getPath().endsWith("Jingle Lights.mp4"));

        // Only com.whatsapp was registered, and these two share buttons start nothing.
        tap(player, R.id.iv_facebook);
        assertNull(nextStarted());
        tap(player, R.id.iv_instagram);
        assertNull(nextStarted());

        // The generic share names no package and reuses the same content URI, as the file now
        // exists.
        tap(player, R.id.iv_more);
        Intent anyApp = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, anyApp.getAction());
        assertNull(anyApp.getPackage());
        assertEquals(stream, anyApp.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
