/*
 * Binds AngelUserInfo records into the rows of a ranked list. The holder looks up each row's views
 * once, and convert fills them for each item: a circular avatar, a gender icon, the nickname, the
 * flower total and the rank. Rows at adapter positions 0 to 2 show a badge image, an extra avatar
 * overlay and the vip text color. Later rows show a plain 1-based number in grey.
 */
package com.evtatro.tosipai.ui.home.mine.anger.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;

public class AngelListAdapter extends BaseQuickAdapter<AngelUserInfo,AngelListAdapter.AngelListHolder> {

    public AngelListAdapter() {
        // Every row is inflated from the single item_angerlist_layout resource.
        super(R.layout.item_angerlist_layout);
    }
    @Override
    protected void convert(AngelListHolder helper, AngelUserInfo item) {
        // DiskCacheStrategy.SOURCE keeps the original download on disk, so the circle transform is
        // reapplied from the cached source. The same drawable serves as both the placeholder and
        // the error image.
        Glide.with(mContext)
                .load(item.image_url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.head_load_error)
                .placeholder(R.drawable.head_load_error)
                .transform(new BitmapTransformation[] { new CircleTransform(mContext) })
                .into(helper.avatarView);

        helper.genderIconView.setVisibility(View.VISIBLE);
        // Any item for which isMale() returns false gets the female icon.
        if (item.isMale())
            helper.genderIconView.setImageResource(R.drawable.ic_gender_male);
        else
            helper.genderIconView.setImageResource(R.drawable.ic_gender_female);

        helper.nicknameText.setText(item.nickname);

        // Wraps total_flowers in a fixed prefix and suffix, so 12 becomes 赠送12鲜花.
        helper.flowerText.setText("赠送"+item.total_flowers+"鲜花");

        // The rank comes purely from the row's position, so the data must already be in rank
        // order; position 0 is first place.
        int currentPosition = helper.getAdapterPosition();

        // the first three places show a rank badge instead of a number
        if (currentPosition <= 2) {
            // Each branch sets the visibility of all three rank views and the text color, because
            // a recycled holder may still carry the state of a row from the other branch.
            helper.sortNumView.setVisibility(View.GONE);
            helper.sortImageView.setVisibility(View.VISIBLE);
            helper.topAvatarView.setVisibility(View.VISIBLE);

            if (currentPosition == 0){
                helper.sortImageView.setImageResource(R.drawable.live_top1);
                helper.topAvatarView.setImageResource(R.drawable.live_ic_head1);
            }else if (currentPosition == 1){
                helper.sortImageView.setImageResource(R.drawable.live_top2);
                helper.topAvatarView.setImageResource(R.drawable.live_ic_head2);
            }else if (currentPosition == 2){
                helper.sortImageView.setImageResource(R.drawable.live_top3);
                helper.topAvatarView.setImageResource(R.drawable.live_ic_head3);
            }

            helper.flowerText.setTextColor(mContext.getResources().getColor(R.color.vip));
        } else {
            helper.sortNumView.setVisibility(View.VISIBLE);
            helper.sortImageView.setVisibility(View.GONE);
            helper.topAvatarView.setVisibility(View.GONE);
            // Adds one to turn the 0-based position into a rank, so position 3 shows "4".
            helper.sortNumView.setText(""+(helper.getAdapterPosition()+1));
            helper.flowerText.setTextColor(Color.parseColor("#a4a4a4"));
        }

    }

    /**
     * Caches the row's views so that convert does not search the layout on every bind.
     */
    public static class AngelListHolder extends BaseViewHolder {
        TextView sortNumView;
        ImageView sortImageView;
        ImageView topAvatarView;

        ImageView genderIconView;
        TextView flowerText;
        ImageView avatarView;
        TextView nicknameText;
        public AngelListHolder(View itemView) {
            super(itemView);
            sortNumView = (TextView) itemView.findViewById(R.id.tv_sort_num);
            sortImageView = (ImageView) itemView.findViewById(R.id.tv_sort_image);
            topAvatarView = (ImageView) itemView.findViewById(R.id.iv_avatar_top_round);

            genderIconView = (ImageView) itemView.findViewById(R.id.iv_gender);
            // The flower label is the view with id tv_time, and the nickname is the view with id
            // tv_user_leave.
            flowerText = (TextView) itemView.findViewById(R.id.tv_time);
            avatarView =  (ImageView)itemView.findViewById(R.id.icon);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_user_leave);

        }
    }
}
