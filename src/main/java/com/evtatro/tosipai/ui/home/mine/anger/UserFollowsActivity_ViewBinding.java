/*
 * Connects the five view fields of UserFollowsActivity to views under a layout root, and later
 * clears them. The one-argument constructor uses the window's decor view as that root. unbind
 * nulls the activity reference along with every field, so a second unbind fails.
 */
package com.evtatro.tosipai.ui.home.mine.anger;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class UserFollowsActivity_ViewBinding implements Unbinder {
    private UserFollowsActivity activity;

    @UiThread
    public UserFollowsActivity_ViewBinding(UserFollowsActivity userFollowsActivity) {
        this(userFollowsActivity, userFollowsActivity.getWindow().getDecorView());
    }

    @UiThread
    public UserFollowsActivity_ViewBinding(UserFollowsActivity userFollowsActivity, View view) {
        this.activity = userFollowsActivity;
        // findRequiredViewAsType throws if an id is absent from the root or its view is not of the
        // given class, so a layout missing any of these ids fails at binding time.
        userFollowsActivity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        userFollowsActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        userFollowsActivity.appbarLayout = Utils.findRequiredViewAsType(view, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
        userFollowsActivity.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", ViewPager.class);
        userFollowsActivity.coordLayout = Utils.findRequiredViewAsType(view, R.id.coord_layout, "field 'coordLayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserFollowsActivity userFollowsActivity = this.activity;
        // The activity field doubles as the bound flag: null means unbind has already run.
        if (userFollowsActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        userFollowsActivity.tabLayout = null;
        userFollowsActivity.toolbar = null;
        userFollowsActivity.appbarLayout = null;
        userFollowsActivity.pager = null;
        userFollowsActivity.coordLayout = null;
    }
}
