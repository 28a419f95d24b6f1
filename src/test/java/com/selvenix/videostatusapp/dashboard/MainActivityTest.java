/*
 * Exercises the main screen under Robolectric. Its four-page ViewPager must stay in step with the
 * bottom bar and the header, and the tests also cover the home rows and their tap targets, the
 * library menu, the new-version and rate-us dialogs, connectivity loss and banner fallback. Tests
 * wait on adapter counts with waitUntil instead of fixed sleeps. Time-gated features are driven by
 * writing past timestamps into AccountProvider or the apprater SharedPreferences before a launch,
 * so each start reads the state as it would after a real delay. Dialogs are found by a view id
 * they contain, and each tap's Intent is read once with nextStarted.
 */
package com.selvenix.videostatusapp.dashboard;

import static com.selvenix.videostatusapp.TestSupport.nextStarted;
import static com.selvenix.videostatusapp.TestSupport.tapRow;
import static com.selvenix.videostatusapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.TestSupport;
import com.selvenix.videostatusapp.custom_view.CategoryHeaderView;
import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.provider.AccountProvider;
import com.selvenix.videostatusapp.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each call performs a full new launch with the launcher Intent. The dialog tests call it
     * several times so that each call counts as one app start.
     */
    private MainActivity start() throws Exception {
        return TestSupport.start(MainActivity.class, TestSupport.launchIntent());
    }

    /**
     * Page 1 returns the newest-list fragment's RecyclerView; any other value returns the trending
     * one, so only 1 and 2 are meaningful.
     */
    private static RecyclerView list(MainActivity activity, int page) {
        return (page == 1 ? activity.newestVideoListFragment : activity.trendingVideoListFragment).getView().findViewById(R.id.rv_video_list);
    }

    /**
     * Clicks the item's own view inside the bar instead of setting the selection, so the bar's
     * listener does the page change. It then idles so the change has taken effect before the
     * caller asserts.
     */
    private static void tapBar(MainActivity activity, int itemId) {
        activity.bottomNavigationView.findViewById(itemId).performClick();
        TestSupport.idle();
    }

    @Test
    public void theHomeBannersRetriesEndWhenTheScreenCloses() throws Exception {
        // Closing the activity must leave no scheduled work behind, so banner retries started on
        // the home page cannot outlive the screen.
        TestSupport.closeLeavesNothingToRun(TestSupport.controller(MainActivity.class, TestSupport.launchIntent()));
    }

    @Test
    public void homeShowsTheServersRowsAndItsTilesOpenTheirScreens() throws Exception {
        MainActivity activity = start();
        tapBar(activity, R.id.action_home);
        View home = activity.homeFragment.getView();
        RecyclerView popular = home.findViewById(R.id.rv_most_popular_video);
        RecyclerView categories = home.findViewById(R.id.rv_category);
        // Both rows fill asynchronously; the slider and the other rows are read only after these
        // two have items.
        waitUntil(() -> popular.getAdapter().getItemCount() > 0 && categories.getAdapter().getItemCount() > 0);

        SliderLayout slider = home.findViewById(R.id.sl_featured_video);
        ViewPagerEx slides = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // The slider wraps its adapter in an InfinitePagerAdapter for looping, so the real adapter
        // is unwrapped to get the true count of six slides.
        SliderAdapter slideAdapter = ((InfinitePagerAdapter) slides.getAdapter()).getRealAdapter();
        assertEquals(6, slideAdapter.getCount());
        assertEquals("Holi Splash", slideAdapter.getSliderView(0).getDescription());
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals(7, popular.getAdapter().getItemCount());
        assertEquals(7, ((RecyclerView) home.findViewById(R.id.rv_new_video)).getAdapter().getItemCount());
        assertEquals(7, ((RecyclerView) home.findViewById(R.id.rv_trending_video)).getAdapter().getItemCount());

        // Calls the fragment's slider listener directly instead of simulating a touch; slide 0
        // must open video 111.
        activity.homeFragment.onSliderClick(slideAdapter.getSliderView(0));
        assertEquals("111", TestSupport.videoOf(nextStarted()).getId());

        // Taps the category image inside the first popular row, which still opens the player for
        // that row's video.
        tapRow(popular, 0, R.id.iv_video_category);
        Intent player = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Lonely Evening", TestSupport.videoOf(player).getName());

        // Row 1 of the category list is Festival, id 2, sent as a Parceler-wrapped CategoryObject
        // under the Category extra.
        tapRow(categories, 1, 0);
        Intent category = nextStarted();
        assertEquals(CategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        CategoryObject festival = Parcels.unwrap(category.getParcelableExtra(StringUtils.Category));
        assertEquals(2, festival.getId());
        assertEquals("Festival", festival.getName());

        // the rows' "see all" in layout order: new (1), most popular (3), trending (2)
        int[] orders = {1, 3, 2};
        // findAll returns the headers in layout order, which the orders array above depends on.
        List<CategoryHeaderView> headers = TestSupport.findAll(home, CategoryHeaderView.class);
        for (int i = 0; i < 3; i++) {
            headers.get(i).findViewById(R.id.tv_see_all).performClick();
            Intent seeAll = nextStarted();
            assertEquals(VideoListActivity.class.getName(), seeAll.getComponent().getClassName());
            assertEquals(orders[i], seeAll.getIntExtra(StringUtils.ORDER_TYPE, 0));
            // Every see-all opens the unfiltered ALL list, so only ORDER_TYPE tells the three rows
            // apart.
            assertEquals(VideoListActivity.VideoListType.ALL.getValue(), seeAll.getIntExtra(StringUtils.LIST_TYPE, 0));
        }

        home.findViewById(R.id.iv_large_banner).performClick();
        assertEquals(StringUtils.VIDFX_URL, nextStarted().getDataString());
    }

    @Test
    public void barTapsAndSwipesKeepPageHeaderAndCheckedItemInStep() throws Exception {
        MainActivity activity = start();
        // the New page selects itself when its list is created
        assertStep(activity, 1, "New videos");
        tapBar(activity, R.id.action_trending);
        assertStep(activity, 2, "Trending videos");
        // Sets the pager directly, as a swipe would, so the bar and header are checked following
        // the page and not only the other way round.
        activity.viewPager.setCurrentItem(3);
        TestSupport.idle();
        assertStep(activity, 3, "Library");
        // Page 0's header is the app title, not a page name.
        tapBar(activity, R.id.action_home);
        assertStep(activity, 0, "VidStatus");
        tapBar(activity, R.id.action_newest);
        assertStep(activity, 1, "New videos");
    }

    /**
     * Besides the page index and header text, exactly the menu item at the page's index must be
     * checked among the four, so the bar's item order has to match the page order.
     */
    private static void assertStep(MainActivity activity, int page, String header) {
        assertEquals(page, activity.viewPager.getCurrentItem());
        assertEquals(header, ((TextView) activity.findViewById(R.id.tv_header)).getText().toString());
        for (int i = 0; i < 4; i++) assertEquals(i == page, activity.bottomNavigationView.getMenu().getItem(i).isChecked());
    }

    @Test
    public void scrollingAListDownHidesTheBarAndUpShowsIt() throws Exception {
        MainActivity activity = start();
        // Uses the New page's list, the page shown right after start.
        RecyclerView list = list(activity, 1);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        BottomNavigationView bar = activity.bottomNavigationView;
        // Opens a nested touch scroll; true means an ancestor accepted it, so the pre-scroll
        // events below reach whatever moves the bar.
        assertTrue(list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        list.dispatchNestedPreScroll(0, 40, new int[2], new int[2], ViewCompat.TYPE_TOUCH);
        TestSupport.advance(Duration.ofSeconds(1));
        // A zero height would let the translation check pass trivially, so the bar must already be
        // laid out.
        assertTrue(bar.getHeight() > 0);
        // 40 pixels down, after a second of animation, leaves the bar translated by its full
        // height, fully off screen; 40 back up returns it to 0.
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0.5);
        list.dispatchNestedPreScroll(0, -40, new int[2], new int[2], ViewCompat.TYPE_TOUCH);
        TestSupport.advance(Duration.ofSeconds(1));
        assertEquals(0, bar.getTranslationY(), 0.5);
    }

    @Test
    public void libraryRowsOpenTheirScreensAndPages() throws Exception {
        MainActivity activity = start();
        tapBar(activity, R.id.action_library);
        View library = activity.libraryFragment.getView();
        assertEquals("Version: 1.2.1", ((TextView) library.findViewById(R.id.tv_version_name)).getText().toString());
        RecyclerView rows = library.findViewById(R.id.rv_tabs);
        // Eight rows in the order tapped below: history, downloads, bookmarks, email, share, then
        // three external pages.
        assertEquals(8, rows.getAdapter().getItemCount());

        tapRow(rows, 0, 0);
        Intent history = nextStarted();
        assertEquals(BookmarkedActivity.class.getName(), history.getComponent().getClassName());
        // The default given to getBooleanExtra is the opposite of the expected value, so a missing
        // extra fails the check.
        assertFalse(history.getBooleanExtra(StringUtils.IS_BOOKMARK, true));
        tapRow(rows, 1, 0);
        assertEquals(DownloadsActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapRow(rows, 2, 0);
        Intent bookmarks = nextStarted();
        assertEquals(BookmarkedActivity.class.getName(), bookmarks.getComponent().getClassName());
        assertTrue(bookmarks.getBooleanExtra(StringUtils.IS_BOOKMARK, false));

        tapRow(rows, 3, 0);
        // Email and share arrive wrapped in an outer Intent under EXTRA_INTENT, as a chooser sends
        // them, so the inner Intent is unwrapped first.
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("contact@apps.example", email.getData().getSchemeSpecificPart());
        assertEquals("Suggest video", email.getStringExtra(Intent.EXTRA_SUBJECT));
        tapRow(rows, 4, 0);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(StringUtils.PLAY_STORE_URL, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(StringUtils.SHARE_TEXT, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Rows 5 to 7 open these URLs with ACTION_VIEW, in this order.
        String[] pages = {StringUtils.PLAY_STORE_URL, StringUtils.FACEBOOK_PAGE_URL, StringUtils.INSTAGRAM_URL};
        for (int i = 0; i < 3; i++) {
            tapRow(rows, 5 + i, 0);
            Intent page = nextStarted();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
    }

    /**
     * Formats now minus the given hours in the default time zone. Fractional hours give seconds:
     * 20.0 / 3600 hours is 20,000 ms. The fields are fixed-width, so string order matches time
     * order, which the compareTo check below relies on.
     */
    private static String hoursAgo(double hours) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - (long) (hours * 3600_000)));
    }

    /**
     * Robolectric keeps every dialog ever shown, including ones from earlier launches in the same
     * test, so isShowing skips dismissed ones. Returns the first showing dialog that holds the
     * view, or null if there is none.
     */
    private static Dialog shownDialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) return dialog;
        }
        return null;
    }

    @Test
    public void newVersionDialogShowsTheServersReleaseAfterADay() throws Exception {
        AccountProvider accountProvider = AccountProvider.sharedClass(RuntimeEnvironment.getApplication());
        // 25 hours ago is past the one-day gap, so this launch checks for a release and shows its
        // dialog.
        accountProvider.setCheckAppVersionTime(hoursAgo(25));
        start();
        waitUntil(() -> shownDialogWith(R.id.bt_later) != null);
        Dialog dialog = shownDialogWith(R.id.bt_later);
        assertEquals("1.3.0 is available", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("Faster search and new festival videos.", ((TextView) dialog.findViewById(R.id.tv_whats_new)).getText().toString());
        dialog.findViewById(R.id.bt_later).performClick();
        assertFalse(dialog.isShowing());
        // Later only dismisses; nothing is started.
        assertNull(nextStarted());

        // Set again so the second launch is also past the gap, whatever the first launch stored.
        accountProvider.setCheckAppVersionTime(hoursAgo(25));
        start();
        waitUntil(() -> shownDialogWith(R.id.bt_update) != null);
        Dialog again = shownDialogWith(R.id.bt_update);
        again.findViewById(R.id.bt_update).performClick();
        assertFalse(again.isShowing());
        assertEquals(StringUtils.PLAY_STORE_URL, nextStarted().getDataString());
    }

    @Test
    public void newVersionCheckWaitsMoreThan24HoursAndAFirstStartOnlyStoresTheTime() throws Exception {
        AccountProvider accountProvider = AccountProvider.sharedClass(RuntimeEnvironment.getApplication());
        start();
        // With no stored time, the first launch only records one.
        String firstCheck = accountProvider.getCheckAppVersionTime();
        assertFalse(firstCheck.isEmpty());

        String recent = hoursAgo(24.5);
        // At 24.5 hours the launch must neither show the dialog nor rewrite the stored time.
        accountProvider.setCheckAppVersionTime(recent);
        start();
        // Gives any pending check time to run, so the absence of a dialog means something.
        TestSupport.settle();
        assertNull(shownDialogWith(R.id.bt_later));
        assertEquals(recent, accountProvider.getCheckAppVersionTime());
    }

    @Test
    public void navigationOpensAtOnceWithNoAdAndTheAdWindowIs15Seconds() throws Exception {
        MainActivity activity = start();
        AccountProvider accountProvider = activity.accountProvider;
        // 20 seconds ago is outside the 15-second ad window, so opening downloads stores a new,
        // later time.
        String longAgo = hoursAgo(20.0 / 3600);
        accountProvider.setTime(longAgo);
        activity.checkAndOpenDownloadsActivity();
        assertEquals(DownloadsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(accountProvider.getTime().compareTo(longAgo) > 0);

        // 5 seconds ago is inside the window: bookmarks open at once and the stored time is left
        // as it was.
        String recent = hoursAgo(5.0 / 3600);
        accountProvider.setTime(recent);
        activity.checkAndOpenBookmarkedActivity();
        assertEquals(BookmarkedActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(recent, accountProvider.getTime());
    }

    /**
     * The rate-us prompt keeps its state in this preferences file; mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences rater() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
    }

    @Test
    public void rateUsPromptComesOnTheThirdLaunchADayAfterTheFirst() throws Exception {
        // 25 × 3,600,000 = 90,000,000 ms, just over a day.
        long dayAndMore = 25 * 3600_000L;
        // A count of 1 makes the next start only the second launch, so no prompt yet even though a
        // day has passed.
        rater().edit().putLong("launch_count", 1).putLong("date_firstlaunch", System.currentTimeMillis() - dayAndMore).commit();
        start();
        assertNull(shownDialogWith(R.id.tv_rate_now));

        start();
        Dialog dialog = shownDialogWith(R.id.tv_rate_now);
        assertNotNull(dialog);
        // Remind later resets launch_count to 0 and date_firstlaunch to now, which is why the
        // check allows under a minute.
        dialog.findViewById(R.id.tv_remind_later).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, rater().getLong("launch_count", -1));
        assertTrue(System.currentTimeMillis() - rater().getLong("date_firstlaunch", 0) < 60_000);

        // A count of 2 makes this the third launch, but only an hour has passed, so there is still
        // no prompt.
        rater().edit().putLong("launch_count", 2).putLong("date_firstlaunch", System.currentTimeMillis() - 3600_000L).commit();
        start();
        assertNull(shownDialogWith(R.id.tv_rate_now));

        // Moving the first launch back past a day lets this launch meet both conditions.
        rater().edit().putLong("date_firstlaunch", System.currentTimeMillis() - dayAndMore).commit();
        start();
        shownDialogWith(R.id.tv_rate_now).findViewById(R.id.tv_rate_now).performClick();
        assertEquals(StringUtils.PLAY_STORE_URL, nextStarted().getDataString());
        assertTrue(rater().getBoolean("dontshowagain", false));
        // Once dontshowagain is set, a later launch neither prompts nor increments launch_count.
        long launches = rater().getLong("launch_count", 0);
        start();
        assertNull(shownDialogWith(R.id.tv_rate_now));
        assertEquals(launches, rater().getLong("launch_count", 0));
    }

    @Test
    public void rateUsNoThanksStopsThePrompt() throws Exception {
        // Five launches and two days clear both conditions at once.
        rater().edit().putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - 48 * 3600_000L).commit();
        start();
        Dialog dialog = shownDialogWith(R.id.tv_no_thanks);
        dialog.findViewById(R.id.tv_no_thanks).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(rater().getBoolean("dontshowagain", false));
        // Unlike Rate now, No thanks opens nothing.
        assertNull(nextStarted());
    }

    @Test
    public void offlineShowsTheToastAndTheViewedPageLoadsWhenTheConnectionReturns() throws Exception {
        // Disconnected before launch, so the first load already sees no network.
        TestSupport.setConnected(false);
        MainActivity activity = start();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        RecyclerView list = list(activity, 1);
        // Settling first gives a stray load time to land, so zero items proves nothing was fetched
        // offline.
        TestSupport.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        TestSupport.setConnected(true);
        // Reconnecting alone must trigger the load; the New page's first load then holds 8 items.
        waitUntil(() -> list.getAdapter().getItemCount() == 8);

        TestSupport.setConnected(false);
        // Clears the earlier toast so the check below proves a new one came when switching to
        // home.
        ShadowToast.reset();
        tapBar(activity, R.id.action_home);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        RecyclerView popular = activity.homeFragment.getView().findViewById(R.id.rv_most_popular_video);
        TestSupport.settle();
        assertEquals(0, popular.getAdapter().getItemCount());
        TestSupport.setConnected(true);
        waitUntil(() -> popular.getAdapter().getItemCount() == 7);
    }

    @Test
    public void bannersFallBackFromFacebookToAdMobAndShowNothingWithoutAnAdNetwork() throws Exception {
        MainActivity activity = start();
        // The Facebook banner is tried first and is the only child of its container.
        assertEquals(1, activity.facebookBannerLayout.getChildCount());
        assertTrue(activity.facebookBannerLayout.getChildAt(0) instanceof com.facebook.ads.AdView);
        // Eleven seconds later, with no ad network in the test, the AdMob fallback banner is still
        // hidden.
        TestSupport.advance(Duration.ofSeconds(11));
        assertEquals(View.GONE, activity.bannerAdView.getVisibility());
        tapBar(activity, R.id.action_home);
        View home = activity.homeFragment.getView();
        waitUntil(() -> ((RecyclerView) home.findViewById(R.id.rv_most_popular_video)).getAdapter().getItemCount() > 0);
        // On home the large banner image shows in place of the middle ad banner.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_large_banner).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.av_middle_banner).getVisibility());
    }
}
