/*
 * Home screen showing one pager page per configured tab. The tab list comes from a Base64-encoded
 * JSON config, parsed in onAttach from AppSettingsStore and again whenever a CodedStringResult
 * event arrives; parseTabConfig fills tabKeys, which fixes order and count, and tabNames, which
 * gives titles. PageAdapter builds each page by key through createFragment and keeps it in
 * fragmentCache behind a soft reference, which lets onSortChanged reach the live new_user, city
 * and online lists and reload them. EventBus registration spans onAttach to onDetach, and the
 * bound views exist only between onCreateView and onDestroyView.
 */
package com.evtatro.tosipai.ui.home.newuserlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.Base64;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.http.interceptor.ParamsUtil;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.ui.util.event.CodedStringResult;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeUserTabFragment extends SetSortResultDailog implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.iv_rank_list)
    ImageView ivRankList;
    Unbinder unbinder;

    /**
     * Keyed by tab; soft references let the collector reclaim pages nothing else holds, after
     * which getItem builds a new one.
     */
    public HashMap<String, SoftReference<Fragment>> fragmentCache = new HashMap<>();
    public HashMap<String, String> tabNames = new HashMap<>();
    /**
     * Ordered tab keys; pager position n shows tabKeys.get(n).
     */
    private ArrayList<String> tabKeys = new ArrayList<>();

    public static HomeUserTabFragment newInstance() {
        Bundle args = new Bundle();

        HomeUserTabFragment fragment = new HomeUserTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Parsing here, before any view exists, means onViewCreated already knows the tab count.
        EventBus.getDefault().register(this);
        String indexTab = AppSettingsStore.getInstance().getIndexTab();
        parseTabConfig(indexTab);
    }

    /**
     * EventBus runs onEventMainThread methods on the main thread; an event arriving while there is
     * no view only updates the tab lists, which the next setupViewPager uses.
     */
    @UiThread
    public void onEventMainThread(CodedStringResult event) {
        // A new config rebuilds the pager with a fresh adapter while the view exists.
        parseTabConfig(event.data);
        if (viewPager != null) {
            setupViewPager();
        }
    }

    // the tab config is a Base64 encoded JSON array of {"tab", "tab_name"} objects
    public void parseTabConfig(String indexTab) {
        // Example: a config decoding to
        // [{"tab":"hot","tab_name":"Hot"},{"tab":"city","tab_name":"City"}] yields tabKeys [hot,
        // city] and tabNames {hot=Hot, city=City}. If the array itself fails to parse, the lists
        // are not cleared and the old tabs stay; a failure part way through leaves a partial list.
        // A repeated key appears twice in tabKeys but keeps only its last name.
        try {
            indexTab = new String(Base64.decode(indexTab, 0));
            JSONArray array = new JSONArray(indexTab);
            int length = array.length();
            tabNames.clear();
            tabKeys.clear();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String tab = jsonObject.optString("tab");
                tabKeys.add(tab);
                String tabName = jsonObject.optString("tab_name");
                tabNames.put(tab, tabName);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    public Fragment createFragment(String tab) {
        // Unknown or null keys return null; charm and rich share the ranking list, told apart by
        // the boolean.
        Fragment topicFragment = null;
        if (tab != null) {
            if (tab.equals("angel")) {
                topicFragment = UserListAngelFragment.newInstance();
            } else if (tab.equals("online")) {
                topicFragment = UserListOnLineFragment.newInstance();
            } else if (tab.equals("start")) {
                topicFragment = SexLadyFragment.newInstance();
            } else if (tab.equals("hot")) {
                topicFragment = UserListHotFragment.newInstance();
            } else if (tab.equals("city")) {
                topicFragment = UserListCityFragment.newInstance();
            } else if (tab.equals("charm")) {
                topicFragment = UserListRankingFragment.newInstance(true);
            } else if (tab.equals("rich")) {
                topicFragment = UserListRankingFragment.newInstance(false);
            } else if (tab.equals("new_user")) {
                topicFragment = UserListNewFragment.newInstance();
            }
        }
        return topicFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_user_tab_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void setupViewPager() {
        // Each call builds a fresh adapter over the current tabKeys, so a changed config shows its
        // new tabs; setCurrentItem(1) opens on the second tab, and setupWithViewPager takes the
        // tab titles from getPageTitle.
        PageAdapter adapter = new PageAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViewPager();
        ivSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();

        // The rank link is re-read on every resume, so a config change shows or hides the icon
        // when the screen returns; the click reads rank_url again and appends the H5 parameters
        // from ParamsUtil.
        String rankUrl = AppSettingsStore.getInstance().getSelfConfig().rank_url;
        if (TextUtils.isEmpty(rankUrl)) {
            ivRankList.setVisibility(View.GONE);
        } else {
            ivRankList.setVisibility(View.VISIBLE);
            ivRankList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", AppSettingsStore.getInstance().getSelfConfig().rank_url + ParamsUtil.getH5FullUrl());
                    intent.putExtra("title", "鲜花时刻榜");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateSortVisibility(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    public class PageAdapter extends FragmentStatePagerAdapter {


        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String key = tabKeys.get(position);
            Fragment fragment;

            // A live cached fragment is reused, so an adapter rebuilt after a config event gets
            // the same instance; a cleared reference or a new key creates one and stores it.
            if (fragmentCache.containsKey(key)) {
                SoftReference<Fragment> fragmentSoftReference = fragmentCache.get(key);
                if (fragmentSoftReference.get() != null) {
                    fragment = fragmentSoftReference.get();
                } else {
                    fragment = createFragment(key);
                    fragmentCache.remove(key);
                    fragmentCache.put(key, new SoftReference<>(fragment));
                }

            } else {
                fragment = createFragment(key);
                fragmentCache.put(key, new SoftReference<>(fragment));
            }
            // For an unknown key the cache holds a reference to null, so each call yields a new
            // blank Fragment.
            if (fragment == null) {
                fragment = new Fragment();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String key = tabKeys.get(position);
            String title = tabNames.get(key);
            return title;
        }

        @Override
        public int getCount() {
            // tabKeys is shared with parseTabConfig, so the count changes as soon as a new config
            // is parsed.
            return tabKeys.size();
        }
    }

    public void updateSortVisibility(int position) {
        // The bound check skips positions past the current tab list; the sort icon shows only on
        // new_user, city and online, the same tabs onSortChanged reloads.
        if (position < tabKeys.size()) {
            String tab = tabKeys.get(position);
            if (tab.equals("new_user") || tab.equals("city") || tab.equals("online")) {
                ivSort.setVisibility(View.VISIBLE);
            } else {
                ivSort.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSortChanged(boolean filterChanged) {
        super.onSortChanged(filterChanged);

        // Only when the filter changed are the three sortable tabs reloaded.
        if (filterChanged) {
            refreshTab("new_user");
            refreshTab("city");
            refreshTab("online");
        }
    }

    public void refreshTab(String tab) {
        // Nothing happens when the tab was never built, its fragment was reclaimed, or it is not
        // added; the online list uses its own refreshData, other lists reload the first page with
        // useCache true.
        if (fragmentCache.containsKey(tab)) {
            SoftReference<Fragment> fragmentSoftReference = fragmentCache.get(tab);
            Fragment fragment = fragmentSoftReference.get();
            if (fragment != null) {
                if (fragment != null) {
                    if (fragment.isAdded()) {
                        if (fragment instanceof UserListOnLineFragment) {

                            ((UserListOnLineFragment) fragment).refreshData();
                        } else {
                            ((BaseUserListFragment) fragment).requestData(false, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
