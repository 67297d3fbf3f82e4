/*
 * Renders a flower ranking list in which each row gets a circular avatar, gender badge, nickname
 * colored by VIP status, a sent or received flower count and a level. The row's position decides
 * how its rank is shown: the first three positions get medal and avatar-frame images with
 * highlighted count text, and later positions get a number. The isReceived flag passed at
 * construction picks the wording of the count for the whole list. Gender icons are loaded once and
 * shared by all rows.
 */
package com.evtatro.tosipai.ui.home.newuserlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;
import com.evtatro.tosipai.util.ColorUtil;
import com.evtatro.tosipai.util.UrlConfig;

public class RankListAdapter extends BaseQuickAdapter<UserInfo, RankListAdapter.AngelListHolder> implements AlbumVisibilityListener {

    /**
     * Fixed at construction: true labels the counts as flowers received, false as flowers sent.
     */
    boolean isReceived;
    private Drawable maleIcon, femaleIcon;

    public RankListAdapter(Context context, boolean isReceived) {
        super(R.layout.item_ranklist_layout);
        this.isReceived = isReceived;

        maleIcon = context.getResources().getDrawable(R.drawable.ic_gender_male);
        femaleIcon = context.getResources().getDrawable(R.drawable.ic_gender_female);

    }

    @Override
    public void setEditable(boolean editable) {

    }


    /**
     * Binds one row. The avatar URL is expanded by UrlConfig.getFullUrl and drawn through
     * CircleTransform, with the error image also used as the placeholder. The rank comes from the
     * holder's adapter position at bind time, not from the data, so the order of the list is the
     * ranking.
     */
    @Override
    protected void convert(AngelListHolder holder, UserInfo model) {


        //头像加载
        Glide.with(mContext)
                .load(UrlConfig.getFullUrl(model.image_url))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.head_load_error)
                .placeholder(R.drawable.head_load_error)
                .transform(new CircleTransform(mContext))
                .into(holder.iconView);

        // Anything other than exactly "female" gets the male icon and background.
        if(model.gender.equals("female")){
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(femaleIcon, null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
        }else{
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(maleIcon, null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
        }
        //用户昵称
        holder.leaveText.setText(model.nickname);
        // Only vip_mark 1 colors the nickname; the else branch resets the color for reused rows.
        if (model.vip_mark == 1) {
            holder.leaveText.setTextColor(ColorUtil.getColor(mContext, R.color.vip));
        } else {
            holder.leaveText.setTextColor(ColorUtil.getColor(mContext, R.color.txt_new_title));
        }
        
        // The count sits in the middle of the received or sent phrase, so flowers 35 shows 35
        // between the two Chinese parts.
        if (isReceived) {
            holder.timeText.setText("收到鲜花" + model.flowers + "朵");
        } else {
            holder.timeText.setText("送出鲜花" + model.flowers + "朵");
        }
        //排行名次
        int sort = holder.getAdapterPosition();
        // Positions 0 to 2 are the top three: the number is hidden, the medal and frame are shown,
        // and the count takes the VIP color. Position 0 gets the first medal, 1 the second and 2
        // the third.
        if(sort<=2){
            holder.sortNumText.setVisibility(View.GONE);
            holder.sortImage.setVisibility(View.VISIBLE);
            holder.topAvatarImage.setVisibility(View.VISIBLE);
            if(sort==0){
                holder.sortImage.setImageResource(R.drawable.live_top1);
                holder.topAvatarImage.setImageResource(R.drawable.live_ic_head1);
            }else if(sort==1){
                holder.sortImage.setImageResource(R.drawable.live_top2);
                holder.topAvatarImage.setImageResource(R.drawable.live_ic_head2);
            }else if(sort==2){
                holder.sortImage.setImageResource(R.drawable.live_top3);
                holder.topAvatarImage.setImageResource(R.drawable.live_ic_head3);
            }
            holder.timeText.setTextColor(ColorUtil.getColor(mContext, R.color.vip));
        }else{
            // From position 3 on, the medal views are hidden and the number is shown one-based, so
            // position 3 displays 4. The count color goes back to grey because a reused row may
            // have been a top-three row.
            holder.sortNumText.setVisibility(View.VISIBLE);
            holder.sortImage.setVisibility(View.GONE);
            holder.topAvatarImage.setVisibility(View.GONE);
            holder.sortNumText.setText(""+(sort+1));
            holder.timeText.setTextColor(Color.parseColor("#a4a4a4"));
        }

        //用户等级
        holder.liveValueText.setText("Lv."+model.grade_value);
    }


    /**
     * Caches the row's views at creation; it does not resize any of them.
     */
    public static class AngelListHolder extends BaseViewHolder {
        TextView liveValueText, sortNumText;
        TextView tvGenderAge;
        TextView timeText;
        ImageView iconView, sortImage, topAvatarImage;
        TextView leaveText;
        public AngelListHolder(View view) {
            super(view);
            liveValueText = view.findViewById(R.id.tv_live_value1);
            sortNumText = view.findViewById(R.id.tv_sort_num);
            sortImage = view.findViewById(R.id.tv_sort_image);
            topAvatarImage = view.findViewById(R.id.iv_avatar_top_round);
            tvGenderAge = view.findViewById(R.id.tvGenderAge);
            timeText = view.findViewById(R.id.tv_time);
            iconView = view.findViewById(R.id.icon);
            leaveText = view.findViewById(R.id.tv_user_leave);

        }
    }
}
