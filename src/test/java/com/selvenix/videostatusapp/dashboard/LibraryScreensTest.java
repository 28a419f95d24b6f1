/*
 * Drives the downloads, bookmarks and history screens under Robolectric against a real
 * DatabaseHelper. Each test seeds rows through the helper's DAOs, starts a screen, then reads the
 * screen's views and the Intents its rows launch. One BookmarkedActivity serves both bookmarks and
 * history, chosen by the IS_BOOKMARK extra, so each test sets that flag explicitly. Rows created
 * in order 1..n are expected to appear as n..1, newest first. Each tapRow is followed by one
 * nextStarted read, which returns the Intent that the tap launched.
 */
package com.selvenix.videostatusapp.dashboard;

import static com.selvenix.videostatusapp.TestSupport.nextStarted;
import static com.selvenix.videostatusapp.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selvenix.videostatusapp.Database.DatabaseHelper;
import com.selvenix.videostatusapp.TestSupport;
import com.selvenix.videostatusapp.model_class.BookmarkedVideoObject;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.model_class.WatchedVideoObject;
import com.selvenix.videostatusapp.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** Downloads, Bookmarks and History screens. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    /**
     * JUnit creates a new instance of the class for each test method, so every test gets its own
     * helper. It sits on the same application the activities use, so rows created through its DAOs
     * are what the screens read.
     */
    private final DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void downloadsListsRecordedFilesNewestFirstAndDropsMissingOnes() throws Exception {
        // The assertions below expect six clips listed, Clip 7 down to Clip 2, and no database row
        // left for Clip 1. So loading the screen is expected to remove the record whose file is
        // missing, not just hide it.
        TestSupport.recordDownloads(database, 7, 1);
        DownloadsActivity downloads = TestSupport.start(DownloadsActivity.class, new Intent());
        assertEquals("Clip 7, Clip 6, Clip 5, Clip 4, Clip 3, Clip 2", TestSupport.names(downloads.videoRecyclerView));
        assertTrue(database.getVideoDao().queryForEq("name", "Clip 1").isEmpty());
        // With rows present, the empty-state text must be gone rather than shown on top of the
        // list.
        assertEquals(View.GONE, downloads.noDownloadTextView.getVisibility());
        // Tapping the first row, Clip 7, must start an Intent carrying a VideoObject with id 207.
        tapRow(downloads.videoRecyclerView, 0, 0);
        VideoObject opened = TestSupport.videoOf(nextStarted());
        assertEquals("207", opened.getId());
    }

    @Test
    public void downloadsWithNoneShowTheEmptyText() throws Exception {
        // Nothing is seeded, so the empty text replaces the RecyclerView instead of sitting beside
        // an empty list.
        DownloadsActivity downloads = TestSupport.start(DownloadsActivity.class, new Intent());
        assertEquals(View.VISIBLE, downloads.noDownloadTextView.getVisibility());
        assertEquals("No downloaded videos yet", downloads.noDownloadTextView.getText().toString());
        assertEquals(View.GONE, downloads.videoRecyclerView.getVisibility());
    }

    @Test
    public void bookmarksListNewestFirstOpenByIdAndFollowChangesOnReturn() throws Exception {
        // Five bookmarks, ids 101 to 105, named Saved 1 to Saved 5 and created in that order;
        // newest-first display reverses them.
        for (int i = 1; i <= 5; i++) {
            BookmarkedVideoObject bookmark = new BookmarkedVideoObject();
            bookmark.setId(String.valueOf(100 + i));
            bookmark.setName("Saved " + i);
            database.getBookmarkVideoDao().create(bookmark);
        }
        // A controller is kept instead of a started activity so the same instance can later be
        // pushed through stop and restart.
        ActivityController<BookmarkedActivity> controller = TestSupport.controller(BookmarkedActivity.class,
                new Intent().putExtra(StringUtils.IS_BOOKMARK, true));
        BookmarkedActivity bookmarks = controller.get();
        assertEquals("Bookmarked Videos", bookmarks.headerTextView.getText().toString());
        assertEquals("Saved 5, Saved 4, Saved 3, Saved 2, Saved 1", TestSupport.names(bookmarks.videoRecyclerView));
        // Row 1 of the reversed list is Saved 4, id 104, which the player receives through the
        // VIDEO_ID extra.
        tapRow(bookmarks.videoRecyclerView, 1, 0);
        Intent player = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("104", player.getStringExtra(StringUtils.VIDEO_ID));

        // Deleting while the screen is stopped, then restarting it, mirrors leaving for the player
        // and coming back. The list must show the deletions, so it has to reload on return and not
        // only when first created.
        controller.pause().stop();
        database.deleteBookmarkVideo("104");
        database.deleteBookmarkVideo("102");
        controller.restart().start().resume();
        TestSupport.idle();
        // Removing 104 and 102 leaves 105, 103 and 101, still newest first.
        assertEquals("Saved 5, Saved 3, Saved 1", TestSupport.names(bookmarks.videoRecyclerView));
    }

    @Test
    public void bookmarksAndHistoryWithNoneShowTheirEmptyTexts() throws Exception {
        BookmarkedActivity bookmarks = TestSupport.start(BookmarkedActivity.class, new Intent().putExtra(StringUtils.IS_BOOKMARK, true));
        assertEquals(View.VISIBLE, bookmarks.noVideosTextView.getVisibility());
        assertEquals("No bookmarked videos yet", bookmarks.noVideosTextView.getText().toString());
        // With IS_BOOKMARK false the same activity switches both its header and its empty text to
        // history.
        BookmarkedActivity history = TestSupport.start(BookmarkedActivity.class, new Intent().putExtra(StringUtils.IS_BOOKMARK, false));
        assertEquals("Watched History", history.headerTextView.getText().toString());
        assertEquals(View.VISIBLE, history.noVideosTextView.getVisibility());
        assertEquals("No watched videos yet", history.noVideosTextView.getText().toString());
    }

    @Test
    public void historyListsWatchedVideosNewestFirstAndOpensThemById() throws Exception {
        // Six watched rows, ids 111 to 116, named Seen 1 to Seen 6.
        for (int i = 1; i <= 6; i++) {
            WatchedVideoObject watched = new WatchedVideoObject();
            watched.setId(String.valueOf(110 + i));
            watched.setName("Seen " + i);
            database.getWatchedVideoDao().create(watched);
        }
        BookmarkedActivity history = TestSupport.start(BookmarkedActivity.class, new Intent().putExtra(StringUtils.IS_BOOKMARK, false));
        assertEquals("Seen 6, Seen 5, Seen 4, Seen 3, Seen 2, Seen 1", TestSupport.names(history.videoRecyclerView));
        assertEquals(View.GONE, history.noVideosTextView.getVisibility());
        tapRow(history.videoRecyclerView, 5, 0);
        assertEquals("112", nextStarted().getStringExtra(StringUtils.VIDEO_ID));
    }
}
