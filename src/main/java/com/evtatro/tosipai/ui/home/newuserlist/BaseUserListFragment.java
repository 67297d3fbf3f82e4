/*
 * Abstract two-column grid screen for user lists, built on the Mosby MVP fragment. Subclasses
 * supply the adapter through createAdapter and the fetch through requestData, while the
 * UserListView callbacks (showUsers, showLoadError, showEmpty) report results back. onCreateView
 * binds the views, and onViewCreated wires swipe-to-refresh, calls setupRecyclerView and then
 * loadData, so the adapter and empty view exist before the first results arrive. The empty view is
 * shared: the adapter receives it, and showError and showEmpty fill it in. Pull-to-refresh and
 * load-more requests ask for cached data whenever the device is not on Wi-Fi.
 */
package com.evtatro.tosipai.ui.home.newuserlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.bean.Banner;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.newuserlist.mvp.UserListPresenter;
import com.evtatro.tosipai.ui.home.newuserlist.mvp.UserListView;
import com.evtatro.tosipai.ui.home.newuserlist.decoration.UserItemDecoration;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;
import com.evtatro.tosipai.util.network.NetWorkStatusService;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseUserListFragment extends MvpFragment<UserListView, UserListPresenter> implements BaseQuickAdapter.d_2, UserListView {

    /**
     * Replaced by a new adapter on each setupRecyclerView call; getAdapter returns whichever is
     * current.
     */
    public BaseQuickAdapter adapter;
    @BindView(R.id.baseRecyclerView)
    RecyclerView baseRecyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.container)
    FrameLayout container;
    /**
     * Set in onCreateView and released in onDestroyView; releasing the same unbinder twice throws.
     */
    Unbinder unbinder;

    private View emptyView;
    /**
     * Kept across setupRecyclerView calls so that the previous decoration can be removed before a
     * new one is added.
     */
    private RecyclerView.ItemDecoration itemDecoration = null;

    @Override
    public UserListPresenter createPresenter() {
        return new UserListPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_recyclerframent_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Inflated without a parent and hidden; it stays hidden until showError or showEmpty find it
     * attached to a parent.
     */
    private View createEmptyView() {
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_list_empty, null);
        emptyView.setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the first page, asking for cache only off Wi-Fi: on Wi-Fi
                // useCache is false, on mobile data it is true.
                requestData(false, !isWifiNetwork());
            }
        });
        setupRecyclerView();
        loadData();
    }

    /**
     * Subclasses return a fresh adapter; setupRecyclerView calls this each time it runs.
     */
    public abstract BaseQuickAdapter createAdapter();

    public void setupRecyclerView() {
        adapter = createAdapter();

        baseRecyclerView.setLayoutManager(createLayoutManager());
        baseRecyclerView.setHasFixedSize(true);

        // Without removing the old decoration first, repeated setup on the same RecyclerView would
        // stack decorations and add their item offsets together.
        if (itemDecoration == null) {
            itemDecoration = createItemDecoration();
            baseRecyclerView.addItemDecoration(itemDecoration);
        } else {
            baseRecyclerView.removeItemDecoration(itemDecoration);

            itemDecoration = createItemDecoration();
            baseRecyclerView.addItemDecoration(itemDecoration);
        }

        // The base getHeaderView returns null, so by default no header is added.
        if (getHeaderView() != null) {
            adapter.a(getHeaderView(), 0);
        }
        // Each setup creates a new empty view and stores it in emptyView, so showError and
        // showEmpty always work on the latest one.
        adapter.setEmptyView(createEmptyView());
        baseRecyclerView.setAdapter(adapter);
        adapter.a(this);
    }

    public void startRefreshing() {
        // The isRefreshing check avoids restarting an indicator already running; both methods
        // tolerate views that were already unbound.
        if (swipeContainer != null && !swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(true);
        }
    }

    public void stopRefreshing() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * Used for the first load and by the reload button: first page, no load-more, and useCache
     * false whatever the network.
     */
    public void loadData() {
        refreshData(false);
    }

    protected void refreshData(boolean loadMore) {
        requestData(loadMore, false);
    }

    /**
     * Does nothing in this class; list fragments that fetch users override it. Load-more calls
     * from showUsers pass loadMore true.
     */
    protected void requestData(boolean loadMore, boolean useCache) {

    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns unless a subclass overrides this.
        return new GridLayoutManager(getContext(), 2);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new UserItemDecoration(1);
    }

    protected View getHeaderView() {
        return null;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public void scrollToTop() {
        if (baseRecyclerView != null) {
            baseRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showUsers(List<UserInfoWithAlbum> users, boolean loadMore, boolean hasMore) {
        stopRefreshing();
        if (!loadMore && users.isEmpty()) {
            showEmpty("空数据", 0);
        } else {
            // Any result hides the empty view again; this dereferences emptyView, so
            // setupRecyclerView must have run before results arrive.
            emptyView.setVisibility(View.GONE);
            if (loadMore) {
                adapter.b(users);
                if (hasMore) {
                    adapter.fJ();
                } else {
                    adapter.an(true);
                    showError("---到底了---");
                }

            } else {
                adapter.t(users);
                adapter.b(baseRecyclerView);
                if (!hasMore) {
                    adapter.ao(false);
                } else {
                    adapter.a(new BaseQuickAdapter.f_2() {
                        @Override
                        public void fQ() {
                            // Load-more follows the same cache rule as pull-to-refresh.
                            requestData(true, !isWifiNetwork());
                        }
                    }, baseRecyclerView);
                }
            }
        }
    }

    public boolean isWifiNetwork() {
        return MyApplication.getInstance().getNetworkType() == NetWorkStatusService.NETWORK_WIFI;
    }

    @Override
    public void b(BaseQuickAdapter adapter, View view, int position) {
        // The item at position in adapter.y() must be a UserInfo, or the cast throws
        // ClassCastException.
        UserInfo item = (UserInfo) adapter.y().get(position);
        UserInfo userInfo = item;
        Intent intent = new Intent(getContext(), UserinfoActivityNew.class);
        // user_id travels as a string; the profile screen also receives the whole UserInfo and the
        // nickname.
        intent.putExtra("user_id", "" + userInfo.user_id);
        intent.putExtra("user", userInfo);
        intent.putExtra("nickname", userInfo.nickname);

        // The avatar image_url is added as an album entry of type "avatar": [video, photo] becomes
        // [video, avatar, photo], [photo] becomes [avatar, photo], and a null or empty album, or a
        // plain UserInfo, becomes [avatar] alone.
        if (userInfo instanceof UserInfoWithAlbum) {
            ArrayList<UserAlbum> album = ((UserInfoWithAlbum) userInfo).album;
            if (album != null && album.size() > 0) {
                // copy so the list item's own album is not changed on every click
                album = new ArrayList<>(album);
                if (album.get(0).isVideo()) {
                    UserAlbum useralbum = new UserAlbum();
                    useralbum.url = userInfo.image_url;
                    useralbum.type = "avatar";
                    album.add(1, useralbum);
                } else {
                    UserAlbum useralbum = new UserAlbum();
                    useralbum.url = userInfo.image_url;
                    useralbum.type = "avatar";
                    album.add(0, useralbum);
                }
                intent.putParcelableArrayListExtra("album", album);
            } else {
                ArrayList<UserAlbum> userAlbums = new ArrayList<>();
                UserAlbum useralbum = new UserAlbum();
                useralbum.url = userInfo.image_url;
                useralbum.type = "avatar";
                userAlbums.add(0, useralbum);
                intent.putParcelableArrayListExtra("album", userAlbums);
            }

        } else {
            ArrayList<UserAlbum> userAlbums = new ArrayList<>();
            UserAlbum useralbum = new UserAlbum();
            useralbum.url = userInfo.image_url;
            useralbum.type = "avatar";
            userAlbums.add(0, useralbum);
            intent.putParcelableArrayListExtra("album", userAlbums);

        }
        startActivity(intent);

    }

    @Override
    public void showEmpty() {
        // Only stops the refresh indicator; the empty screen itself is shown by showEmpty(String,
        // int).
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void showLoadError(boolean loadMore, String error) {
        // A first-page failure shows the error screen with the default network image and a reload
        // button; a load-more failure keeps the list, calls adapter.fK and hides the empty view.
        swipeContainer.setRefreshing(false);
        if (!loadMore) {
            showError(error, 0);
        } else {
            adapter.fK();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        // Short toast, separate from the two-argument overload that fills the empty view.
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBanners(List<Banner> banners) {

    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Both screen methods act only when the empty view has a parent; id 0 selects the default
     * image, any other id is used as a drawable resource.
     */
    public void showError(String error, int id) {
        if (emptyView != null && emptyView.getParent() != null) {
            emptyView.setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) emptyView.findViewById(R.id.error_img);
            TextView errortitle = (TextView) emptyView.findViewById(R.id.error_title);
            errortitle.setText(error);
            if (id == 0) {
                iv.setImageResource(R.drawable.empty_net_workerror);
            } else {
                iv.setImageResource(id);
            }
            TextView tv = (TextView) emptyView.findViewById(R.id.tv_error_reload);
            tv.setVisibility(View.VISIBLE);
            // The reload button restarts from the first page through loadData.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    public void showEmpty(String error, int id) {
        if (emptyView != null && emptyView.getParent() != null) {
            emptyView.setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) emptyView.findViewById(R.id.error_img);
            TextView errortitle = (TextView) emptyView.findViewById(R.id.error_title);
            TextView tv = (TextView) emptyView.findViewById(R.id.tv_error_reload);
            // INVISIBLE rather than GONE hides the button but keeps its space in the layout.
            tv.setVisibility(View.INVISIBLE);
            errortitle.setText(error);
            if (id == 0) {
                iv.setImageResource(R.drawable.empty_blocked);
            } else {
                iv.setImageResource(id);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why startRefreshing, stopRefreshing and
        // scrollToTop check for null.
        unbinder.unbind();
    }


    /**
     * Maps the session user's sex to the opposite one, "female" for a male user and "male"
     * otherwise, and returns what getSortGender gives for it.
     */
    public String getOppositeSexParam() {
        String sex;
        if (UserSessionStore.getInstance().isMale()) {
            sex = "female";
        } else {
            sex = "male";
        }
        return AppSettingsStore.getInstance().getSortGender(sex);
    }

}
