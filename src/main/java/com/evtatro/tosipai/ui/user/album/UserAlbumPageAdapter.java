/*
 * Pages through a fixed list of album fragments with a FragmentStatePagerAdapter. The page
 * position is used directly as the list index. The caller's list is held by reference rather than
 * copied.
 */
package com.evtatro.tosipai.ui.user.album;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evtatro.tosipai.ui.base.basefragment.BaseFragment;

import java.util.ArrayList;

public class UserAlbumPageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<BaseFragment> fragments = null;
    public UserAlbumPageAdapter(FragmentManager fm, ArrayList<BaseFragment> frags) {
        super(fm);
        this.fragments = frags;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
