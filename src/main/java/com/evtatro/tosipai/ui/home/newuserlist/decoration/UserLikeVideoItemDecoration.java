package com.evtatro.tosipai.ui.home.newuserlist.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a grid: every cell gets the same gap (in px) around it, the outer edges
 * included. With hasHeader the first adapter item is a full-width header that gets no gap and
 * is not counted as a cell.
 */
public class UserLikeVideoItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean hasHeader;

    public UserLikeVideoItemDecoration(int space, boolean hasHeader) {
        this.space = space;
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || (hasHeader && position == 0)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int index = hasHeader ? position - 1 : position;
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = index % spanCount;
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.top = index < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
