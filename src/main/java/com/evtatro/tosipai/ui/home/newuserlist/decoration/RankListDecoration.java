package com.evtatro.tosipai.ui.home.newuserlist.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Ranking list: a 1 dp gap below every row.
 */
public class RankListDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public RankListDecoration(Context context) {
        space = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
    }
}
