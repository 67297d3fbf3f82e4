/*
 * Binds each show to a feed-style row: the author header, caption, time and place, a thumbnail
 * sized to the video's shape, counters, a delete action and up to two comments. convert builds the
 * row and calls formatAddress, bindThumbnail and bindComments. ToshowHolder finds the row's views
 * once so convert can use them as fields. The constructor reads the current user id and converts
 * the two thumbnail sizes. The sizes are static, so the adapter created last sets them for every
 * instance.
 */
package com.evtatro.tosipai.ui.home.toshow.showlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.util.transform.BlurTransform;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;
import com.evtatro.tosipai.util.AppUtil;
import com.evtatro.tosipai.util.ColorUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class AngelShowListAdapter extends BaseQuickAdapter<ToShowInfo, AngelShowListAdapter.ToshowHolder> {
    /**
     * The constructor replaces this with the session's user id; each item's user_id is compared
     * with it to decide on the delete action.
     */
    private long currentUserId = 19063472;
    /**
     * 160dp in pixels: the short side of a portrait or landscape thumbnail. 16/9 of it gives the
     * long side.
     */
    private static int smallThumbSize = 0;
    /**
     * 200dp in pixels: the side of a square thumbnail.
     */
    private static int largeThumbSize = 0;

    public AngelShowListAdapter(Context context) {
        super(R.layout.item_private_video_view);
        currentUserId = UserSessionStore.getInstance().getUserId();
        smallThumbSize = DensityUtil.dip2px(context, 160f);
        largeThumbSize = DensityUtil.dip2px(context, 200f);
    }

    @Override
    protected void convert(ToshowHolder helper, final ToShowInfo item) {
        // formatAddress calls startsWith on item.addr, so addr must not be null.
        String address = formatAddress(item.addr);
        String text;
        // An empty place, for example from an empty addr, is shown as "UFO".
        if (TextUtils.isEmpty(address)) {
            text = "拍摄于" + AppUtil.formatTimeAgo(item.createdate) + " • UFO";
        } else {
            text = "拍摄于" + AppUtil.formatTimeAgo(item.createdate) + " • " + address;
        }

        helper.b(R.id.iv_type_video, true)
                .b(R.id.fm_image_content, true)
                .a(R.id.tv_live_value, "Lv." + item.grade_value)
                .a(R.id.tv_time, text)
                .a(R.id.tv_comment_count, item.num_comments + "")
                .a(R.id.tv_user_name, item.nickname)
                .b(R.id.iv_avatar)
                .b(R.id.ll_star_coment)
                .b(R.id.ll_items_view)
                .b(R.id.ll_show_share)
                .b(R.id.fm_image_content)
                .b(R.id.ll_show_delete);

        if (TextUtils.isEmpty(item.content)) {
            helper.a(R.id.tv_content, false);
        } else {
            helper.b(R.id.tv_content, true);
            helper.a(R.id.tv_content, item.content);
        }
        // bindThumbnail sets the frame size first and then loads the image at that size.
        bindThumbnail(helper.fmImageContent, helper.ivVideoThumb, item);
        // Only the exact string "female" gets the female icon and background; every other value,
        // including "Female", gets the male ones. gender must not be null.
        if (item.gender.equals("female")) {
            helper.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_gender_female), null, null, null);
            helper.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
        } else {
            helper.tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_gender_male), null, null, null);
            helper.tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
        }
        helper.tvGenderAge.setText(item.age + "");

        if (item.vip_mark == 1) {
            helper.tv_Vip.setVisibility(View.VISIBLE);
            helper.tvUserName.setTextColor(ColorUtil.getColor(mContext, R.color.vip));
        } else {
            helper.tv_Vip.setVisibility(View.GONE);
            helper.tvUserName.setTextColor(ColorUtil.getColor(mContext, R.color.txt_new_title));
        }

        // A price_points value above 1 shows the buy block with earn_points; 0 or 1 shows the view
        // count. bindThumbnail treats only prices below 1 as free, so a price of exactly 1 shows
        // the view count here but a blurred thumbnail unless the show was bought.
        if (item.price_points > 1) {
            helper.llExploreCount.setVisibility(View.GONE);
            helper.llBuyCount.setVisibility(View.VISIBLE);
            helper.icVideoIsFree.setVisibility(View.VISIBLE);
            helper.tvLikeCount.setText(item.earn_points + "");
        } else {
            helper.icVideoIsFree.setVisibility(View.GONE);
            helper.llExploreCount.setVisibility(View.VISIBLE);
            helper.llBuyCount.setVisibility(View.GONE);
            helper.tvExploreCount.setText(item.num_views + "");
        }

        // Only the author of the show sees the delete action.
        if (currentUserId == item.user_id) {
            helper.llShowDelete.setVisibility(View.VISIBLE);
        } else {
            helper.llShowDelete.setVisibility(View.GONE);
        }

        // The avatar is cut round by CircleTransform, and the error drawable is also the
        // placeholder. dontAnimate shows the image without a transition.
        Glide.with(mContext)
                .load(item.headimg)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .error(R.drawable.head_load_error)
                .dontAnimate()
                .placeholder(R.drawable.head_load_error)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(mContext)})
                .into(helper.ivAvatar);
        // commentlist must not be null. bindComments prints the first comment, and the second only
        // when the list has exactly two entries.
        if (item.commentlist.size() > 0) {
            helper.llComments.setVisibility(View.VISIBLE);
            try {
                bindComments(helper.tvFirstComment, item.commentlist);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            helper.llComments.setVisibility(View.GONE);
        }
    }

    /**
     * Cuts a full address down to its city. For "中国广东省深圳市南山区", the leading 中国 is removed, 省 is at
     * 2 and 市 is at 5, so substring(3, 6) gives "深圳市". For "北京市朝阳区", 市 is at 2 and there is no 省,
     * so the result is "北京市". If 市 is missing or comes first, the address is returned unchanged.
     * The code expects 省 before 市; with the reverse order, substring is called with a start index
     * past its end index.
     */
    public String formatAddress(String address) {

        String temp;
        if (address.startsWith("中国")) {
            address = address.substring(2);
        }
        int cityindex = address.indexOf("市");
        int provinceindex = address.indexOf("省");
        if (cityindex > 0 && provinceindex < 1) {
            temp = address.substring(0, cityindex + 1);
        } else if (cityindex > 0 && provinceindex > 0) {
            temp = address.substring(provinceindex + 1, cityindex + 1);
        } else {
            temp = address;
        }

        return temp;

    }

    /**
     * A ratio mode of 1 or -1 gives a large square. Otherwise thumb_size in the form "w#h" chooses
     * the shape, and a missing or malformed value falls back to portrait. For example, if 160dp is
     * 480px, portrait is 480 wide by 480*16/9 = 853 tall after integer division, and landscape is
     * 853 by 480.
     */
    public void bindThumbnail(FrameLayout fmParent, ImageView thumbView, ToShowInfo item) {
        // The frame's parent must be a LinearLayout, or this cast throws. The width and height are
        // written onto this same params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fmParent.getLayoutParams();
        if (item.video_ratio_mode == 1 || item.video_ratio_mode == -1) {
            params.width = largeThumbSize;
            params.height = largeThumbSize;
        } else {
            if (TextUtils.isEmpty(item.thumb_size)) {
                params.width = smallThumbSize;
                params.height = smallThumbSize * 16 / 9;
            } else {
                // For example, "720#1280" gives portrait and "1280#720" gives landscape. "720" or
                // "1#2#3" does not split into exactly two parts and takes the portrait default.
                String[] widthAndHeightArr = item.thumb_size.split("#");
                if (widthAndHeightArr != null && widthAndHeightArr.length == 2) {
                    // A non-numeric width or height throws NumberFormatException. Beyond the
                    // equality check, width against height decides orientation.
                    int width = Integer.parseInt(widthAndHeightArr[0]);
                    int height = Integer.parseInt(widthAndHeightArr[1]);
                    // The parts are compared as text, so "720#0720" is not treated as square. Its
                    // parsed values are equal, so width < height is false and it is laid out
                    // landscape.
                    if (widthAndHeightArr[0].equals(widthAndHeightArr[1])) {
                        params.width = largeThumbSize;
                        params.height = largeThumbSize;
                    } else {
                        // 竖屏
                        if (width < height) {
                            params.width = smallThumbSize;
                            params.height = smallThumbSize * 16 / 9;
                        } else {
                            //横屏
                            params.width = smallThumbSize * 16 / 9;
                            params.height = smallThumbSize;
                        }
                    }
                } else {
                    // 竖屏
                    params.width = smallThumbSize;
                    params.height = smallThumbSize * 16 / 9;
                }
            }
        }
        // A bought show, or one priced below 1, gets the full thumbnail. Both loads decode at the
        // frame size computed above.
        boolean free = item.isUserBuyToshow==1||item.price_points<1;
        if (free) {
            Glide.with(mContext).load(item.thumb_url)
                    .placeholder(R.drawable.error_toshow)
                    .error(R.drawable.error_toshow)
                    .dontAnimate()
                    .override(params.width, params.height)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .into(thumbView);
        } else {
            // paid show not bought yet: low quality, blurred thumbnail
            Glide.with(mContext).load(item.thumb_url + "@s_0,h_180,q_50")
                    .placeholder(R.drawable.error_toshow)
                    .error(R.drawable.error_toshow)
                    .dontAnimate()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .override(params.width, params.height)
                    .bitmapTransform(new BlurTransform(mContext, 3, 2))
                    .into(thumbView);
        }
    }

    /**
     * Clears the view, then appends the first comment: the colored author name, an optional 回复
     * with the colored name of the user replied to, a colon and the body. Content type 1 appends
     * its text, 3 appends a voice marker, and any other type appends an image marker. A second
     * comment goes on a new line only when the list holds exactly two entries.
     */
    public void bindComments(TextView tvComments, ArrayList<ToShowInfo.VideoComment> commentsArr) throws JSONException {
        tvComments.setText("");
        if (commentsArr.isEmpty()) {
            return;
        }
        ToShowInfo.VideoComment comment = commentsArr.get(0);
        // A null first entry prints nothing, but with two entries the second one still prints,
        // after a leading newline.
        if (comment != null) {
            SpannableString ssUserName = new SpannableString(comment.username);
            ssUserName.setSpan(new ForegroundColorSpan(Color.parseColor("#8593B0")), 0, comment.username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvComments.append(ssUserName);
            if (isValidText(comment.target_username)) {
                tvComments.append("回复");
                SpannableString ssTargetUser = new SpannableString(comment.target_username);
                ssTargetUser.setSpan(new ForegroundColorSpan(Color.parseColor("#8593B0")), 0, comment.target_username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComments.append(ssTargetUser);
            }
            tvComments.append(":");
            if (comment.content_type == 1) {
                tvComments.append(comment.content);
            } else if (comment.content_type == 3) {
                tvComments.append("[语音]");
            } else {
                tvComments.append("[图片]");
            }
        }
        // With three or more entries only the first comment is shown.
        if (commentsArr.size() == 2) {
            ToShowInfo.VideoComment vcomment2 = commentsArr.get(1);
            tvComments.append("\n");

            SpannableString ssUserName = new SpannableString(vcomment2.username);
            ssUserName.setSpan(new ForegroundColorSpan(Color.parseColor("#8593B0")), 0, vcomment2.username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvComments.append(ssUserName);
            if (isValidText(vcomment2.target_username)) {
                tvComments.append("回复");
                SpannableString ssTargetUser = new SpannableString(vcomment2.target_username);
                ssTargetUser.setSpan(new ForegroundColorSpan(Color.parseColor("#8593B0")), 0, vcomment2.target_username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvComments.append(ssTargetUser);
            }

            tvComments.append(":");
            if (vcomment2.content_type == 1) {
                tvComments.append(vcomment2.content);
            } else if (vcomment2.content_type == 3) {
                tvComments.append("[语音]");
            } else {
                tvComments.append("[图片]");
            }
        }
    }

    /**
     * The literal text "null" counts as no name, so no reply target is printed for it.
     */
    public boolean isValidText(String text) {
        return !TextUtils.isEmpty(text) && !text.equals("null");
    }

    /**
     * Finds each view of the row layout once per holder, so convert can reach them as fields.
     * findViewById returns null for an id that is missing from the layout, and that field then
     * stays null.
     */
    public static class ToshowHolder extends BaseViewHolder {
        TextView tvFirstComment;
        LinearLayout llComments;
        LinearLayout llStarComment;
        LinearLayout llExploreCount;
        LinearLayout llBuyCount;
        TextView tvLiveValue;
        LinearLayout llShowShare;
        TextView tv_Vip;
        LinearLayout llShowDelete;
        LinearLayout llItemsView;
        FrameLayout fmImageContent;
        TextView tvGenderAge;
        ImageView ivTypeVideo;
        ImageView ivAvatar;
        ImageView ivVideoThumb;
        TextView tvContent;
        TextView tvTime;
        TextView tvLikeCount;
        TextView tvCommentCount;
        TextView tvUserName;
        TextView tvExploreCount;
        ImageView icVideoIsFree;

        public ToshowHolder(View itemView) {
            super(itemView);
            tvFirstComment = (TextView) itemView.findViewById(R.id.tv_video_comment1);
            llComments = (LinearLayout) itemView.findViewById(R.id.ll_video_comments);
            llStarComment = (LinearLayout) itemView.findViewById(R.id.ll_star_coment);
            llExploreCount = (LinearLayout) itemView.findViewById(R.id.ll_explor_count);
            llBuyCount = (LinearLayout) itemView.findViewById(R.id.ll_buy_count);
            tvLiveValue = (TextView) itemView.findViewById(R.id.tv_live_value);
            llShowShare = (LinearLayout) itemView.findViewById(R.id.ll_show_share);
            tv_Vip = (TextView) itemView.findViewById(R.id.tv_Vip);
            llShowDelete = (LinearLayout) itemView.findViewById(R.id.ll_show_delete);
            llItemsView = (LinearLayout) itemView.findViewById(R.id.ll_items_view);
            fmImageContent = (FrameLayout) itemView.findViewById(R.id.fm_image_content);
            tvGenderAge = (TextView) itemView.findViewById(R.id.tvGenderAge);
            ivTypeVideo = (ImageView) itemView.findViewById(R.id.iv_type_video);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            ivVideoThumb = (ImageView) itemView.findViewById(R.id.iv_video_thumb);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvLikeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            icVideoIsFree = (ImageView) itemView.findViewById(R.id.ic_video_is_free);
            tvExploreCount = (TextView) itemView.findViewById(R.id.tv_explor_count);
        }
    }
}
