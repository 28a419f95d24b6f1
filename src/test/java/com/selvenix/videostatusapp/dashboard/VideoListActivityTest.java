/*
 * Drives VideoListActivity under Robolectric with Intents built from a VideoListType value and an
 * order number, covering the filter bottom sheet, paging on scroll, category and sub-category
 * lists and an offline start. As the assertions show, order 1 gives New Videos, 2 Trending Videos
 * and 3 Most Popular Videos, and the sheet lists them in that order at rows 0 to 2. Tests wait on
 * adapter counts, and read isRequesting and hasMoreContents directly to tell when loading has
 * stopped.
 */
package com.selvenix.videostatusapp.dashboard;

import static com.selvenix.videostatusapp.TestSupport.nextStarted;
import static com.selvenix.videostatusapp.TestSupport.tapRow;
import static com.selvenix.videostatusapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.TestSupport;
import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * Both extras are plain ints; category lists add a Parceler-wrapped CategoryObject on top.
     */
    private static Intent listIntent(VideoListActivity.VideoListType type, int order) {
        return new Intent().putExtra(StringUtils.LIST_TYPE, type.getValue()).putExtra(StringUtils.ORDER_TYPE, order);
    }

    private static String firstName(VideoListActivity activity) {
        tapRow(activity.videoListRecyclerView, 0, 0);
        return TestSupport.videoOf(nextStarted()).getName();
    }

    private static String header(VideoListActivity activity) {
        return activity.videoListTextView.getText().toString();
    }

    /**
     * The sheet's view is looked up only after idling, when the fragment has been added.
     */
    private static RecyclerView filterRows(VideoListActivity activity) {
        activity.findViewById(R.id.ib_filter).performClick();
        TestSupport.idle();
        return activity.bottomSheetFragment.getView().findViewById(R.id.rv_filter);
    }

    @Test
    public void filterSheetReordersTheListFromTheStartAndKeepsTheChoice() throws Exception {
        VideoListActivity activity = TestSupport.start(VideoListActivity.class, listIntent(VideoListActivity.VideoListType.ALL, 2));
        // The first Trending page holds 8 items, and a scroll to the end brings the count to 17.
        waitUntil(() -> activity.videoListAdapter.getItemCount() == 8);
        assertEquals("Trending Videos", header(activity));
        assertEquals("Jingle Lights", firstName(activity));
        TestSupport.scrollToEnd(activity.videoListRecyclerView);
        waitUntil(() -> activity.videoListAdapter.getItemCount() == 17);

        RecyclerView rows = filterRows(activity);
        assertEquals(3, rows.getAdapter().getItemCount());
        String[] names = {"New Videos", "Trending Videos", "Most Popular Videos"};
        for (int i = 0; i < 3; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_filter)).getText().toString());
            // Only the active order's row shows its check; the others are INVISIBLE, so the rows
            // keep their layout.
            assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.iv_check).getVisibility());
        }
        // Choosing another order closes the sheet, reloads from the first page (8 items again, not
        // 17 plus more) and stores 3 in AccountProvider.
        tapRow(rows, 2, 0);
        assertFalse(activity.bottomSheetFragment.isAdded());
        waitUntil(() -> !activity.isRequesting && activity.videoListAdapter.getItemCount() == 8);
        assertEquals("Most Popular Videos", header(activity));
        assertEquals("Lonely Evening", firstName(activity));
        assertEquals(3, activity.accountProvider.getFilterOptionType());

        rows = filterRows(activity);
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_check).getVisibility());
        // Picking the order already active only closes the sheet: no request starts and the 8
        // items stay.
        tapRow(rows, 2, 0);
        assertFalse(activity.bottomSheetFragment.isAdded());
        assertFalse(activity.isRequesting);
        assertEquals(8, activity.videoListAdapter.getItemCount());
    }

    @Test
    public void aSortChosenWhileAPageLoadsIsTheOneShown() throws Exception {
        VideoListActivity activity = TestSupport.start(VideoListActivity.class, listIntent(VideoListActivity.VideoListType.ALL, 2));
        waitUntil(() -> activity.videoListAdapter.getItemCount() == 8);
        // The sheet is opened, but the next two calls go around it.
        filterRows(activity);
        activity.loadVideos(); // the next page, as a scroll to the end asks
        activity.filterOptionTapped(3); // what a tap on "Most Popular Videos" calls
        // The reply to the Trending page requested first must not be what ends up shown; the list
        // ends as Most Popular's first page.
        waitUntil(() -> !activity.isRequesting && activity.videoListAdapter.getItemCount() == 8);
        assertEquals("Most Popular Videos", header(activity));
        assertEquals("Lonely Evening", firstName(activity));
    }

    @Test
    public void categoryAndSubCategoryListsPageUntilAnEmptyPage() throws Exception {
        Intent festival = listIntent(VideoListActivity.VideoListType.CATEGORY, 1)
                .putExtra(StringUtils.Category, Parcels.wrap(new CategoryObject(2, "Festival", "")));
        VideoListActivity category = TestSupport.start(VideoListActivity.class, festival);
        waitUntil(() -> category.videoListAdapter.getItemCount() == 8);
        assertEquals("Festival", header(category));
        // Festival under order 1 starts with Snowy Night.
        assertEquals("Snowy Night", firstName(category));
        TestSupport.scrollToEnd(category.videoListRecyclerView);
        // the eighth video, then an ad slot at index 9
        waitUntil(() -> category.videoListAdapter.getItemCount() == 10);
        // The next page is empty, which clears hasMoreContents and leaves the count at 10.
        TestSupport.scrollToEnd(category.videoListRecyclerView);
        waitUntil(() -> !category.hasMoreContents);
        assertEquals(10, category.videoListAdapter.getItemCount());

        // Sub-categories travel under Subcategory instead of Category; Holi, id 22, has three
        // videos.
        Intent holi = listIntent(VideoListActivity.VideoListType.SUB_CATEGORY, 1)
                .putExtra(StringUtils.Subcategory, Parcels.wrap(new CategoryObject(22, "Holi", "")));
        VideoListActivity subCategory = TestSupport.start(VideoListActivity.class, holi);
        waitUntil(() -> subCategory.videoListAdapter.getItemCount() == 3);
        assertEquals("Holi", header(subCategory));
        assertEquals("Colour Fight", firstName(subCategory));
    }

    @Test
    public void offlineShowsTheToastAndTheListLoadsWhenTheConnectionReturns() throws Exception {
        TestSupport.setConnected(false);
        VideoListActivity activity = TestSupport.start(VideoListActivity.class, listIntent(VideoListActivity.VideoListType.ALL, 1));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The header is set from the order even offline, before any data arrives.
        assertEquals("New Videos", header(activity));
        TestSupport.settle();
        assertEquals(0, activity.videoListAdapter.getItemCount());
        TestSupport.setConnected(true);
        // Reconnecting alone loads the first page of 8.
        waitUntil(() -> activity.videoListAdapter.getItemCount() == 8);
    }
}
