/*
 * Shows a three-page welcome pager and lets the back key step forward through the pages. Each page
 * is a WelcomePageFragment built from its position. On the last page, back goes to the superclass
 * handling. When the activity is destroyed it clears the first-start flag in AppSettingsStore, so
 * that flag is cleared both when the user leaves with back and when the user taps the start button
 * on the last page.
 */
package com.evtatro.tosipai.ui.regist.navpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.ui.base.BaseActivity;

public class WelcomePageActivity extends BaseActivity {

    @BindView(R.id.pager)
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_layout);
        // Binding comes after setContentView so that pager is found in the inflated layout.
        ButterKnife.bind(this);
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
        pager.setAdapter(pageAdapter);

    }

    private class  PageAdapter extends FragmentStatePagerAdapter{

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return WelcomePageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Keep this count in step with WelcomePageFragment, which treats every position above
            // 1 as the final page, and with the limit of 2 in onKeyDown.
            return 3;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves to the next page until the last one is shown
        if(keyCode == KeyEvent.KEYCODE_BACK){
            int cuttent = pager.getCurrentItem();
            if(cuttent < 2){
                pager.setCurrentItem(++cuttent);
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        AppSettingsStore.getInstance().setFirstStart(false);
        super.onDestroy();
    }
}
