/*
 * Fills two-column user cards for a video chat list. Each UserInfo is shown with its avatar, name,
 * idle or busy status, gender and age badge, a per-minute price for female users, VIP styling and
 * level. The constructor records the spacing in static fields that every holder reads when it is
 * created, sizing its card from the screen width. So the adapter must be constructed before any
 * holder exists, and the last constructed instance decides the card size.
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

public class LikeVideoChatUserAdapter extends BaseQuickAdapter<UserInfo, LikeVideoChatUserAdapter.LikeVideoChatUserHolder> implements AlbumVisibilityListener {

    /**
     * Caller-supplied spacing in pixels, stored statically and read in the holder constructor.
     */
    public static int divider;
    /**
     * Height added under the square image, from 56 dp converted to pixels.
     */
    public static int cardExtraHeight = 0;

    public LikeVideoChatUserAdapter(Context context,int dimen) {
        super(R.layout.item_like_video_chat_new_adapter);
        divider = dimen;
        cardExtraHeight = DensityUtil.dip2px(context, 56);
    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    protected void convert(LikeVideoChatUserHolder holder, UserInfo info) {
        // Loads the avatar center-cropped with a loading placeholder and caches the original image
        // on disk.
        Glide.with(mContext)
                .load(info.image_url)
                .placeholder(R.drawable.small_emptyloading)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(holder.avatar);
        holder.nameText.setText(info.nickname);

        // Only is_videoing 0 counts as free; every other value shows the busy dot and busy text.
        if (info.is_videoing == 0) {
            holder.onlineStatusText.setText("空闲");
            holder.statusView.setBackgroundResource(R.drawable.circle_free);
        } else {
            holder.statusView.setBackgroundResource(R.drawable.circle_busy);
            holder.onlineStatusText.setText("忙线");
        }

        // Female users get a price of video_unit_money times 60 per minute, so a unit of 2 shows
        // 120 before the suffix. Other users get empty text so a recycled card shows no stale
        // price. The icon drawable is fetched from resources on every bind.
        if(info.gender.equals("female")){
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_gender_female), null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
            holder.videoPriceText.setText(info.video_unit_money*60+"鲜花/分钟");
        }else{
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_gender_male), null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
            holder.videoPriceText.setText("");
        }
        // Prefixing an empty string turns the numeric age into text; an int passed straight to
        // setText would be read as a string resource id.
        holder.tvGenderAge.setText(""+info.age);
        if (info.vip_mark == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(ColorUtil.getColor(mContext, R.color.vip));
        } else {
            holder.nameText.setTextColor(ColorUtil.getColor(mContext, R.color.txt_new_title));
            holder.vipIcon.setVisibility(View.GONE);
        }
        // The level is shown as Lv. followed by grade_value, so 12 gives Lv.12.
        holder.liveValueText.setText("Lv."+info.grade_value);
    }


    /**
     * The card is sized here rather than in convert, so its size is set only once, when the holder
     * is created.
     */
    public static class LikeVideoChatUserHolder extends BaseViewHolder {
        TextView liveValueText, videoPriceText, onlineStatusText, tvGenderAge;
        ImageView avatar, vipIcon;
        View statusView;
        LinearLayout cardContent;
        TextView nameText;

        public LikeVideoChatUserHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv1);
            cardContent = view.findViewById(R.id.ll_card_content);
            vipIcon = view.findViewById(R.id.iv_vip1);

            statusView = view.findViewById(R.id.view_status1);
            nameText = view.findViewById(R.id.tvName1);
            liveValueText = view.findViewById(R.id.tv_live_value1);
            videoPriceText = view.findViewById(R.id.tv_video_chat_price1);
            onlineStatusText = view.findViewById(R.id.tv_online_status1);
            tvGenderAge = view.findViewById(R.id.tvGenderAge);

            // The null checks let layouts without the card container or its params skip sizing.
            // With screenWidth 720 and divider 8, the card is 360 - 24 = 336 wide and 336 +
            // cardExtraHeight tall.
            if (cardContent != null && cardContent.getLayoutParams() != null) {
                cardContent.getLayoutParams().width = MyApplication.screenWidth / 2 - divider * 3;
                cardContent.getLayoutParams().height = MyApplication.screenWidth / 2 - divider * 3 + cardExtraHeight;
            }
        }
    }
}
