/*
 * Drives SearchActivity under Robolectric by setting text on its search field and watching
 * isFetching, the adapter count and the visibility of the list, the empty text and the clear
 * button. Searches opened from the main header span all videos; one started with a Category extra
 * stays inside that category. Results are identified by tapping a row and reading the VideoObject
 * name off the Intent that nextStarted returns.
 */
package com.selvenix.videostatusapp.dashboard;

import static com.selvenix.videostatusapp.TestSupport.nextStarted;
import static com.selvenix.videostatusapp.TestSupport.tapRow;
import static com.selvenix.videostatusapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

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
public class SearchActivityTest {

    /**
     * Without the idle the request might not have started yet, isFetching would still be false and
     * the wait would end at once.
     */
    private static void type(SearchActivity activity, String text) throws InterruptedException {
        activity.searchEditText.setText(text);
        TestSupport.idle();
        waitUntil(() -> !activity.isFetching);
    }

    /**
     * Each call uses up one started Intent.
     */
    private static String resultName(SearchActivity activity, int position) {
        tapRow(activity.searchVideoRecyclerView, position, 0);
        return TestSupport.videoOf(nextStarted()).getName();
    }

    @Test
    public void searchFromTheMainHeaderQueriesAllVideosAsTyped() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class, TestSupport.launchIntent());
        main.findViewById(R.id.ib_search).performClick();
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity activity = TestSupport.start(SearchActivity.class, intent);
        // Opened from the main header, the Intent carries no category.
        assertNull(activity.categoryObject);
        assertEquals(View.GONE, activity.clearTextButton.getVisibility());

        // Matching ignores case: LOVE finds Rainy Day Love.
        type(activity, "LOVE");
        assertEquals(View.VISIBLE, activity.clearTextButton.getVisibility());
        assertEquals(1, activity.videoListAdapter.getItemCount());
        assertEquals("Rainy Day Love", resultName(activity, 0));
        // six results or fewer: reaching the end asks for nothing more
        TestSupport.scrollToEnd(activity.searchVideoRecyclerView);
        assertFalse(activity.isFetching);

        type(activity, "zzz");
        assertEquals(View.VISIBLE, activity.noDataFoundTextView.getVisibility());
        assertEquals(View.GONE, activity.searchVideoRecyclerView.getVisibility());

        // Clearing empties the field, hides the clear button and reloads the unfiltered list: 7
        // items, then 14 after scrolling to the end loads a second page.
        activity.findViewById(R.id.ib_clear).performClick();
        TestSupport.idle();
        waitUntil(() -> !activity.isFetching && activity.videoListAdapter.getItemCount() == 7);
        assertEquals("", activity.searchEditText.getText().toString());
        assertEquals(View.GONE, activity.clearTextButton.getVisibility());
        assertEquals(View.VISIBLE, activity.searchVideoRecyclerView.getVisibility());
        TestSupport.scrollToEnd(activity.searchVideoRecyclerView);
        waitUntil(() -> activity.videoListAdapter.getItemCount() == 14);
    }

    @Test
    public void searchFromACategoryScreenStaysInThatCategory() throws Exception {
        // Festival, id 2, the same category the main screen's second category row sends.
        Intent intent = new Intent().putExtra(StringUtils.Category, Parcels.wrap(new CategoryObject(2, "Festival", "")));
        SearchActivity activity = TestSupport.start(SearchActivity.class, intent);
        type(activity, "ol");
        // ol matches three Festival videos; rows 0 and 2 are checked by name.
        assertEquals(3, activity.videoListAdapter.getItemCount());
        assertEquals("Colour Fight", resultName(activity, 0));
        assertEquals("Rangoli Colours", resultName(activity, 2));
    }

    @Test
    public void textTypedBeforeTheLastReplyIsSearchedWhenItComes() throws Exception {
        SearchActivity activity = TestSupport.start(SearchActivity.class, new Intent());
        // setText then append with no idle between, so the second change arrives while the first
        // request may still be running; the final text LOVE must still be the one searched.
        activity.searchEditText.setText("L");
        activity.searchEditText.append("OVE");
        waitUntil(() -> !activity.isFetching && activity.videoListAdapter.getItemCount() > 0);
        assertEquals(1, activity.videoListAdapter.getItemCount());
        assertEquals("Rainy Day Love", resultName(activity, 0));
    }

    @Test
    public void offlineTypingShowsTheToastAndAsksNothing() throws Exception {
        TestSupport.setConnected(false);
        SearchActivity activity = TestSupport.start(SearchActivity.class, new Intent());
        // Offline typing raises the toast and leaves both isFetching and searchText unset.
        activity.searchEditText.setText("love");
        TestSupport.idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFetching);
        TestSupport.settle();
        assertEquals(0, activity.videoListAdapter.getItemCount());
        assertEquals("", activity.searchText);
    }
}
