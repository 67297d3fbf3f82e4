package com.evtatro.tosipai.widget.behavior;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * For a footer pinned to the bottom of a CoordinatorLayout: as the AppBarLayout scrolls away the
 * footer slides down out of sight by the same fraction, and it comes back as the app bar
 * expands again.
 */
public class FooterBehaviorDependAppBar extends CoordinatorLayout.Behavior<View> {

    public FooterBehaviorDependAppBar() {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        int range = ((AppBarLayout) dependency).getTotalScrollRange();
        float fraction = range > 0 ? Math.min(1f, Math.abs(dependency.getTop()) / (float) range) : 0f;
        child.setTranslationY(fraction * child.getHeight());
        return true;
    }
}
