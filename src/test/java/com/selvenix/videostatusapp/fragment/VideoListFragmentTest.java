package com.selvenix.videostatusapp.fragment;

import static com.selvenix.videostatusapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.selvenix.videostatusapp.TestSupport;
import com.selvenix.videostatusapp.dashboard.MainActivity;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    private static VideoListFragment page(MainActivity activity, int index) {
        return (VideoListFragment) ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter()).getItem(index);
    }

    /** Counts the videos and checks every ad slot sits where the list reaches a multiple of 5. */
    private static int videos(RecyclerView list) {
        int videos = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            boolean adSlot = list.getAdapter().getItemViewType(i) == 1;
            assertEquals("ad slot at " + i, (i + 1) % 5 == 0, adSlot);
            if (!adSlot) videos++;
        }
        return videos;
    }

    /** Scrolls the page through its pages of 14, 21 and 24 videos to the empty page that ends paging. */
    private static void pageToTheEnd(VideoListFragment newest) throws Exception {
        RecyclerView list = newest.videoListRecyclerView;
        for (int count : new int[] {14, 21, 24}) {
            TestSupport.scrollToEnd(list);
            waitUntil(() -> !newest.isRequesting && videos(list) == count);
        }
        TestSupport.scrollToEnd(list);
        waitUntil(() -> !newest.hasMoreContents);
    }

    @Test
    public void pagesOfSevenWithAdSlotsUntilAnEmptyPage() throws Exception {
        MainActivity activity = TestSupport.start(MainActivity.class, TestSupport.launchIntent());
        VideoListFragment newest = page(activity, 1);
        RecyclerView list = newest.videoListRecyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(7, videos(list));
        TestSupport.tapRow(list, 0, 0);
        VideoObject first = TestSupport.videoOf(TestSupport.nextStarted());
        assertEquals("Lonely Evening", first.getName());

        pageToTheEnd(newest);
        TestSupport.scrollToEnd(list);
        assertFalse(newest.isRequesting);
        assertEquals(24, videos(list));

        // the Trending page loads its own order when selected
        TestSupport.idle();
        activity.findViewById(R.id.action_trending).performClick();
        RecyclerView trending = page(activity, 2).videoListRecyclerView;
        waitUntil(() -> trending.getAdapter().getItemCount() == 8);
        TestSupport.tapRow(trending, 0, 0);
        VideoObject mostPlayed = TestSupport.videoOf(TestSupport.nextStarted());
        assertEquals("Jingle Lights", mostPlayed.getName());
    }

    @Test
    public void pullToRefreshStartsTheListAgain() throws Exception {
        MainActivity activity = TestSupport.start(MainActivity.class, TestSupport.launchIntent());
        VideoListFragment newest = page(activity, 1);
        RecyclerView list = newest.videoListRecyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        pageToTheEnd(newest);
        list.scrollToPosition(0);
        TestSupport.idle();

        // a pull ends in the layout calling its refresh listener (the spinner's animation doesn't run here)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        newest.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(newest.swipeRefreshLayout)).onRefresh();
        assertTrue(newest.isRequesting);
        waitUntil(() -> !newest.isRequesting && videos(list) == 7);
        assertFalse(newest.swipeRefreshLayout.isRefreshing());
        assertEquals(8, list.getAdapter().getItemCount());
    }
}
