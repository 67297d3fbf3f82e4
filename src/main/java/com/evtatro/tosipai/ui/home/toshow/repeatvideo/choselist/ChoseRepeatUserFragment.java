package com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.ui.base.basemvplist.BaseMvpListFragment;
import com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist.adapter.ChoseRepeatUserAdapter;
import com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist.presenter.ChoseRepeatUserPresenter;
import com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist.presenter.ChoseRepeatUserView;

import java.util.HashMap;
import java.util.List;

/**
 * 转发对象列表：守护自己的用户(getMassAngelList，分页)，没有守护者时列出 7 天内的新用户。
 * 点一行勾选/取消，选中数量通过 OnCheckedCountListener 告诉宿主。
 */
public class ChoseRepeatUserFragment extends BaseMvpListFragment<AngelUserInfo, ChoseRepeatUserView, ChoseRepeatUserPresenter>
        implements ChoseRepeatUserView {

    public interface OnCheckedCountListener {
        void onCheckedCountChanged(int count);
    }

    private ChoseRepeatUserAdapter choseAdapter;
    private boolean newUsersShown = false;

    public static ChoseRepeatUserFragment newInstance(HashMap<Integer, String> checkUser) {
        ChoseRepeatUserFragment fragment = new ChoseRepeatUserFragment();
        Bundle args = new Bundle();
        args.putSerializable("checkUser", checkUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ChoseRepeatUserPresenter createPresenter() {
        return new ChoseRepeatUserPresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseQuickAdapter<AngelUserInfo, ? extends BaseViewHolder> createAdapter() {
        choseAdapter = new ChoseRepeatUserAdapter(this);
        if (getArguments() != null && getArguments().getSerializable("checkUser") != null) {
            choseAdapter.setCheckedIds(new HashMap<Integer, String>((HashMap<Integer, String>) getArguments().getSerializable("checkUser")));
        }
        return choseAdapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 勾选框只显示状态，勾选由整行点击完成
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.baseRecyclerView);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                View box = child.findViewById(R.id.cb_repeat_video);
                if (box != null) {
                    box.setClickable(false);
                    box.setFocusable(false);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
        onCheckedCountChanged(choseAdapter.getCheckedCount());
    }

    @Override
    public void loadData(boolean isLoadMore) {
        if (newUsersShown) {
            getPresenter().load7DayNewUsers();
        } else {
            getPresenter().loadAngelList(isLoadMore, "");
        }
    }

    @Override
    public void showItems(List<AngelUserInfo> items, boolean isLoadMore, boolean hasMore) {
        // 没有人守护自己时改为列出 7 天内的新用户
        if (!isLoadMore && items.isEmpty() && !newUsersShown) {
            newUsersShown = true;
            getPresenter().load7DayNewUsers();
            return;
        }
        super.showItems(items, isLoadMore, hasMore);
    }

    @Override
    protected void onItemClick(BaseQuickAdapter has, View view, int position) {
        AngelUserInfo item = choseAdapter.getItem(position);
        if (item != null) {
            boolean checked = choseAdapter.getCheckedIds().containsKey(position);
            choseAdapter.updateChecked(!checked, position, String.valueOf(item.fromid));
        }
    }

    /** 全部选中；已经全选时清空 */
    public void toggleSelectAll() {
        if (choseAdapter.isAllSelected()) {
            choseAdapter.clearSelection();
            onCheckedCountChanged(0);
        } else {
            choseAdapter.selectAll();
        }
    }

    public int getCheckedCount() {
        return choseAdapter.getCheckedCount();
    }

    public String getCheckedIdsString() {
        return choseAdapter.getCheckedIdsString();
    }

    public HashMap<Integer, String> getCheckedIds() {
        return choseAdapter.getCheckedIds();
    }

    public void onCheckedCountChanged(int count) {
        if (getActivity() instanceof OnCheckedCountListener) {
            ((OnCheckedCountListener) getActivity()).onCheckedCountChanged(count);
        }
    }
}
