/*
 * Binds each user record to a grid item: a round avatar, a name coloured by VIP mark, distance or
 * last-online text, a gender/age chip with a badge, and up to four album thumbnails.
 * BaseQuickAdapter creates a UserListViewHolder for each inflated item and calls convert for each
 * position. convert fills the header views and then hands the album list to bindAlbum. The gender
 * icons and the thumbnail transform are built once in the constructor and shared by every row.
 * convert sets the badge's visibility in every branch because recycled holders still carry the
 * previous user's state.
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

public class UserListAdapter extends BaseQuickAdapter<UserInfoWithAlbum, UserListAdapter.UserListViewHolder>
        implements AlbumVisibilityListener {
    /**
     * Fixed at construction: true shows the record's distance field, false shows how long ago the
     * user was last online.
     */
    private boolean showDistance;
    /**
     * Loaded once here and drawn to the left of the gender/age chip text for every row.
     */
    private Drawable maleIcon;
    private Drawable femaleIcon;
    /**
     * Defaults to last-online text instead of distance.
     */
    public UserListAdapter(Context context) {
        this(context, false);
    }
    /**
     * Passes the item layout to BaseQuickAdapter, which inflates it for each new holder. The
     * context is used only here, to resolve the drawables and to convert 5 dp to pixels for
     * roundTransform.
     */
    public UserListAdapter(Context context, boolean showDistance) {
        super(R.layout.item_user_grid_adapter);
        this.showDistance = showDistance;
        maleIcon = context.getResources().getDrawable(R.drawable.ic_gender_male);
        femaleIcon = context.getResources().getDrawable(R.drawable.ic_gender_female);
        roundTransform = new ResizeTransform(
                context,
                DensityUtil.dip2px(context, 5),
                0);
    }

    /**
     * Declared after the constructor, but its null initializer runs before the constructor body,
     * so the value assigned there is the one every bindAlbum call uses.
     */
    ResizeTransform roundTransform = null;

    /**
     * Called by BaseQuickAdapter for each bound position. gender must be non-null because equals
     * is called on it, and any value other than "female" falls into the male branch.
     */
    @Override
    protected void convert(UserListViewHolder holder, UserInfoWithAlbum userInfoWithAlbum) {


        // The avatar URL is completed by UrlConfig and cropped to a circle;
        // DiskCacheStrategy.SOURCE keeps only the downloaded original on disk.
        Glide.with(mContext).load(UrlConfig.getFullUrl(userInfoWithAlbum.image_url)).bitmapTransform(new CircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.avatarView.getIv_avatar());
        // vip_mark equal to 1 drives both the badge and the name colour; any other value gets the
        // normal title colour.
        holder.avatarView.setVipVisible(userInfoWithAlbum.vip_mark == 1);
        holder.tvName.setText(userInfoWithAlbum.nickname);
        if (userInfoWithAlbum.vip_mark == 1) {
            holder.tvName.setTextColor(ColorUtil.getColor(mContext, R.color.vip));
        } else {
            holder.tvName.setTextColor(ColorUtil.getColor(mContext, R.color.txt_new_title));
        }
        //显示距离
        if (showDistance) {
            holder.distanceView.setText(userInfoWithAlbum.distance);
        } else {
            // The last-online timestamp is turned into relative text by AppUtil.formatTimeAgo and
            // shown in the same TextView that distance uses, so one view serves both modes.
            String lastOnline = AppUtil.formatTimeAgo(userInfoWithAlbum.date_lastonline);
            holder.distanceView.setText(lastOnline);
        }

        //显示认证信息
        if (userInfoWithAlbum.gender.equals("female")) {
            // Female rows get the female icon and background first. The badge then shows a
            // verification label chosen by level, and levels 2 and 3 share one label.
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(femaleIcon, null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
            //女性显示认证等级优先
            if (userInfoWithAlbum.level == 3 || userInfoWithAlbum.level == 2) {
                holder.authQualityView.setVisibility(View.VISIBLE);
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
                // Levels outside 2–5 (e.g. 0 or 1) hide the badge; GONE also removes its space
                // from the layout.
                holder.authQualityView.setVisibility(View.GONE);
            }
        } else {
            //男性显示等级
            holder.authQualityView.setVisibility(View.VISIBLE);
            // Every non-female row shows the badge, even at grade_value 0: e.g. grade_value 7
            // gives "Lv.7" and 0 gives "Lv.0".
            holder.authQualityView.setText("Lv." + userInfoWithAlbum.grade_value);
            holder.authQualityView.setBackgroundResource(R.drawable.user_leave_bg);
            // The male icon and background are set after the badge here, while the female branch
            // sets them first; the order has no effect because they touch a different view.
            holder.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(maleIcon, null, null, null);
            holder.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
        }
        // Concatenating with "" turns the age into a String, so setText treats it as text.
        holder.tvGenderAge.setText(userInfoWithAlbum.age + "");

        // Album thumbnails are bound last; bindAlbum manages the strip's visibility itself.
        bindAlbum(holder, userInfoWithAlbum.album);//添加图片存储区域
    }

    /**
     * Shows up to four album entries in the fixed slots thumb1–thumb4. A null or empty list hides
     * the whole strip and returns before any slot is touched.
     */
    public void bindAlbum(UserListViewHolder holder, ArrayList<UserAlbum> albums) {
        if (albums == null || albums.size() <= 0) {
            holder.videosLayout.setVisibility(View.GONE);
            return;
        }
        holder.videosLayout.setVisibility(View.VISIBLE);
        int size = albums.size();
        // Lists longer than four are cut to four: e.g. six entries bind slots 1–4 only, and the
        // rest are ignored.
        if (size > 4) {
            size = 4;
        }
        // The cases fall through with no break. Size 1 hides slots 2–4, size 2 hides 3–4, size 3
        // hides 4, and size 4 matches no case and hides nothing. This clears thumbnails left
        // visible by a longer album bound earlier to the same holder.
        switch (size) {
            case 1:
                holder.thumb2.setVisibility(View.GONE);
            case 2:
                holder.thumb3.setVisibility(View.GONE);
            case 3:
                holder.thumb4.setVisibility(View.GONE);
        }
        // Each remaining slot i is made visible and loaded from albums.get(i); only slot 0 checks
        // for video.
        for (int i = 0; i < size; i++) {
            switch (i) {
                case 0:
                    // A video first entry shows the play mark and cover view and loads its img
                    // preview with full disk caching. A photo hides both and loads its url. Both
                    // views are set on every call because recycled holders keep their last state.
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
                    // Slots 2–4 always load url, even when that album entry is a video.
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
     * Works in seconds since the epoch (milliseconds divided by 1000). 604800 is 7 × 86400, so
     * users created within the last seven days return true. E.g. created 3 days ago gives a
     * difference of 259200 ≤ 604800, so the result is true. A future timestamp gives a negative
     * difference and also returns true.
     */
    public boolean isNewlyRegistered(long date_create) {
        long currentTime = System.currentTimeMillis() / 1000;
        long delTime = currentTime - date_create;
        return delTime <= 604800;
    }

    /**
     * Empty implementation: calls through AlbumVisibilityListener have no effect on this adapter.
     */
    @Override
    public void setEditable(boolean editable) {
    }

    /**
     * Caches each item's child views once per inflated view, so convert and bindAlbum only assign
     * data. The ids must exist in item_user_grid_adapter, the layout passed to super; findViewById
     * returns null for a missing id.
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
            // A composite view: convert loads the image into its inner ImageView through
            // getIv_avatar and passes setVipVisible the flag derived from vip_mark.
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
