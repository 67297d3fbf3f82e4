/*
 * Binds user records to the same grid item layout as the other list adapters here, but always
 * shows the distance text. Female users always get a label, with an unverified label when level is
 * outside 2–5. BaseQuickAdapter creates the nested holder for each inflated item and calls convert
 * for each position. convert fills the avatar, name, distance, gender chip and badge, then passes
 * the album list to bindAlbum, which fills up to four thumbnails. The gender icons and the
 * thumbnail transform are built once in the constructor and reused for every row. Male rows show a
 * level badge only when grade_value is positive.
 */
package com.evtatro.tosipai.ui.home.newuserlist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.util.DensityUtil;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;
import com.evtatro.tosipai.ui.util.transform.ResizeTransform;
import com.evtatro.tosipai.util.ColorUtil;
import com.evtatro.tosipai.util.UrlConfig;
import com.evtatro.tosipai.widget.CircleAvatarView;

import java.util.ArrayList;

public class UserListCityAdapter extends BaseQuickAdapter<UserInfoWithAlbum, UserListCityAdapter.UserListViewHolder>
        implements AlbumVisibilityListener {
    /**
     * Loaded once from resources and reused by every row; only the reference is set on each chip.
     */
    private Drawable maleIcon;
    private Drawable femaleIcon;
    /**
     * The only constructor. There is no distance/last-online switch, so distance is always shown.
     */
    public UserListCityAdapter(Context context) {
        super(R.layout.item_user_grid_adapter);
        maleIcon = context.getResources().getDrawable(R.drawable.ic_gender_male);
        femaleIcon = context.getResources().getDrawable(R.drawable.ic_gender_female);
        // 5 dp, converted to pixels for the current screen density, is the first size argument of
        // the shared thumbnail transform.
        roundTransform = new ResizeTransform(
                context,
                DensityUtil.dip2px(context, 5),
                0);
    }

    /**
     * The null initializer runs before the constructor body despite its position, so the
     * constructor's assignment stands for all bindAlbum calls.
     */
    ResizeTransform roundTransform = null;

    @Override
    protected void convert(UserListViewHolder holder, UserInfoWithAlbum userInfoWithAlbum) {

        // Avatar: the URL is completed by UrlConfig and circle-cropped, and only the original
        // download is cached on disk.
        Glide.with(mContext).load(UrlConfig.getFullUrl(userInfoWithAlbum.image_url)).bitmapTransform(new CircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.avatarView.getIv_avatar());
        holder.avatarView.setVipVisible(userInfoWithAlbum.vip_mark == 1);
        holder.tvName.setText(userInfoWithAlbum.nickname);
        // vip_mark equal to 1 selects the VIP name colour. Every other value resets to the normal
        // colour, which matters because a recycled TextView keeps its last colour.
        if (userInfoWithAlbum.vip_mark == 1) {
            holder.tvName.setTextColor(ColorUtil.getColor(mContext, R.color.vip));
        } else {
            holder.tvName.setTextColor(ColorUtil.getColor(mContext, R.color.txt_new_title));
        }
        //显示距离
        holder.distanceView.setText(userInfoWithAlbum.distance);
        //显示认证信息
        if (userInfoWithAlbum.gender.equals("female")) {
            // Any gender string other than "female" is drawn as male; gender must be non-null
            // because equals is called on it.
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(femaleIcon, null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
            //女性显示认证等级
            holder.authQualityView.setVisibility(View.VISIBLE);
            // The badge is always visible for female rows. Levels 2 and 3 share the video label, 4
            // and 5 have their own, and anything else (e.g. 0) shows the unverified label with its
            // own background.
            if (userInfoWithAlbum.level == 3 || userInfoWithAlbum.level == 2) {
                holder.authQualityView.setText("视频认证");
                holder.authQualityView.setBackgroundResource(R.drawable.user_list_auth_video_bg);
            } else if (userInfoWithAlbum.level == 4) {
                holder.authQualityView.setVisibility(View.VISIBLE);
                holder.authQualityView.setText("优选认证");
                holder.authQualityView.setBackgroundResource(R.drawable.user_leave_bg);
            } else if (userInfoWithAlbum.level == 5) {
                holder.authQualityView.setVisibility(View.VISIBLE);
                holder.authQualityView.setText("星颜认证");
                holder.authQualityView.setBackgroundResource(R.drawable.user_list_auth_xy_bg);
            } else {
                // This fallback covers levels below 2, above 5 and any unexpected value.
                holder.authQualityView.setText("未认证");
                holder.authQualityView.setBackgroundResource(R.drawable.user_list_auth_none);
            }
        } else {
            //男性显示等级
            if (userInfoWithAlbum.grade_value>0) {
                // A positive grade_value shows e.g. "Lv.3" for 3; zero or a negative value hides
                // the badge entirely.
                holder.authQualityView.setVisibility(View.VISIBLE);
                holder.authQualityView.setText("Lv." + userInfoWithAlbum.grade_value);
                holder.authQualityView.setBackgroundResource(R.drawable.user_leave_bg);
            }else {
                holder.authQualityView.setVisibility(View.GONE);
            }
         // The male chip icon and background are applied whether or not the badge is shown.
         holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(maleIcon, null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
        }

        // Appending "" gives setText a String built from the age.
        holder.tvGenderAge.setText(userInfoWithAlbum.age + "");

        // bindAlbum runs last and controls the thumbnail strip's visibility itself.
        bindAlbum(holder, userInfoWithAlbum.album);//添加图片存储区域

    }

    /**
     * Fills the fixed slots thumb1–thumb4 from the first four album entries. A null or empty list
     * hides the strip and returns before any slot is touched.
     */
    public void bindAlbum(UserListViewHolder holder, ArrayList<UserAlbum> albums) {
        if (albums == null || albums.size() <= 0) {
            holder.videosLayout.setVisibility(View.GONE);
            return;
        }
        holder.videosLayout.setVisibility(View.VISIBLE);
        int size = albums.size();
        if (size > 4) {
            size = 4;
        }
        // Fall-through hides every slot after the last used one: size 2 hides slots 3 and 4, and
        // size 4 matches no case and hides nothing. This is needed because a recycled row may
        // still show slots from a longer album.
        switch (size) {
            case 1:
                holder.thumb2.setVisibility(View.GONE);
            case 2:
                holder.thumb3.setVisibility(View.GONE);
            case 3:
                holder.thumb4.setVisibility(View.GONE);
        }
        for (int i = 0; i < size; i++) {
            switch (i) {
                case 0:
                    // Only the first entry is tested for video. A video uses its img field as the
                    // preview, cached with ALL, and turns on the play mark and cover. Otherwise
                    // those views are turned off and url is loaded.
                    if (albums.get(0).isVideo()) {
                        //如果是视频，显示播放按钮
                        holder.thumbMark.setVisibility(View.VISIBLE);
                        holder.coverView.setVisibility(View.VISIBLE);
                        holder.thumb1.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(albums.get(i).img + "@s_0,h_144").placeholder(R.drawable.default_round_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(roundTransform).into(holder.thumb1);
                    } else {
                        holder.coverView.setVisibility(View.GONE);
                        holder.thumbMark.setVisibility(View.GONE);
                        holder.thumb1.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(albums.get(i).url + "@s_0,h_144").placeholder(R.drawable.default_round_avatar)
                                .bitmapTransform(roundTransform).into(holder.thumb1);
                    }
                    break;
                case 1:
                    // Later slots are shown again before loading, because the fall-through above
                    // may have hidden them for an earlier, shorter album.
                    holder.thumb2.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(albums.get(i).url + "@s_0,h_144")
                            .placeholder(R.drawable.default_round_avatar)
                            .bitmapTransform(roundTransform)
                            .into(holder.thumb2);
                    break;
                case 2:
                    holder.thumb3.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(albums.get(i).url + "@s_0,h_144")
                            .placeholder(R.drawable.default_round_avatar)
                            .bitmapTransform(roundTransform)
                            .into(holder.thumb3);
                    break;
                case 3:
                    holder.thumb4.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(albums.get(i).url + "@s_0,h_144")
                            .placeholder(R.drawable.default_round_avatar)
                            .bitmapTransform(roundTransform)
                            .into(holder.thumb4);
                    break;
            }
        }
    }

    /**
     * Returns true when date_create, in epoch seconds, is at most 604800 s (7 × 24 × 3600, seven
     * days) before now. E.g. 8 days ago gives 691200 > 604800, so the result is false.
     */
    public boolean isNewlyRegistered(long date_create) {
        long currentTime = System.currentTimeMillis() / 1000;
        long delTime = currentTime - date_create;
        return delTime <= 604800;
    }
    /**
     * No-op: this adapter ignores editable changes.
     */
    @Override
    public void setEditable(boolean editable) {
    }

    /**
     * Looks up each child view once per inflated item; a missing id in item_user_grid_adapter
     * leaves its field null.
     */
    public static class UserListViewHolder extends BaseViewHolder {

        CircleAvatarView avatarView;
        TextView tvName, tvGenderAge, distanceView;
        ImageView ivNew;
        TextView authQualityView;
        TextView coverView;
        LinearLayout videosLayout;
        ImageView thumb1,thumb2,thumb3,thumb4;
        ImageView thumbMark;

        public UserListViewHolder(View view) {
            super(view);
            ivNew = (ImageView) view.findViewById(R.id.ivNew);
            tvName = (TextView) view.findViewById(R.id.tvName);
            distanceView = (TextView) view.findViewById(R.id.tvDis);
            avatarView = (CircleAvatarView) view.findViewById(R.id.ivAvartar2);
            tvGenderAge = (TextView) view.findViewById(R.id.tvGenderAge);
            // A single badge view is reused for both the verification labels and the level text.
            authQualityView = (TextView) view.findViewById(R.id.tv_auth_quality);
            coverView = (TextView) view.findViewById(R.id.tv_cover);
            videosLayout = (LinearLayout) view.findViewById(R.id.rl_videos);
            thumb1 = (ImageView) view.findViewById(R.id.iv_1);
            thumb2 = (ImageView) view.findViewById(R.id.iv_2);
            thumb3 = (ImageView) view.findViewById(R.id.iv_3);
            thumb4 = (ImageView) view.findViewById(R.id.iv_4);
            thumbMark = (ImageView) view.findViewById(R.id.iv_is_thumb);
        }
    }
}
