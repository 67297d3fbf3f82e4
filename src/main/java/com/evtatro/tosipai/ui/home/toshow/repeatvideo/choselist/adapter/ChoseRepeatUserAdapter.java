/*
 * Backs a checkable list of users to pick from, showing each user's round avatar, nickname and
 * last-online time beside a checkbox. Selections live in checkedIds, a map from adapter position
 * to the user's fromid as text. selectAll, clearSelection and updateChecked change it and refresh
 * the list, and convert reads it back so each recycled row shows the right check state.
 * updateChecked also reports the new selected count to the owning fragment, and
 * getCheckedIdsString turns the map into a comma-separated id list.
 */
package com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist.ChoseRepeatUserFragment;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;
import com.evtatro.tosipai.util.RelativeTime;

import java.util.Collection;
import java.util.HashMap;

public class ChoseRepeatUserAdapter extends BaseQuickAdapter<AngelUserInfo, ChoseRepeatUserAdapter.RepeteVideoHolder> {

    private ChoseRepeatUserFragment fragment;
    /**
     * Keyed by adapter position and valued by the fromid as text, so its size is the selected
     * count.
     */
    private HashMap<Integer, String> checkedIds = new HashMap<>();

    public ChoseRepeatUserAdapter(ChoseRepeatUserFragment fragment) {
        super(R.layout.item_repete_video_layout);
        this.fragment = fragment;
    }

    public HashMap<Integer, String> getCheckedIds() {
        return checkedIds;
    }

    /**
     * Replaces the whole map, and later updateChecked calls lock on this new instance.
     */
    public void setCheckedIds(HashMap<Integer, String> checkedIds) {
        this.checkedIds = checkedIds;
    }

    // 全选
    public void selectAll() {
        int count = getData().size();
        for (int i = 0; i < count; i++) {
            //设置选中
            updateChecked(true, i, String.valueOf(getItem(i).fromid));
        }
        notifyDataSetChanged();
    }

    // 清空所有选中项
    public void clearSelection() {
        checkedIds.clear();
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // True only for a non-empty list whose selection covers every row, e.g. 3 checked of 3; an
        // empty list is never all selected.
        return (checkedIds != null && !getData().isEmpty()) && (getCheckedCount() >= getData().size());
    }

    /**
     * 设置复选框的选中项操作
     */
    public void updateChecked(boolean checked, int position, String uid) {
        // Unchecking a stored position removes it, and checking stores or overwrites its uid.
        synchronized (checkedIds) {
            if (checkedIds.containsKey(position) && !checked) {
                checkedIds.remove(position);
            } else if (checked || !checkedIds.containsKey(position)) {
                checkedIds.put(position, uid);
            }
        }
        notifyDataSetChanged();
        if (fragment != null) {
            fragment.onCheckedCountChanged(checkedIds.size());
        }
    }

    // 将需要重播的id用","分开
    public String getCheckedIdsString() {
        String idStr = "";
        if (!checkedIds.isEmpty()) {
            Collection<String> values = checkedIds.values();
            StringBuilder sb = new StringBuilder();
            for (String value : values) {
                sb.append(value).append(",");
            }
            // Drops the trailing comma, so {0:"12", 2:"40"} gives "12,40", in the map's iteration
            // order.
            idStr = sb.toString().substring(0, sb.length() - 1);
        }
        return idStr;
    }


    /**
     * 计算出被选中的数量
     */
    public int getCheckedCount() {
        //没有选中项时返回 0
        if (checkedIds.isEmpty()) {
            return 0;
        }
        return checkedIds.size();
    }

    @Override
    protected void convert(RepeteVideoHolder helper, AngelUserInfo item) {
        Glide.with(mContext).load(item.image_url)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).error(R.drawable.head_load_error).placeholder(R.drawable.head_load_error)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(mContext)})
                .into((ImageView) helper.avatarView);

        helper.nameView.setText(item.nickname);
        helper.idView.setText("" + RelativeTime.format(item.date_lastonline));
        // Both branches are needed because rows are recycled and would otherwise keep a previous
        // row's check state.
        if (checkedIds.containsKey(helper.getAdapterPosition())) {
            helper.checkBox.setChecked(true);
        } else {
            helper.checkBox.setChecked(false);
        }
    }

    public static class RepeteVideoHolder extends BaseViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView idView;
        public android.support.v7.widget.AppCompatCheckBox checkBox;

        public RepeteVideoHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            checkBox = (android.support.v7.widget.AppCompatCheckBox) itemView.findViewById(R.id.cb_repeat_video);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            idView = (TextView) itemView.findViewById(R.id.tv_id);
        }
    }


}
