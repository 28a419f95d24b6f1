/*
 * Connects MainActivity's annotated fields and search click to views in a given view tree, and
 * clears them again in unbind. The one-argument constructor uses the activity's window decor view
 * as that tree. Each lookup is required, so a missing or wrongly typed view throws during binding.
 */
package com.selvenix.videostatusapp.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.selvenix.videostatusapp.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Keeps the search button view so unbind can remove the click listener set on it.
   */
  private View view2131296429;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mainHeaderView = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mainHeaderView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_search, "field 'searchButton' and method 'onSearchClick'");
    target.searchButton = Utils.castView(view, R.id.ib_search, "field 'searchButton'", ImageButton.class);
    view2131296429 = view;
    // The debouncing listener ignores repeated taps in quick succession, so onSearchClick does not
    // open several search screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchClick();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.bannerAdView = Utils.findRequiredViewAsType(source, R.id.av_banner, "field 'bannerAdView'", AdView.class);
    target.facebookBannerLayout = Utils.findRequiredViewAsType(source, R.id.ll_banner_container, "field 'facebookBannerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing the
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainHeaderView = null;
    target.searchButton = null;
    target.viewPager = null;
    target.bottomNavigationView = null;
    target.bannerAdView = null;
    target.facebookBannerLayout = null;

    // The listener is removed so the view no longer holds a reference to the activity after
    // unbinding.
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
