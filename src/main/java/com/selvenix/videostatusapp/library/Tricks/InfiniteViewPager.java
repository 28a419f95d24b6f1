package com.selvenix.videostatusapp.library.Tricks;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.daimajia.slider.library.Tricks.ViewPagerEx;

/**
 * Adds no behaviour of its own; both constructors and setAdapter pass straight through to
 * ViewPagerEx.
 */
public class InfiniteViewPager extends ViewPagerEx {


    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Sets the {@link PagerAdapter} to be used to supply pages for the view pager.
     *
     * @param adapter The adapter to be used.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {

        super.setAdapter(adapter);
    }


}
