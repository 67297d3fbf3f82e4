/*
 * Finds five views of a UserShowListActivity (tab layout, toolbar, app bar, pager and coordinator
 * layout) by resource id and class, writes them into the activity's fields, and nulls them again
 * in unbind. The one-argument constructor searches the activity's window decor view; the
 * two-argument one searches any root passed in. unbind works once: a second call throws
 * IllegalStateException.
 */
package com.evtatro.tosipai.ui.home.toshow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class UserShowListActivity_ViewBinding implements Unbinder {
    private UserShowListActivity target;

    @UiThread
    public UserShowListActivity_ViewBinding(UserShowListActivity target) {
        // The decor view only holds these ids after the content layout is set, so this constructor
        // must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserShowListActivity_ViewBinding(UserShowListActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing under source or the view
        // has another class.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.coordLayout = Utils.findRequiredViewAsType(source, R.id.coord_layout, "field 'coordLayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserShowListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.toolbar = null;
        target.appbarLayout = null;
        target.pager = null;
        target.coordLayout = null;
    }
}
