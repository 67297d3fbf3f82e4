/*
 * Shows a paged list of comments with pull-to-refresh and load-more, and opens the commented show
 * when a row is tapped. The fragment creates a ShowCommentsPresenter through Mosby and asks it for
 * the first page in onViewCreated. Results come back through the ShowCommentsView callbacks
 * showComments and onLoadError. The isLoadMore flag travels with each request and returns with its
 * result, choosing how the adapter is updated. initViews must run before any callback touches the
 * views, and onViewCreated calls it first.
 */
package com.evtatro.tosipai.ui.home.mine.comment;

import android.app.Activity;
import android.content.Intent;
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
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.bean.ShowVerticalModel;
import com.evtatro.tosipai.http.data.video.ShowComment;
import com.evtatro.tosipai.ui.home.mine.anger.adapter.AngelDecoration;
import com.evtatro.tosipai.ui.home.mine.comment.mvp.ShowCommentsPresenter;
import com.evtatro.tosipai.ui.home.mine.comment.mvp.ShowCommentsView;
import com.evtatro.tosipai.ui.home.mine.comment.adapter.ShowCommentAdapter;
import com.evtatro.tosipai.ui.home.toshow.showverticalpage.ShowVerticalPageActivity;
import com.evtatro.tosipai.ui.util.voice.quick.VoicePlayQuickListener;

import java.util.List;

public class ShowCommentsFragment extends MvpFragment<ShowCommentsView, ShowCommentsPresenter> implements ShowCommentsView {
    /**
     * Looked up in initViews from the inflated layout; these stay null until onViewCreated has
     * run.
     */
    RecyclerView baseRecyclerView;

    SwipeRefreshLayout swipeContainer;
    ProgressBar progiressbar;

    FrameLayout container;

    /**
     * Created in onViewCreated; showComments and showEmptyView skip adapter work while it is still
     * null.
     */
    private ShowCommentAdapter adapter;

    /**
     * Passes an empty argument bundle; nothing in the fragment reads arguments.
     */
    public static ShowCommentsFragment newInstance() {
        Bundle args = new Bundle();
        ShowCommentsFragment fragment = new ShowCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.base_recyclerframent_layout, container, false);
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    public void initViews(View view) {
        baseRecyclerView = (RecyclerView) view.findViewById(R.id.baseRecyclerView);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        progiressbar = (ProgressBar) view.findViewById(R.id.progiressbar);
        container = (FrameLayout) view.findViewById(R.id.container);
    }

    @Override
    public ShowCommentsPresenter createPresenter() {
        return new ShowCommentsPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        adapter = new ShowCommentAdapter(getContext());


        // Pull-to-refresh reloads from the first page, which resets the presenter's page counter
        // to 1.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(false);
            }
        });

        baseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        baseRecyclerView.addItemDecoration(new AngelDecoration(getContext()));
        baseRecyclerView.setAdapter(adapter);
        // The callback registered here requests the next page with isLoadMore true.
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void fQ() {
                loadComments(true);
            }
        }, baseRecyclerView);

        // Initial load of the first page; the result arrives later through showComments or
        // onLoadError.
        loadComments(false);

        adapter.a(new BaseQuickAdapter.d_2() {
            @Override
            public void b(BaseQuickAdapter adapter, View view, int position) {
                // The item at the tapped position is cast to ShowComment, and
                // ShowVerticalPageActivity opens on its show_id with autoplay off and the comment
                // section requested.
                ShowComment comment = (ShowComment) adapter.y().get(position);
                Intent intent = new Intent(getActivity(), ShowVerticalPageActivity.class);
                ShowVerticalModel model = new ShowVerticalModel(false);
                model.setNowShowid(comment.show_id);
                model.setAutoPlay(false);
                model.setNeedComment(true);
                intent.putExtra("verticalModel", model);
                startActivity(intent);
            }
        });
        showEmptyView();
    }

    /**
     * Builds a placeholder with the empty-comments icon and the title 还没有评论 ("no comments yet")
     * for the adapter. It calls getActivity(), so it relies on the fragment being attached, as it
     * is when called from onViewCreated.
     */
    public void showEmptyView() {
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_list_empty, null);
        ImageView error_img = (ImageView) emptyView.findViewById(R.id.error_img);
        TextView error_title = (TextView) emptyView.findViewById(R.id.error_title);
        error_title.setText("还没有评论");
        error_img.setImageResource(R.drawable.empty_coment);
        if (adapter != null) {
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Delegates to the presenter, which owns the page number; false restarts at page 1.
     */
    public void loadComments(boolean isLoadMore) {
        getPresenter().loadComments(isLoadMore);
    }


    @Override
    public void showComments(List<ShowComment> itemList, boolean isLoadMore, boolean hasNext) {
        // Both the refresh spinner and the initial progress bar are cleared on every result,
        // whichever kind of load produced it.
        swipeContainer.setRefreshing(false);
        progiressbar.setVisibility(View.GONE);
        if (adapter != null) {
            // Load-more and first-page results take different adapter calls, and only the
            // first-page path also hands over the RecyclerView. In both paths hasNext, which the
            // presenter derives from the page size, selects the follow-up call.
            if (isLoadMore) {
                adapter.b(itemList);
                if (hasNext)
                    adapter.fJ();
                else
                    adapter.an(true);

            } else {
                adapter.t(itemList);
                adapter.b(baseRecyclerView);
                if (hasNext)
                    adapter.fJ();
                else
                    adapter.an(true);
            }
        }
    }

    @Override
    public void onLoadError(boolean isLoadMore, int errCode, String errMessage) {
        // A failed first-page load only needs the refresh spinner stopped, while a failed
        // load-more is reported to the adapter instead. The progress bar is hidden in either case.
        if (!isLoadMore) {
            swipeContainer.setRefreshing(false);
        } else {
            adapter.fK();
        }
        progiressbar.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a voice clip started from a list row, so playback does not continue after the
        // fragment is destroyed; this playing state is static and shared with the adapter's voice
        // rows.
        if (VoicePlayQuickListener.currentListener!=null){
            if (VoicePlayQuickListener.isPlaying)
                VoicePlayQuickListener.currentListener.stopPlaying();
        }
    }
}
