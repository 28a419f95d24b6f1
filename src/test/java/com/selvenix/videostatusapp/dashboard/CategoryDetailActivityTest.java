/*
 * Drives CategoryDetailActivity against the test server. The screen is opened either from a home
 * tile or with a CategoryObject extra, and the tests wait until its rows are filled and no fetch
 * is running. They then check the rows and the sub-category strip, the see-all, search and back
 * buttons, closing without a category, banner retries ending on close, and loading once the
 * connection returns.
 */
package com.selvenix.videostatusapp.dashboard;

import static com.selvenix.videostatusapp.TestSupport.nextStarted;
import static com.selvenix.videostatusapp.TestSupport.tapRow;
import static com.selvenix.videostatusapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.TestSupport;
import com.selvenix.videostatusapp.custom_view.CategoryHeaderView;
import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    /**
     * Only the id and name are read. The id picks the category whose rows the server returns: 1
     * Love, 2 Festival, 3 Friendship, 4 Motivation.
     */
    private static Intent categoryIntent(int id, String name) {
        return new Intent().putExtra(StringUtils.Category, Parcels.wrap(new CategoryObject(id, name, "")));
    }

    /**
     * Returns once the most-popular row has items and no fetch is running. settle then runs the
     * looper for about half a second more (25 × 20 ms), so any later reply lands before the
     * checks.
     */
    private static CategoryDetailActivity startLoaded(Intent intent) throws Exception {
        CategoryDetailActivity activity = TestSupport.start(CategoryDetailActivity.class, intent);
        waitUntil(() -> activity.mostPopularVideoCategoryAdapter.getItemCount() > 0 && !activity.isFetching);
        TestSupport.settle();
        return activity;
    }

    @Test
    public void categoryTileOpensItsScreenWithRowsSubCategoriesSeeAllAndSearch() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class, TestSupport.launchIntent());
        main.findViewById(R.id.action_home).performClick();
        RecyclerView categories = main.homeFragment.getView().findViewById(R.id.rv_category);
        // The home grid gets four categories. Row 1 is the second of them, which the checks below
        // show to be Festival with id 2.
        waitUntil(() -> categories.getAdapter().getItemCount() == 4);
        tapRow(categories, 1, 0);
        // Starts the intent the tile's tap asked for, as given, so this also checks that the
        // category travels in that intent.
        CategoryDetailActivity activity = startLoaded(nextStarted());

        assertEquals("Festival", activity.categoryNameTextView.getText().toString());
        assertEquals(View.VISIBLE, activity.mainLinearLayout.getVisibility());
        ViewPagerEx slides = activity.featuredVideoSlider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // The infinite adapter repeats its pages to loop, so getRealCount is what gives the two
        // featured videos.
        assertEquals(2, ((InfinitePagerAdapter) slides.getAdapter()).getRealCount());
        assertEquals(7, activity.newVideoCategoryAdapter.getItemCount());
        assertEquals(7, activity.trendingVideoCategoryAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.subCategoryLayout.getVisibility());
        // Festival has three sub-categories, two or more, so the strip is shown. Its row 1 is
        // Holi.
        assertEquals(3, activity.categoryAdapter.getItemCount());

        // A sub-category tap opens VideoListActivity as SUB_CATEGORY with the tapped object, not
        // another category screen.
        tapRow(activity.subCategoryRecyclerView, 1, 0);
        Intent subCategory = nextStarted();
        assertEquals(VideoListActivity.class.getName(), subCategory.getComponent().getClassName());
        assertEquals(VideoListActivity.VideoListType.SUB_CATEGORY.getValue(), subCategory.getIntExtra(StringUtils.LIST_TYPE, 0));
        assertEquals("Holi", ((CategoryObject) Parcels.unwrap(subCategory.getParcelableExtra(StringUtils.Subcategory))).getName());

        // The three section headers, in screen order, open their see-all lists with order types 1,
        // 3 and 2. Each list carries category id 2.
        int[] orders = {1, 3, 2};
        List<CategoryHeaderView> headers = TestSupport.findAll(activity.mainLinearLayout, CategoryHeaderView.class);
        for (int i = 0; i < 3; i++) {
            headers.get(i).findViewById(R.id.tv_see_all).performClick();
            Intent seeAll = nextStarted();
            assertEquals(VideoListActivity.VideoListType.CATEGORY.getValue(), seeAll.getIntExtra(StringUtils.LIST_TYPE, 0));
            assertEquals(orders[i], seeAll.getIntExtra(StringUtils.ORDER_TYPE, 0));
            assertEquals(2, ((CategoryObject) Parcels.unwrap(seeAll.getParcelableExtra(StringUtils.Category))).getId());
        }

        activity.findViewById(R.id.ib_search).performClick();
        TestSupport.idle(); // ButterKnife takes the next tap after this one's frame
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, ((CategoryObject) Parcels.unwrap(search.getParcelableExtra(StringUtils.Category))).getId());

        shadowOf(activity).setIsTaskRoot(false); // the main screen lies below it
        activity.findViewById(R.id.ib_arrow_back).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subCategoryRowShowsOnlyForTwoOrMore() throws Exception {
        // Friendship and Motivation each return fewer than two sub-categories, so the strip stays
        // hidden. Motivation also has five new videos where Love and Festival have seven.
        CategoryDetailActivity friendship = startLoaded(categoryIntent(3, "Friendship"));
        assertEquals(View.GONE, friendship.subCategoryLayout.getVisibility());
        CategoryDetailActivity motivation = startLoaded(categoryIntent(4, "Motivation"));
        assertEquals(View.GONE, motivation.subCategoryLayout.getVisibility());
        assertEquals(5, motivation.newVideoCategoryAdapter.getItemCount());
    }

    @Test
    public void withoutACategoryTheScreenCloses() {
        // Built directly, without the Category extra, so the activity is already finishing once
        // setup's create, start and resume have run.
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBottomBannersRetriesEndWhenTheScreenCloses() throws Exception {
        // controller hands back the live screen. Its banners then fail and retry for 12 s before
        // it is destroyed, and afterwards no later task may wait on the main looper.
        TestSupport.closeLeavesNothingToRun(TestSupport.controller(CategoryDetailActivity.class, categoryIntent(1, "Love")));
    }

    @Test
    public void offlineShowsTheToastAndTheRowsLoadWhenTheConnectionReturns() throws Exception {
        // The connection is cut before the screen starts, so its first load shows the toast and no
        // rows arrive.
        TestSupport.setConnected(false);
        CategoryDetailActivity activity = TestSupport.start(CategoryDetailActivity.class, categoryIntent(1, "Love"));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Gives replies half a second to come. None may come, so the new-videos row stays empty.
        TestSupport.settle();
        assertEquals(0, activity.newVideoCategoryAdapter.getItemCount());
        // setConnected sends the connectivity broadcast, and the screen then fetches: Love gets
        // seven new videos and two sub-categories.
        TestSupport.setConnected(true);
        waitUntil(() -> activity.newVideoCategoryAdapter.getItemCount() == 7);
        waitUntil(() -> activity.categoryAdapter.getItemCount() == 2);
        // findViewById returns the first tv_category_header on screen, and it must show the
        // category's name.
        assertEquals("Love", ((TextView) activity.findViewById(R.id.tv_category_header)).getText().toString());
    }
}
