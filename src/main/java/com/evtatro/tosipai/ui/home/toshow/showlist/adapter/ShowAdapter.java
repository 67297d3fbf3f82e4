/*
 * Binds one video card per ToShowInfo in a grid whose cover height is fixed once from the screen
 * width. The constructor reads the session user id and the cover height. convert then uses them on
 * every bind. Together with each item's price and purchase flag, they decide whether the delete
 * entry and a clear or blurred cover are used. Covers and avatars are loaded with Glide into the
 * views of the recycled row.
 */
package com.evtatro.tosipai.ui.home.toshow.showlist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.util.transform.BlurTransform;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;

/**
 * 两列网格里的私房视频卡片：封面(付费且未购买时模糊)、价格或免费、播放数、文字、作者和评论数。
 * 点击事件按 BaseShowListFragment.handleItemClick 处理的 id 注册。
 */
public class ShowAdapter extends BaseQuickAdapter<ToShowInfo, BaseViewHolder> {

    /**
     * Read once when the adapter is built, so a later change of session user is not seen until a
     * new adapter is made.
     */
    private final long currentUserId;
    private final int thumbHeight;

    public ShowAdapter(Context context) {
        super(R.layout.item_show_grid_layout);
        currentUserId = UserSessionStore.getInstance().getUserId();
        // 两列，封面 3:4
        int columnWidth = MyApplication.screenWidth > 0 ? MyApplication.screenWidth / 2 : DensityUtil.dip2px(context, 180f);
        // Multiplying before dividing keeps integer precision: screenWidth 1080 gives columnWidth
        // 540 and thumbHeight 720, while 1081 gives 540 and 720 as well. With no known screen
        // width, 180dp in pixels is the column width.
        thumbHeight = columnWidth * 4 / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, ToShowInfo item) {
        helper.a(R.id.tv_user_name, item.nickname == null ? "" : item.nickname)
                .a(R.id.tv_comment_count, "评论 " + item.num_comments)
                .a(R.id.tv_explor_count, item.num_views + "次播放")
                .b(R.id.iv_avatar)
                .b(R.id.ll_items_view)
                .b(R.id.ll_star_coment)
                .b(R.id.fm_image_content)
                .b(R.id.ll_show_share)
                .b(R.id.ll_show_delete);

        // Null and "" both take this branch.
        if (TextUtils.isEmpty(item.content)) {
            helper.a(R.id.tv_content, false);
        } else {
            helper.a(R.id.tv_content, true);
            helper.a(R.id.tv_content, item.content);
        }
        // 收费视频显示价格，免费的显示"免费"
        if (item.price_points >= 1) {
            // price_points 30 gives "30朵". A value of 0 or below falls to the free label, even
            // though the field is an int.
            helper.a(R.id.tv_show_price, item.price_points + "朵");
        } else {
            helper.a(R.id.tv_show_price, "免费");
        }
        // 只能删除自己的视频
        helper.a(R.id.ll_show_delete, currentUserId == item.user_id);

        // The existing params object is changed in place on every bind, so each recycled card gets
        // the same cover height whatever the picture's size.
        ViewGroup.LayoutParams params = helper.itemView.findViewById(R.id.fm_image_content).getLayoutParams();
        params.height = thumbHeight;

        ImageView thumbView = (ImageView) helper.itemView.findViewById(R.id.iv_video_thumb);
        // A clear cover is used when the video was bought (flag 1), costs under one point, or
        // belongs to the current user. For example, a 30-point video that is not bought and not
        // the user's own gets the blurred load below. The price text above still shows for bought
        // videos.
        boolean free = item.isUserBuyToshow == 1 || item.price_points < 1 || currentUserId == item.user_id;
        if (free) {
            // Each bind starts a new Glide load into the recycled ImageView, so the previous row's
            // cover is replaced. SOURCE caches the downloaded original, which both branches share.
            Glide.with(mContext).load(item.thumb_url)
                    .placeholder(R.drawable.error_toshow)
                    .error(R.drawable.error_toshow)
                    .dontAnimate()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .into(thumbView);
        } else {
            // 未购买的收费视频：模糊封面
            Glide.with(mContext).load(item.thumb_url)
                    .placeholder(R.drawable.error_toshow)
                    .error(R.drawable.error_toshow)
                    .dontAnimate()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .bitmapTransform(new BlurTransform(mContext, 3, 2))
                    .into(thumbView);
        }

        // The avatar is cropped to a circle, and the error drawable also serves as placeholder, so
        // an empty or failing headimg still shows a head.
        Glide.with(mContext)
                .load(item.headimg)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .error(R.drawable.head_load_error)
                .placeholder(R.drawable.head_load_error)
                .dontAnimate()
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(mContext)})
                .into((ImageView) helper.itemView.findViewById(R.id.iv_avatar));
    }
}
