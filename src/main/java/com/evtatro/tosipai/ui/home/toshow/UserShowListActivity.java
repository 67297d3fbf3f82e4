/*
 * Shows a user's show list in two tabs. The target id from the launching intent goes to a pager
 * adapter that builds one UserShowListFragment per tab, passing "new" for the first tab and "hot"
 * for the second. The TabLayout takes its labels from the same adapter.
 */
package com.evtatro.tosipai.ui.home.toshow;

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
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.toshow.showlist.UserShowListFragment;

public class UserShowListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.coord_layout)
    CoordinatorLayout coordLayout;
    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follws_layout);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        enableHomeAsUp();

        // The toolbar is set as the action bar with its title text hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // getStringExtra gives null when the extra is absent, and that null replaces the adapter's
        // empty default.
        String targetid = getIntent().getStringExtra("targetid");

        PagerFollowAdapter adapter = new PagerFollowAdapter(targetid, getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(pager);
    }


    public class PagerFollowAdapter extends FragmentStatePagerAdapter {
        private String targetId = "";

        private String[] titles = null;

        public PagerFollowAdapter(String targetId, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.targetId = targetId;

            titles = new String[]{"最新", "热门"};
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles[i];
        }

        /**
         * Position 0 gets "new" and every other position gets "hot"; with two titles, only
         * positions 0 and 1 occur. The state adapter may destroy pages and call this again to
         * rebuild them.
         */
        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                return UserShowListFragment.newInstance(targetId, "new");
            } else {
                return UserShowListFragment.newInstance(targetId, "hot");
            }
        }

        @Override
        public int getCount() {
            // The count follows the titles array, so adding a title adds a page that getItem
            // serves as "hot".
            return titles.length;
        }
    }
}
