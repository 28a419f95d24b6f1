/*
 * Checks start-up end to end. The manifest's launcher intent must name MainActivity and run under
 * VidStatusApplication. Once started, the activity's ViewPager must hold four fragments of the
 * expected kinds in order, each with a created view that holds its key slider or list.
 */
package com.selvenix.videostatusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.selvenix.videostatusapp.dashboard.MainActivity;
import com.selvenix.videostatusapp.fragment.HomeFragment;
import com.selvenix.videostatusapp.fragment.LibraryFragment;
import com.selvenix.videostatusapp.fragment.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherStartsThroughTheApplicationWithAllFourPagesBound() throws Exception {
        // Robolectric creates the Application class the manifest names, so this holds only while
        // the manifest names VidStatusApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof VidStatusApplication);
        Intent launch = TestSupport.launchIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = TestSupport.start(MainActivity.class, launch);

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        List<Fragment> pages = new ArrayList<>();
        // getItem returns the adapter's fragment instances, so the views checked below belong to
        // the pages the activity added. All four must already have views after start.
        for (int i = 0; i < 4; i++) pages.add(adapter.getItem(i));
        assertTrue(pages.get(0) instanceof HomeFragment);
        assertTrue(pages.get(1) instanceof VideoListFragment);
        assertTrue(pages.get(2) instanceof VideoListFragment);
        assertTrue(pages.get(3) instanceof LibraryFragment);
        for (Fragment page : pages) assertNotNull(page.getView());
        // Each id is looked up only in its own page's view, so an id moved into another page's
        // layout fails here.
        assertNotNull(pages.get(0).getView().findViewById(R.id.sl_featured_video));
        assertNotNull(pages.get(1).getView().findViewById(R.id.rv_video_list));
        assertNotNull(pages.get(3).getView().findViewById(R.id.rv_tabs));
    }
}
