/*
 * Binds user records to the shared grid item layout, showing either distance or last-online text
 * depending on a constructor flag. The badge is made visible first. Female rows then always get a
 * verification label, falling back to an unverified label, and male rows show a level only when
 * grade_value is positive, otherwise hiding the badge. BaseQuickAdapter creates the nested holder
 * for each inflated item and calls convert for each position; convert ends by passing the album
 * list to bindAlbum for up to four thumbnails. The gender icons and the thumbnail transform are
 * created once in the constructor and reused for every row.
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
import com.evtatro.tosipai.util.AppUtil;
import com.evtatro.tosipai.util.ColorUtil;
import com.evtatro.tosipai.util.UrlConfig;
import com.evtatro.tosipai.widget.CircleAvatarView;

import java.util.ArrayList;

public class UserListNewUserAdapter extends BaseQuickAdapter<UserInfoWithAlbum, UserListNewUserAdapter.UserListViewHolder>
        implements AlbumVisibilityListener {
    /**
     * Fixed per adapter: true shows the distance field, false shows the formatted last-online time
     * in the same TextView.
     */
    private boolean showDistance;
    private Drawable maleIcon;
    private Drawable femaleIcon;
    /**
     * The one-argument form picks last-online text.
     */
    public UserListNewUserAdapter(Context context) {
        this(context, false);
    }
    public UserListNewUserAdapter(Context context, boolean showDistance) {
        // The item layout is handed to BaseQuickAdapter, which inflates it for every new holder.
        super(R.layout.item_user_grid_adapter);
        this.showDistance = showDistance;
        maleIcon = context.getResources().getDrawable(R.drawable.ic_gender_male);
        femaleIcon = context.getResources().getDrawable(R.drawable.ic_gender_female);
        // Built from a density-converted 5 dp and 0; every thumbnail in bindAlbum shares this one
        // instance.
        roundTransform = new ResizeTransform(
                context,
                DensityUtil.dip2px(context, 5),
                0);
    }

    /**
     * Field initializers run before the constructor body, so this null never replaces the
     * constructed transform.
     */
    ResizeTransform roundTransform = null;

    @Override
    protected void convert(UserListViewHolder holder, UserInfoWithAlbum userInfoWithAlbum) {


        // A circle-cropped avatar from the full URL built by UrlConfig; DiskCacheStrategy.SOURCE
        // keeps only the downloaded original on disk.
        Glide.with(mContext).load(UrlConfig.getFullUrl(userInfoWithAlbum.image_url)).bitmapTransform(new CircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.avatarView.getIv_avatar());
        holder.avatarView.setVipVisible(userInfoWithAlbum.vip_mark == 1);
        holder.tvName.setText(userInfoWithAlbum.nickname);
        // The name colour is set in both branches because recycled TextViews retain their colour;
        // only vip_mark 1 counts as VIP.
        if (userInfoWithAlbum.vip_mark == 1) {
            holder.tvName.setTextColor(ColorUtil.getColor(mContext, R.color.vip));
        } else {
            holder.tvName.setTextColor(ColorUtil.getColor(mContext, R.color.txt_new_title));
        }
        // Made visible up front so the female branch need not do it. Only the male branch with
        // grade_value ≤ 0 hides it again, and a recycled badge hidden by such a row is restored
        // here.
        holder.authQualityView.setVisibility(View.VISIBLE);
        //显示距离
        if (showDistance) {
            holder.distanceView.setText(userInfoWithAlbum.distance);
        } else {
            // date_lastonline becomes relative text through AppUtil.formatTimeAgo.
            String lastOnline = AppUtil.formatTimeAgo(userInfoWithAlbum.date_lastonline);
            holder.distanceView.setText(lastOnline);
        }

        // An exact match on "female"; every other string, including other casing, goes to the male
        // branch, and a null gender throws NullPointerException.
        if (userInfoWithAlbum.gender.equals("female")) {
            //显示认证信息
            if (userInfoWithAlbum.level == 3 || userInfoWithAlbum.level == 2) {
                // Levels 2 and 3 share the video label, so level 3 and level 2 render identically.
                holder.authQualityView.setText("视频认证");
                holder.authQualityView.setBackgroundResource(R.drawable.user_list_auth_video_bg);
            } else if (userInfoWithAlbum.level == 4) {
                holder.authQualityView.setText("优选认证");
                holder.authQualityView.setBackgroundResource(R.drawable.user_leave_bg);
            } else if (userInfoWithAlbum.level == 5) {
                holder.authQualityView.setText("星颜认证");
                holder.authQualityView.setBackgroundResource(R.drawable.user_list_auth_xy_bg);
            } else {
                // Any level outside 2–5 shows the unverified label with its own background rather
                // than hiding the badge.
                holder.authQualityView.setText("未认证");
                holder.authQualityView.setBackgroundResource(R.drawable.user_list_auth_none);
            }
            // The gender chip styling comes after the label here; the order has no effect because
            // the two touch different views.
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(femaleIcon, null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
        } else {
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(maleIcon, null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
            //男性显示等级
            if (userInfoWithAlbum.grade_value>0) {
                // A grade_value above 0 gives e.g. "Lv.12" for 12; 0 or below hides the badge with
                // GONE, so it takes no space.
                holder.authQualityView.setVisibility(View.VISIBLE);
                holder.authQualityView.setText("Lv." + userInfoWithAlbum.grade_value);
                holder.authQualityView.setBackgroundResource(R.drawable.user_leave_bg);
            }else{
                holder.authQualityView.setVisibility(View.GONE);
            }
        }
        // Appending "" yields a String for setText.
        holder.tvGenderAge.setText(userInfoWithAlbum.age + "");

        // The album strip is bound last and sets its own visibility.
        bindAlbum(holder, userInfoWithAlbum.album);//添加图片存储区域
    }

    /**
     * Shows up to the first four album entries in thumb1–thumb4; a null or empty list hides the
     * container and returns.
     */
    public void bindAlbum(UserListViewHolder holder, ArrayList<UserAlbum> albums) {
        if (albums == null || albums.size() <= 0) {
            holder.videosLayout.setVisibility(View.GONE);
            return;
        }
        holder.videosLayout.setVisibility(View.VISIBLE);
        // Example: 2 entries give size 2; 9 entries are capped to 4.
        int size = albums.size();
        if (size > 4) {
            size = 4;
        }
        // There are no break statements, so each case hides its own slot and all after it: size 1
        // hides slots 2, 3 and 4, and size 3 hides only 4. This undoes slots left visible when the
        // holder last showed a longer album.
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
                    // Only the first slot tells video from photo. A video loads the img preview
                    // with DiskCacheStrategy.ALL and shows the play mark and cover; a photo loads
                    // url and hides both.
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
                    // Each slot is set VISIBLE before loading, because an earlier, shorter album
                    // may have hidden it through the switch above.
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
     * Works in seconds: now in milliseconds divided by 1000, minus date_create. 604800 s is seven
     * days, so e.g. 6 days (518400) gives true and 8 days (691200) gives false.
     */
    public boolean isNewlyRegistered(long date_create) {
        long currentTime = System.currentTimeMillis() / 1000;
        long delTime = currentTime - date_create;
        return delTime <= 604800;
    }

    /**
     * Empty body; editable requests do nothing here.
     */
    @Override
    public void setEditable(boolean editable) {
    }

    /**
     * Resolves each child view once per item view; the package-private fields are written only by
     * this constructor.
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
            // A composite avatar view: convert loads into its inner ImageView and sets its VIP
            // flag.
            avatarView = (CircleAvatarView) view.findViewById(R.id.ivAvartar2);
            tvGenderAge = (TextView) view.findViewById(R.id.tvGenderAge);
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
