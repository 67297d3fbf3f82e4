/*
 * Abstract MVP fragment that shows a presenter's paged data in a RecyclerView with pull-to-refresh
 * and an empty/error view. onViewCreated finds the views, requires a non-null adapter from
 * createAdapter, and applies the subclass's layout manager, optional decoration and optional
 * header. It then attaches the empty view, registers a callback that calls loadData(true),
 * requests the first page with refreshData, and wires item clicks. Results come back through the
 * PagedListView methods: showItems for data, and showResult or showError for failures and empty
 * pages. Pull-to-refresh and the reload button both request the first page again.
 */
package com.evtatro.tosipai.ui.base.basemvplist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.basemvplist.list.PagedListPresenter;
import com.evtatro.tosipai.ui.base.basemvplist.list.PagedListView;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.util.network.NetWorkStatusService;

import java.util.List;

/**
 * 基于mvp的列表页基类，支持下拉刷新和加载更多
 */

public abstract class BaseMvpListFragment<T, V extends PagedListView<T>, P extends PagedListPresenter<T, V>>
        extends MvpFragment<V, P> implements PagedListView<T> {

    private RecyclerView baseRecyclerView;
    private SwipeRefreshLayout swipeContainer;
    private ProgressBar progiressbar;
    /**
     * Public so subclasses can place extra views in the frame.
     */
    public FrameLayout container;
    private View emptyView;
    private View headerView = null;

    /**
     * Assigned in onViewCreated and null before then, which is why showItems checks it.
     */
    public BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;

    /**
     * By default this is a vertical LinearLayoutManager; override it for other layouts.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * A null result means no decoration; onViewCreated calls this twice, once to test and once for
     * the decoration it adds.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }


    public abstract BaseQuickAdapter<T, ? extends BaseViewHolder> createAdapter();

    protected View createHeaderView() {
        return null;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The container is passed only for layout parameters; the view is not attached here.
        View view = inflater.inflate(R.layout.base_recyclerframent_layout, container, false);
        return view;
    }

    public void initViews(View rootView) {
        baseRecyclerView = (RecyclerView) rootView.findViewById(R.id.baseRecyclerView);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        progiressbar = (ProgressBar) rootView.findViewById(R.id.progiressbar);
        container = (FrameLayout) rootView.findViewById(R.id.container);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads the first page (isLoadMore false).
                loadData(false);
            }
        });
    }

    private View createEmptyView() {
        // Inflated with no parent and hidden; the getParent checks in the error methods depend on
        // the adapter having attached it.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_list_empty, null);
        emptyView.setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        adapter = createAdapter();
        if (adapter == null) {
            throw new IllegalStateException("adapter not be null");
        }
        baseRecyclerView.setLayoutManager(createLayoutManager());
        // Fixed size is enabled whenever a decoration or a header is present.
        if (createItemDecoration() != null) {
            baseRecyclerView.setHasFixedSize(true);
            baseRecyclerView.addItemDecoration(createItemDecoration());
        }
        headerView = createHeaderView();
        if (headerView != null) {
            baseRecyclerView.setHasFixedSize(true);
            // The header is given to the adapter through a_5.
            adapter.a_5(headerView);
        }
        adapter.setEmptyView(createEmptyView());
        baseRecyclerView.setAdapter(adapter);
        // Callback registered with the recycler view that asks the subclass for the next page.
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void fQ() {
                loadData(true);
            }
        }, baseRecyclerView);

        // The first page is requested on every view creation, before the item-click listener is
        // registered.
        refreshData();

        adapter.a(new BaseQuickAdapter.d_2() {
            @Override
            public void b(BaseQuickAdapter has, View view, int position) {
                onItemClick(has, view, position);
            }
        });
    }

    abstract public void loadData(boolean isLoadMore);

    protected void onItemClick(BaseQuickAdapter has, View view, int position) {
        // The clicked position indexes the adapter's y() list and is cast to T without checking;
        // null items are ignored.
        Object item = has.y().get(position);
        if (item != null) {
            onItemSelected((T) item);
        }
    }

    protected void onItemSelected(T item) {

    }


    public void refreshData() {
        loadData(false);
    }

    @Override
    public void showItems(List<T> coinFlows, boolean isLoadMore, boolean canLoadMore) {
        // The refresh spinner and progress bar are cleared before anything else, even if the
        // adapter is missing.
        swipeContainer.setRefreshing(false);
        progiressbar.setVisibility(View.GONE);
        if (adapter == null) {
            return;
        }
        // An empty first page shows showError with a fixed message and icon 0, giving the
        // empty_blocked image and no reload button; any other result hides the empty view.
        if (!isLoadMore && coinFlows.isEmpty()) {
            showError("空数据", 0);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // A later page goes through b(list), while a first page goes through t(list) followed by
        // b(recyclerView); both then call fJ() when canLoadMore is true and an(true) otherwise.
        if (isLoadMore) {
            adapter.b(coinFlows);

            if (canLoadMore) {
                adapter.fJ();
            } else {
                adapter.an(true);
            }
        } else {
            adapter.t(coinFlows);
            adapter.b(baseRecyclerView);
            if (canLoadMore) {
                adapter.fJ();
            } else {
                adapter.an(true);
            }
        }
    }

    @Override
    public void showResult(boolean isLoadMore, int status, String errorString) {
        // A first-page failure shows the error view with a reload button and, because icon is 0,
        // the network-error image; a load-more failure calls fK() and keeps the empty view hidden.
        if (!isLoadMore) {
            swipeContainer.setRefreshing(false);
            showErrorView(errorString, 0);
        } else {
            adapter.fK();
            emptyView.setVisibility(View.GONE);
        }
        progiressbar.setVisibility(View.GONE);
    }

    public boolean isNetworkNone() {
        // True when the application reports NETWORK_NONE.
        return MyApplication.getInstance().getNetworkType() == NetWorkStatusService.NETWORK_NONE;
    }

    @Override
    public void showMessage(String message) {
        // The toast is suppressed while the fragment is detached or hidden.
        if (!isDetached() && !isHidden())
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void hideEmptyView() {
        // Only acts once the empty view has been placed in a parent.
        if (emptyView != null && emptyView.getParent() != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike showError, this keeps the reload button visible, wired to refreshData, and its
     * default icon is empty_net_workerror; each call sets a new click listener.
     */
    public void showErrorView(String msg, int icon) {
        if (emptyView != null && emptyView.getParent() != null) {
            emptyView.setVisibility(View.VISIBLE);
            ImageView errorImage = (ImageView) emptyView.findViewById(R.id.error_img);
            TextView errorTitle = (TextView) emptyView.findViewById(R.id.error_title);
            errorTitle.setText(msg);
            if (icon == 0) {
                errorImage.setImageResource(R.drawable.empty_net_workerror);
            } else {
                errorImage.setImageResource(icon);
            }
            TextView reloadView = (TextView) emptyView.findViewById(R.id.tv_error_reload);
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
        }
    }

    @Override
    public void showError(String message, int icon) {
        // Shows the message with the reload button hidden, so the user cannot retry from here;
        // icon 0 selects empty_blocked.
        if (emptyView != null && emptyView.getParent() != null) {
            emptyView.setVisibility(View.VISIBLE);
            ImageView errorImage = (ImageView) emptyView.findViewById(R.id.error_img);
            TextView errorTitle = (TextView) emptyView.findViewById(R.id.error_title);
            TextView reloadView = (TextView) emptyView.findViewById(R.id.tv_error_reload);
            reloadView.setVisibility(View.GONE);
            errorTitle.setText(message);
            if (icon == 0) {
                errorImage.setImageResource(R.drawable.empty_blocked);
            } else {
                errorImage.setImageResource(icon);
            }
        }
    }
}
