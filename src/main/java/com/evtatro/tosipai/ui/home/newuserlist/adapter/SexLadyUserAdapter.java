/*
 * Binds UserInfo records to large square cards, each spanning the row width. The constructor
 * derives the card side from the screen width minus two spacings, and every holder applies it when
 * created. convert sets the avatar, name, level, gender and age badge, and VIP tag for each user.
 * Because the side is computed in the constructor from MyApplication.screenWidth, that width must
 * be set before the adapter is built.
 */
package com.evtatro.tosipai.ui.home.newuserlist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.ui.home.MyApplication;

/**
 * 靓女adapter
 */

public class SexLadyUserAdapter extends BaseQuickAdapter<UserInfo, SexLadyUserAdapter.SexLadyUserHolder> implements AlbumVisibilityListener {

    /**
     * Static spacing in pixels; the last constructed adapter sets it for all holders created
     * afterwards.
     */
    public static int divider;
    /**
     * Side length of the square card; for example, screenWidth 1080 and divider 20 give 1080 - 40
     * = 1040.
     */
    public static int cardSize = 0;

    public SexLadyUserAdapter(Context context, int dimen) {
        super(R.layout.item_sexlady_layout);
        divider = dimen;
        cardSize = MyApplication.screenWidth - divider*2;
    }

    @Override
    public void setEditable(boolean editable) {

    }


    /**
     * Every shown field is set on each bind, so a recycled card keeps no text, badge or VIP state
     * from the previous user.
     */
    @Override
    protected void convert(SexLadyUserHolder holder, UserInfo model) {

        //头像加载
        Glide.with(mContext)
                .load(model.image_url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.ivAvatar);
        //用户昵称
        holder.nameText.setText(model.nickname);

        //用户等级
        holder.liveValueText.setText("Lv."+model.grade_value);


        // Anything other than exactly "female" gets the male icon and background.
        if(model.gender.equals("female")){
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_gender_female), null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
        }else{
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_gender_male), null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
        }
        // The empty-string prefix makes the numeric age text instead of a resource id.
        holder.tvGenderAge.setText(""+model.age);
        // The VIP tag shows only for vip_mark 1 and is removed from layout otherwise.
        if(model.vip_mark == 1){
            holder.tv_Vip.setVisibility(View.VISIBLE);
        }else{
            holder.tv_Vip.setVisibility(View.GONE);
        }
    }


    static class SexLadyUserHolder extends BaseViewHolder {
        private TextView tvGenderAge;
        private ImageView ivAvatar;
        private TextView nameText, liveValueText;
        private FrameLayout cardContent;
        private TextView tv_Vip;

        public SexLadyUserHolder(View view) {
            super(view);
            tv_Vip = view.findViewById(R.id.tv_Vip);
            cardContent = view.findViewById(R.id.fm_card_content);
            tvGenderAge = view.findViewById(R.id.tvGenderAge);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            nameText = view.findViewById(R.id.tv_user_name);
            liveValueText = view.findViewById(R.id.tv_live_value);
            // The card is set square to cardSize, the same value for every holder built after the
            // constructor ran.
            if (cardContent != null) {
                cardContent.getLayoutParams().width = cardSize;
                cardContent.getLayoutParams().height = cardSize;
            }
        }
    }
}
