/*
 * Hosts a two-tab pager of AngelListFragment pages for the user named by the targetid extra.
 * onCreate binds the views, sets up the toolbar with no title, attaches PagerFollowAdapter and
 * links the tabs to it. The adapter labels the tabs in first or third person, depending on whether
 * targetid is the current user. It gives page 0 the isSelf list and page 1 the other list.
 */
package com.evtatro.tosipai.ui.home.mine.anger;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.ui.base.BaseActivity;

public class UserFollowsActivity extends BaseActivity {
    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;
    @BindView(R.id.coord_layout)
    CoordinatorLayout coordLayout;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_follws_layout);
        ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        enableHomeAsUp();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.pager.setAdapter(new PagerFollowAdapter(getIntent().getStringExtra("targetid"), getSupportFragmentManager()));
        this.tabLayout.setupWithViewPager(this.pager);
        // Only index 2 opens the second page; a missing extra defaults to 0 and, like any other
        // value, leaves the first page showing.
        if (getIntent().getIntExtra("index", 0) == 2) {
            this.pager.setCurrentItem(1);
        }
    }

    public class PagerFollowAdapter extends FragmentStatePagerAdapter {
        private String targetId;
        private String[] titles;

        public PagerFollowAdapter(String targetId, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.targetId = targetId;
            // targetId must be non-null here, since equals is called on it.
            if (targetId.equals(UserSessionStore.getInstance().getUserIdString())) {
                this.titles = new String[]{"守护我的", "我守护的"};
            } else {
                this.titles = new String[]{"守护Ta的", "Ta守护的"};
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh fragment. Positions above 1 would also fall into the false
            // branch, but getCount limits positions to 0 and 1.
            if (position == 0) {
                return AngelListFragment.newInstance(true, this.targetId);
            }
            return AngelListFragment.newInstance(false, this.targetId);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
