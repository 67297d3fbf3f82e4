/*
 * Shows one of two lists of AngelUserInfo for a target user and lets the current user delete
 * entries from their own non-isSelf list. onAttach reads the flag and id that newInstance put in
 * the arguments. Every later step branches on those two values: which presenter load runs, which
 * id a row resolves to, which empty message shows, and whether rows can be deleted.
 */
package com.evtatro.tosipai.ui.home.mine.anger;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.ui.base.basemvplist.BaseMvpListFragment;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.mine.anger.adapter.AngelListAdapter;
import com.evtatro.tosipai.ui.home.mine.anger.presenter.AngelListPresenter;
import com.evtatro.tosipai.ui.home.mine.anger.presenter.AngelListView;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;

public class AngelListFragment extends BaseMvpListFragment<AngelUserInfo, AngelListView, AngelListPresenter> implements AngelListView {
    /**
     * True for the first pager page, where it picks loadAngelList and fromid; false picks
     * loadBeAngelList and toid.
     */
    private boolean isSelf = false;
    private String targetId = "";
    /**
     * True when targetId is not the current user's id; it blocks deletion and picks the
     * third-person messages.
     */
    private boolean isTargetOther = false;

    /**
     * These argument keys must match the ones read in onAttach.
     */
    public static AngelListFragment newInstance(boolean is_self, String str) {
        AngelListFragment angelListFragment = new AngelListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAngerSelf", is_self);
        bundle.putString("targetid", str);
        angelListFragment.setArguments(bundle);
        return angelListFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.isSelf = getArguments().getBoolean("isAngerSelf");
        this.targetId = getArguments().getString("targetid");
        // isTargetOther is true whenever targetId differs from the user id. A null targetId
        // throws here.
        if (this.targetId.equals(MyApplication.getInstance().getUserIdString())) {
            this.isTargetOther = false;
        } else {
            this.isTargetOther = true;
        }
    }

    @Override
    public BaseQuickAdapter<AngelUserInfo, ? extends BaseViewHolder> createAdapter() {
        return new AngelListAdapter();
    }

    @Override
    public AngelListPresenter createPresenter() {
        return new AngelListPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // For row i, this does nothing and returns false on lists that cannot be edited; otherwise
        // it asks to delete that row and returns true.
        this.adapter.a(new BaseQuickAdapter.e_2() {
            @Override
            public boolean b(final BaseQuickAdapter baseQuickAdapter, View view2, int i) {
                // Only the own list of guarded users can be edited
                if (AngelListFragment.this.isSelf || AngelListFragment.this.isTargetOther) {
                    return false;
                }
                final AngelUserInfo angelUserInfo = (AngelUserInfo) baseQuickAdapter.y().get(i);
                AngelListFragment.this.showDeleteDialog(i, AngelListFragment.this.resolveUserId(angelUserInfo));
                return true;
            }
        });
        // Rows on every list open the profile of the id that resolveUserId picks, so toid 1024
        // becomes the string extra "1024".
        this.adapter.a(new BaseQuickAdapter.d_2() {
            @Override
            public void b(BaseQuickAdapter baseQuickAdapter, View view2, int i) {
                AngelUserInfo angelUserInfo = (AngelUserInfo) baseQuickAdapter.y().get(i);
                Intent intent = new Intent(AngelListFragment.this.getActivity(), UserinfoActivityNew.class);
                intent.putExtra("user_id", "" + AngelListFragment.this.resolveUserId(angelUserInfo));
                AngelListFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * i and j reach deleteAngel2 only from the positive button; the negative button just dismisses
     * the dialog.
     */
    public void showDeleteDialog(final int i, final long j) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除ID" + j);
        builder.setMessage("删除之后,对方也无法在守护列表中看到你");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                AngelListFragment.this.getPresenter().deleteAngel2(i, j);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * A null entry yields 0, so a profile click on it would send "0".
     */
    public long resolveUserId(AngelUserInfo angelUserInfo) {
        if (angelUserInfo == null) {
            return 0L;
        }
        if (this.isSelf) {
            return angelUserInfo.fromid;
        }
        return angelUserInfo.toid;
    }

    /**
     * Both arguments are ignored: the text comes from the four-way choice on isTargetOther and
     * isSelf, and the icon is always empty_blocked.
     */
    @Override
    public void showError(String str, int i) {
        if (this.isTargetOther) {
            if (this.isSelf) {
                str = "还没有人守护Ta";
            } else {
                str = "Ta还没有守护别人";
            }
        } else if (this.isSelf) {
            str = "还没有人守护你";
        } else {
            str = "你还没有守护别人";
        }
        super.showError(str, R.drawable.empty_blocked);
    }

    @Override
    public void loadData(boolean isLoadMore) {
        // targetId goes to both calls, so another user's lists load the same way as the current
        // user's.
        if (this.isSelf) {
            getPresenter().loadAngelList(isLoadMore, this.targetId);
        } else {
            getPresenter().loadBeAngelList(isLoadMore, this.targetId);
        }
    }

    @Override
    public void onAngelDeleted(int i) {
        // Removes by position, so i must still name the row the dialog was opened for;
        // notifyItemRemoved updates only that row.
        if (this.adapter != null) {
            this.adapter.y().remove(i);
            this.adapter.notifyItemRemoved(i);
        }
    }
}
