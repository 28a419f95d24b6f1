/*
 * Tests the paged lists on MainActivity's view pager, reading each page's VideoListFragment from
 * the pager adapter. The New page loads 7 videos per page; the helpers scroll it to the end page
 * by page, and videos() checks on every count that ad rows fall only where the position count
 * reaches a multiple of 5. Pull-to-refresh is driven by calling the layout's registered listener
 * directly, and the last test binds an ad row by hand to check what it shows.
 */
package com.selvenix.videostatusapp.fragment;

import static com.selvenix.videostatusapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvenix.videostatusapp.TestSupport;
import com.selvenix.videostatusapp.adapter.VideoAndAdListAdapter;
import com.selvenix.videostatusapp.dashboard.MainActivity;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    private static VideoListFragment page(MainActivity activity, int index) {
        return (VideoListFragment) ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter()).getItem(index);
    }

    /** Counts the videos and checks every ad slot sits where the list reaches a multiple of 5. */
    private static int videos(RecyclerView list) {
        int videos = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // 8 items have indices 0 to 7 and only index 4 gives (4 + 1) % 5 == 0, so the count is
            // 7; a misplaced ad fails with its index in the message.
            boolean adSlot = list.getAdapter().getItemViewType(i) == 1;
            assertEquals("ad slot at " + i, (i + 1) % 5 == 0, adSlot);
            if (!adSlot) videos++;
        }
        return videos;
    }

    /** Scrolls the page through its pages of 14, 21 and 24 videos to the empty page that ends paging. */
    private static void pageToTheEnd(VideoListFragment newest) throws Exception {
        RecyclerView list = newest.videoListRecyclerView;
        // The totals are cumulative: two more pages of 7, then a last page of 3, before a request
        // returns nothing.
        for (int count : new int[] {14, 21, 24}) {
            TestSupport.scrollToEnd(list);
            // Waiting for isRequesting to clear means the count is read after the page has been
            // appended.
            waitUntil(() -> !newest.isRequesting && videos(list) == count);
        }
        TestSupport.scrollToEnd(list);
        // The empty page clears hasMoreContents, which ends paging.
        waitUntil(() -> !newest.hasMoreContents);
    }

    /** Opens the app and waits for the New page's first 7 videos and its ad slot. */
    private static VideoListFragment newPageLoaded() throws Exception {
        VideoListFragment newest = page(TestSupport.start(MainActivity.class, TestSupport.launchIntent()), 1);
        // 8 items are 7 videos and the ad at index 4.
        waitUntil(() -> newest.videoListRecyclerView.getAdapter().getItemCount() == 8);
        return newest;
    }

    /** A pull ends in the layout calling its refresh listener (the spinner's animation doesn't run here). */
    private static void pull(VideoListFragment page) throws Exception {
        // The refresh listener sits in the support library's private field mListener, so
        // reflection reads it; setting refreshing first leaves the layout as a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        page.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.swipeRefreshLayout)).onRefresh();
    }

    @Test
    public void pagesOfSevenWithAdSlotsUntilAnEmptyPage() throws Exception {
        VideoListFragment newest = newPageLoaded();
        RecyclerView list = newest.videoListRecyclerView;
        assertEquals(7, videos(list));
        TestSupport.tapRow(list, 0, 0);
        VideoObject first = TestSupport.videoOf(TestSupport.nextStarted());
        assertEquals("Lonely Evening", first.getName());

        pageToTheEnd(newest);
        // Past the end, a further scroll starts no request and the count stays at 24.
        TestSupport.scrollToEnd(list);
        assertFalse(newest.isRequesting);
        assertEquals(24, videos(list));

        // the Trending page loads its own order when selected
        TestSupport.idle();
        MainActivity activity = (MainActivity) newest.getActivity();
        activity.findViewById(R.id.action_trending).performClick();
        RecyclerView trending = page(activity, 2).videoListRecyclerView;
        // Selecting the page loads its first page, again 7 videos with one ad.
        waitUntil(() -> trending.getAdapter().getItemCount() == 8);
        TestSupport.tapRow(trending, 0, 0);
        VideoObject mostPlayed = TestSupport.videoOf(TestSupport.nextStarted());
        assertEquals("Jingle Lights", mostPlayed.getName());
    }

    @Test
    public void pullToRefreshStartsTheListAgain() throws Exception {
        VideoListFragment newest = newPageLoaded();
        RecyclerView list = newest.videoListRecyclerView;
        pageToTheEnd(newest);
        list.scrollToPosition(0);
        TestSupport.idle();

        pull(newest);
        // The pull starts a request right away.
        assertTrue(newest.isRequesting);
        // The refresh drops the 24 loaded videos, goes back to the first page of 7 and stops the
        // spinner.
        waitUntil(() -> !newest.isRequesting && videos(list) == 7);
        assertFalse(newest.swipeRefreshLayout.isRefreshing());
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void aPullWhileAPageLoadsOrOfflineStopsTheSpinner() throws Exception {
        VideoListFragment newest = newPageLoaded();
        RecyclerView list = newest.videoListRecyclerView;

        // While this page request runs, the pull only turns the spinner off; the request still
        // completes to 14 videos.
        newest.loadVideos(); // the next page, as a scroll to the end asks
        pull(newest);
        assertFalse(newest.swipeRefreshLayout.isRefreshing());
        waitUntil(() -> !newest.isRequesting && videos(list) == 14);

        // Offline, a pull shows the no-connection toast and stops the spinner.
        TestSupport.setConnected(false);
        pull(newest);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(newest.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void aReusedAdRowShowsThePromotionUntilItsOwnAdLoads() throws Exception {
        RecyclerView list = newPageLoaded().videoListRecyclerView;
        VideoAndAdListAdapter adapter = (VideoAndAdListAdapter) list.getAdapter();
        // View type 1 builds an ad row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 1);
        View promotion = holder.itemView.findViewById(R.id.rl_video_list);

        // One flag per position; only position 4 is marked loaded.
        List<Boolean> loaded = new ArrayList<>(Collections.nCopies(8, false));
        loaded.set(4, true);
        adapter.replaceAdLoadedArray(loaded);
        adapter.onBindViewHolder(holder, 4);
        // With its ad loaded, the row hides the promotion layout.
        assertEquals(View.GONE, promotion.getVisibility());
        // as after a refresh, the slot's new ad has not loaded
        adapter.replaceAdLoadedArray(new ArrayList<>(Collections.nCopies(8, false)));
        adapter.onBindViewHolder(holder, 4);
        // The same holder bound again with the flag cleared shows the promotion, so nothing from
        // the earlier bind lingers.
        assertEquals(View.VISIBLE, promotion.getVisibility());
    }
}
