/*
 * A CoordinatorLayout behaviour that slides a BottomNavigationView off the bottom while content
 * scrolls down and brings it back when content scrolls up. CoordinatorLayout first asks
 * onStartNestedScroll whether to follow a nested scroll, which only vertical scrolls pass. It then
 * calls onNestedPreScroll for each scroll step, and the sign of dy picks hide or show. The
 * consumed array is never written, so the scrolling content still gets the full distance.
 */
package com.selvenix.videostatusapp.provider;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BottomNavigationBehaviour extends CoordinatorLayout.Behavior<BottomNavigationView> {

    @SuppressWarnings("unused")
    public BottomNavigationBehaviour() {
        super();
    }

    @SuppressWarnings("unused")
    public BottomNavigationBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationView child, View dependency) {
        // Any FrameLayout sibling counts as a dependency, which makes CoordinatorLayout lay it out
        // before the navigation view.
        return dependency instanceof FrameLayout;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Horizontal scrolls, or gestures that report both axes at once, return false, so the view
        // stays where it is.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target,
                                  int dx, int dy, int[] consumed) {
        // Scrolling up
        if (dy < 0) {
            showBottomNavigationView(child);
            // Scrolling down
        } else if (dy > 0) {
            hideBottomNavigationView(child);
        }
    }

    private void hideBottomNavigationView(BottomNavigationView view) {
        // Moving by the view's own height puts it just below its resting place, fully out of
        // sight; a dy of 0 triggers neither animation.
        view.animate().translationY(view.getHeight());
    }

    private void showBottomNavigationView(BottomNavigationView view) {
        view.animate().translationY(0);
    }
}
