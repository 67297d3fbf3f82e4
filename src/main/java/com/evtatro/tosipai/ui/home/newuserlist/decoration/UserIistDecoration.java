package com.evtatro.tosipai.ui.home.newuserlist.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list: a gap of the given px below every row.
 */
public class UserIistDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public UserIistDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
    }
}
