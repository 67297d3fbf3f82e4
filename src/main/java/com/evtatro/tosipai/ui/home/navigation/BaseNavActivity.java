/*
 * Hosts one list fragment under a toolbar, chosen by the integer extra "what_fragment" and titled
 * by the optional "title" extra. onCreate inflates the layout, binds the toolbar and container,
 * installs the toolbar as action bar, then hands the extra to showFragment, which replaces
 * whatever sits in the container.
 */
package com.evtatro.tosipai.ui.home.navigation;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.newuserlist.SexLadyFragment;
import com.evtatro.tosipai.ui.home.newuserlist.likevideo.LikeVideoChatUserListFragment;
import com.evtatro.tosipai.ui.home.toshow.showlist.TimeLineShowListFragment;

/**
 * description: 导航各个item展示到这里
 */

public class BaseNavActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.container)
    FrameLayout container;
    private int fragmentType = 0;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_bav_layout);
        // Binding must come after setContentView, because the views are looked up from the
        // window's decor view, and before setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        enableHomeAsUp();

        // A missing extra defaults to 0, the lady list; an empty or missing title keeps the
        // activity's default label.
        fragmentType = getIntent().getIntExtra("what_fragment", 0);
        title = getIntent().getStringExtra("title");
        showFragment(fragmentType);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    private void showFragment(int fragmentType) {
        // Values 0, 1 and 3 each map to one fragment; any other value, 2 included, adds nothing
        // and the container stays empty. commitAllowingStateLoss lets the transaction run even
        // after the activity state has been saved.
        if (fragmentType == 0) {
            SexLadyFragment sexLadyFragment = SexLadyFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, sexLadyFragment).commitAllowingStateLoss();
        } else if (fragmentType == 1) {
            LikeVideoChatUserListFragment likeVideoChatUserListFragment = LikeVideoChatUserListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, likeVideoChatUserListFragment).commitAllowingStateLoss();
        } else if (fragmentType == 3) {
            TimeLineShowListFragment timeLineShowListFragment = TimeLineShowListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, timeLineShowListFragment).commitAllowingStateLoss();
        }
    }

}
