/*
 * Hosts the show lists in tabs and offers buttons to record a new show and, in admin mode, to open
 * another page. onAttach picks the tab titles from the app config before any view exists, and
 * PageAdapter builds one list fragment per known title and looks it up by title for each page. The
 * record button opens SendToShowActivity only when the user's config allows sending videos, and
 * otherwise shows a toast.
 */
package com.evtatro.tosipai.ui.home.toshow.showlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.navigation.BaseNavActivity;
import com.evtatro.tosipai.ui.home.toshow.SendToShowActivity;

import java.util.HashMap;
import java.util.Map;

public class HomeShowTabFragment extends Fragment {

    /**
     * Default titles, replaced in onAttach before onViewCreated builds PageAdapter from them.
     */
    public String[] titles = new String[]{"守护"} ;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.iv_new)
    ImageView ivNew;

    @BindView(R.id.iv_recode)
    ImageView ivRecode;

    Unbinder unbinder;

    public static HomeShowTabFragment newInstance() {
        Bundle args = new Bundle();
        HomeShowTabFragment fragment = new HomeShowTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // show_hot 1 gives two tabs, "热门" then "守护"; any other value gives the single "守护" tab.
        if (AppSettingsStore.getInstance().getAppConfig().show_hot == 1) {
            titles = new String[]{ "热门" , "守护" };
        } else {
            titles = new String[]{ "守护" };
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_show_tab_layout, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder =  ButterKnife.bind(this,root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter, and so new child fragments, is built each time the view is created.
        PageAdapter adapter = new PageAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, so with two tabs both pages stay in memory.
        viewPager.setOffscreenPageLimit(titles.length);
        // TabLayout takes its tab labels from PageAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // The button to the BaseNavActivity page is shown and wired only in admin mode.
        if (MyApplication.getInstance().isAdminMode()) {
            ivNew.setVisibility(View.VISIBLE);
            ivNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), BaseNavActivity.class);
                    // BaseNavActivity receives what_fragment 3 and a title to show.
                    intent.putExtra("what_fragment", 3);
                    intent.putExtra("title", "视频广场");
                    startActivity(intent);
                }
            });
        }

        ivRecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only is_can_send_video equal to 1 opens the recorder; any other value shows the
                // toast.
                if (AppSettingsStore.getInstance().getSelfConfig().is_can_send_video != 1)
                    Toast.makeText(getContext(), "该功能暂时不可用", Toast.LENGTH_SHORT).show();
                else{
                    Intent intent = new Intent(getActivity(), SendToShowActivity.class);
                    intent.putExtra("send_type", 1);
                    // Started with send_type 1 and request code 0.
                    startActivityForResult(intent,0);
                }
            }
        });
    }

    /**
     * Inner, non-static class, so it reads the outer titles array for its count, titles and
     * lookups.
     */
    public class PageAdapter  extends FragmentStatePagerAdapter{

        /**
         * Keyed by tab title; a title matching none of the three cases gets no entry, and getItem
         * returns null for it.
         */
        private Map<String, Fragment> fragments = new HashMap<>();

        public PageAdapter(FragmentManager fm) {
            super(fm);
            // A title repeated in titles keeps only the last fragment created for it.
            for(String s : titles) if(s.equals("热门")){
                fragments.put("热门", HomeShowListFragment.newInstance());
            }else if(s.equals("最新")){
                fragments.put("最新", TimeLineShowListFragment.newInstance());
            }else if( s.equals("守护") ) {
                fragments.put("守护", AngelShowListFragment.newInstance());
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Position goes to a title, then to a fragment: with show_hot 1, position 0 is "热门"
            // and gives the HomeShowListFragment.
            return fragments.get(titles[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views bound in onCreateView are released here when the view is destroyed.
        unbinder.unbind();
    }

}
