/*
 * Checks what DownloadFragment lists from the video table by hosting it in a bare activity that
 * adds the fragment and loads the list on resume. One test records downloads through TestSupport
 * and expects the newest existing files first, with a row tap opening that clip; the other expects
 * only the empty-state text.
 */
package com.selvenix.videostatusapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.selvenix.videostatusapp.Database.DatabaseHelper;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.TestSupport;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.utils.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {

    /** Nothing in the app hosts DownloadFragment: this host adds it and asks for the downloads, and no more. */
    public static class Host extends BaseActivity {
        /**
         * Created with the activity, so a test reaches it as the host's fragment after start.
         */
        final DownloadFragment fragment = new DownloadFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the views created afterwards use the app theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The fragment is added into the container by id, so the container needs one.
            container.setId(View.generateViewId());
            setContentView(container);
            // commitNow attaches the fragment at once instead of on a later pass of the main
            // looper.
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // the fragment's view exists from the activity's start on
            fragment.fetchVideoFromDatabase();
        }
    }

    @Test
    public void hostSeesTheDownloadsWhoseFileExistsNewestFirst() throws Exception {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        TestSupport.recordDownloads(database, 4, 2);
        DownloadFragment fragment = TestSupport.start(Host.class, new Intent()).fragment;
        assertEquals("Clip 4, Clip 3", TestSupport.names(fragment.videoRecyclerView));
        // Once the list is shown, the table holds no row named Clip 2.
        assertTrue(database.getVideoDao().queryForEq("name", "Clip 2").isEmpty());
        assertEquals(View.GONE, fragment.noDownloadTextView.getVisibility());
        // Row 1 is the second entry, Clip 3.
        TestSupport.tapRow(fragment.videoRecyclerView, 1, 0);
        VideoObject opened = TestSupport.videoOf(TestSupport.nextStarted());
        assertEquals("Clip 3", opened.getName());
    }

    @Test
    public void hostWithNoDownloadsSeesTheEmptyText() throws Exception {
        DownloadFragment fragment = TestSupport.start(Host.class, new Intent()).fragment;
        assertEquals(View.VISIBLE, fragment.noDownloadTextView.getVisibility());
        assertEquals(View.GONE, fragment.videoRecyclerView.getVisibility());
    }
}
