/*
 * Fills two-column grid cards from UserInfo records. Each holder sizes its card from half the
 * screen width minus three spacings, plus a fixed extra height. convert binds the avatar, name,
 * gender and age badge, VIP styling and level. The spacing and extra height are static fields
 * written by the constructor, so the latest constructed adapter sets the size used by holders
 * created afterwards. The layout's price view is hidden on every bind.
 */
package com.evtatro.tosipai.ui.home.newuserlist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.util.ColorUtil;

public class UserGridAdapter extends BaseQuickAdapter<UserInfo, UserGridAdapter.UserGridAdapterHolder> implements AlbumVisibilityListener {

    /**
     * Caller-supplied spacing in pixels, read by each holder when it is created.
     */
    public static int divider;
    /**
     * Height added under the square image, from 56 dp converted to pixels.
     */
    public static int cardExtraHeight = 0;
    public UserGridAdapter(Context context, int dimen) {
        super(R.layout.item_user_grid_layout);
        divider = dimen;
        cardExtraHeight = DensityUtil.dip2px(context, 56);
    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    protected void convert(UserGridAdapterHolder holder, UserInfo info) {
        // Loads the avatar center-cropped with a placeholder while loading, caching the original
        // download on disk.
        Glide.with(mContext)
                .load(info.image_url)
                .placeholder(R.drawable.small_emptyloading)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(holder.avatar);
        holder.nameText.setText(info.nickname);

        // Anything other than exactly "female" gets the male icon and background, and both
        // branches set both for recycled cards.
        if(info.gender.equals("female")){
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_gender_female), null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
        }else{
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_gender_male), null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
        }
        // The empty-string prefix turns the age into text rather than a resource id.
        holder.tvGenderAge.setText(""+info.age);
        // Only vip_mark 1 shows the icon and VIP name color; other values reset both.
        if (info.vip_mark == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(ColorUtil.getColor(mContext, R.color.vip));
        } else {
            holder.nameText.setTextColor(ColorUtil.getColor(mContext, R.color.txt_new_title));
            holder.vipIcon.setVisibility(View.GONE);
        }
        // Hidden on every bind, so the price area never appears in this grid and GONE frees its
        // space.
        holder.videoPriceText.setVisibility(View.GONE);
        holder.liveValueText.setText("Lv."+info.grade_value);
    }


    public static class UserGridAdapterHolder extends BaseViewHolder {
        ImageView avatar;
        LinearLayout cardContent;
        TextView nameText, liveValueText, videoPriceText;
        TextView tvGenderAge;
        ImageView vipIcon;

        public UserGridAdapterHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv1);
            cardContent = view.findViewById(R.id.ll_card_content);
            vipIcon = view.findViewById(R.id.iv_vip1);

            nameText = view.findViewById(R.id.tvName1);
            liveValueText = view.findViewById(R.id.tv_live_value1);
            videoPriceText = view.findViewById(R.id.tv_video_chat_price1);
            tvGenderAge = view.findViewById(R.id.tvGenderAge);

            // With screenWidth 1080 and divider 12, the card is 540 - 36 = 504 wide and 504 +
            // cardExtraHeight tall; the sizing is skipped when the container or its params are
            // missing.
            if (cardContent != null && cardContent.getLayoutParams() != null) {
                cardContent.getLayoutParams().width = MyApplication.screenWidth / 2 - divider * 3;
                cardContent.getLayoutParams().height = MyApplication.screenWidth / 2 - divider * 3+cardExtraHeight;
            }
        }
    }
}
