/*
 * Binds UserInfo records to two-column grid cards in a RecyclerView through BaseQuickAdapter. The
 * constructor stores the spacing and extra card height in static fields, and each new holder reads
 * them with the screen width to size its card. convert then fills a holder with avatar, name,
 * gender badge, verification tag and VIP styling. The gender icons are loaded once in the
 * constructor and shared by every bound row. Because the size fields are static, holders created
 * after a newer adapter of this class is built use that adapter's values.
 */
package com.evtatro.tosipai.ui.home.newuserlist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class HotUserAdapter extends BaseQuickAdapter<UserInfo, HotUserAdapter.LikeVideoChatUserHolder> implements AlbumVisibilityListener {

    /**
     * Spacing in pixels, as passed by the caller; the card width takes three of these away from
     * half the screen.
     */
    public static int divider;
    /**
     * Extra card height below the square image area, set from 56 dp in the constructor; it stays
     * zero until an adapter is built.
     */
    public static int cardExtraHeight = 0;
    /**
     * Loaded once per adapter so that convert reuses the same Drawable objects instead of reading
     * resources for every row.
     */
    private Drawable maleIcon, femaleIcon;

    public HotUserAdapter(Context context,int dimen) {
        super(R.layout.item_hot_user_adapter);
        divider = dimen;
        cardExtraHeight = DensityUtil.dip2px(context, 56);
        maleIcon = context.getResources().getDrawable(R.drawable.ic_gender_male);
        femaleIcon = context.getResources().getDrawable(R.drawable.ic_gender_female);
    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    protected void convert(LikeVideoChatUserHolder holder, UserInfo info) {
        // The avatar is center-cropped into its view with a placeholder shown while it loads, and
        // the SOURCE strategy caches the original download on disk.
        Glide.with(mContext)
                .load(info.image_url)
                .placeholder(R.drawable.small_emptyloading)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(holder.avatar);
        holder.nameText.setText(info.nickname);

        // Any gender other than the exact string "female" gets the male icon and background. Both
        // branches set both, so a recycled row never keeps the previous user's badge.
        if(info.gender.equals("female")){
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(femaleIcon, null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
        }else{
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(maleIcon, null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
        }
        // Levels 2 and 3 share the video tag, while levels 4 and 5 each get their own text and
        // background. Every other level hides the tag with GONE so it takes no space.
        if (info.level == 3 || info.level == 2) {
            holder. authText.setVisibility(View.VISIBLE);
            holder. authText.setText("视频认证");
            holder. authText.setBackgroundResource(R.drawable.user_list_auth_video_bg);
        } else if (info.level == 4) {
            holder.authText.setVisibility(View.VISIBLE);
            holder. authText.setText("优选认证");
            holder. authText.setBackgroundResource(R.drawable.user_leave_bg);
        } else if (info.level == 5) {
            holder.authText.setVisibility(View.VISIBLE);
            holder.authText.setText("星颜认证");
            holder.authText.setBackgroundResource(R.drawable.user_list_auth_xy_bg);
        }else{
            holder. authText.setVisibility(View.GONE);
        }

        // Only vip_mark 1 shows the VIP icon and VIP name color; any other value resets both,
        // which matters because holders are reused.
        if (info.vip_mark == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(ColorUtil.getColor(mContext, R.color.vip));
        } else {
            holder.vipIcon.setVisibility(View.GONE);
            holder.nameText.setTextColor(ColorUtil.getColor(mContext, R.color.txt_new_title));
        }
    }


    /**
     * Looks up the card's child views once at creation, so convert only sets values and never
     * searches the view tree on each bind.
     */
    public static class LikeVideoChatUserHolder extends BaseViewHolder {
        ImageView avatar;
        LinearLayout cardContent;
        TextView nameText, liveValueText, tvGenderAge;
        TextView onlineStatusText, authText;
        View statusView;
        ImageView vipIcon;

        public LikeVideoChatUserHolder(View view) {
            super(view);
            tvGenderAge = view.findViewById(R.id.tvGenderAge);
            avatar = view.findViewById(R.id.iv1);
            cardContent = view.findViewById(R.id.ll_card_content);
            vipIcon = view.findViewById(R.id.iv_vip1);

            statusView = view.findViewById(R.id.view_status1);
            nameText = view.findViewById(R.id.tvName1);
            liveValueText = view.findViewById(R.id.tv_live_value1);
            onlineStatusText = view.findViewById(R.id.tv_online_status1);
            authText = view.findViewById(R.id.tv_auth_quality);

            // Sizes the card once when the holder is created. For example, screenWidth 1080 and
            // divider 10 give a width of 540 - 30 = 510, and a cardExtraHeight of 168 makes the
            // height 678. Integer division drops the half pixel of an odd screen width.
            if (cardContent != null && cardContent.getLayoutParams() != null) {
                cardContent.getLayoutParams().width = MyApplication.screenWidth / 2 - divider * 3;
                cardContent.getLayoutParams().height = MyApplication.screenWidth / 2 - divider * 3 + cardExtraHeight;
            }
        }
    }
}
