/*
 * Screen for the video auth type, which submits type 2 together with a fixed name. The user needs
 * an avatar and at least four album photos before recording. onVideoRecorded then fills the
 * inherited thumbPath, videoPath and duration fields that the send button checks and submits.
 * Gallery picks are uploaded through account, and showAlbums redraws the photo strip, hiding the
 * add button at eight photos. Clicks from the video area, add button, send button and photo tiles
 * all reach onClick, which dispatches by view id.
 */
package com.evtatro.tosipai.ui.auth.authtype;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.ui.base.BaseChosePhotosActivity;
import com.evtatro.tosipai.ui.dialog.DialogAuthEnd;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.util.FileUtils2;

import java.util.List;

import videochat.prd.com.qupai_library.data.RecordResult;

public class RenzhengVideoActivity extends BaseRenzhengActivity implements View.OnClickListener {
    @BindView(R.id.iv_video_thumb)
    ImageView ivVideoThumb;
    @BindView(R.id.ic_play_arrow)
    ImageView icPlayArrow;
    @BindView(R.id.rl_chosevideo)
    RelativeLayout rlChosevideo;
    @BindView(R.id.iv_add_album)
    ImageView ivAddAlbum;
    @BindView(R.id.ll_images_layout)
    LinearLayout llImagesLayout;
    @BindView(R.id.bt_send_auth)
    Button btSendAuth;
    private UserAlbum selectedAlbum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is fixed here, with no layoutId hook like the one RenzhengSexUserActivity
        // offers.
        setContentView(R.layout.activity_renzheng_video_layout);
        ButterKnife.bind(this);
        enableHomeAsUp();
        rlChosevideo.setOnClickListener(this);
        ivAddAlbum.setOnClickListener(this);
        btSendAuth.setOnClickListener(this);
        account.refreshAuthState();
    }

    @Override
    protected void onVideoRecorded(RecordResult recordResult, int source) {
        super.onVideoRecorded(recordResult, source);

        thumbPath = recordResult.getCoverPath();
        videoPath = recordResult.getVideoPath();
        duration = recordResult.getDuration();
        icPlayArrow.setVisibility(View.VISIBLE);


        // Glide is given the video path, not the cover path stored above, to fill the thumbnail.
        Glide.with(this)
                .load(recordResult.getVideoPath())
                .into(ivVideoThumb);
    }

    @Override
    protected void handlePickedMedia(Bundle extras, BaseChosePhotosActivity.PhotoSource source, int requestCode) {
        super.handlePickedMedia(extras, source, requestCode);
        // Only gallery picks are uploaded; the path comes from the "image_path" extra.
        if (source == BaseChosePhotosActivity.PhotoSource.GALLERY) {
            String imagePath = extras.getString("image_path");
            account.uploadPhoto(getActivityContext(), imagePath);
        }
    }

    @Override
    public void showAlbums(List<UserAlbum> albumsList) {
        super.showAlbums(albumsList);
        // Tiles are 84 dp squares with a 2 dp left margin, converted to pixels for the screen
        // density.
        int widthDp = 84;
        int marginDp = 2;

        int width = DensityUtil.dip2px(this, widthDp);
        int margin = DensityUtil.dip2px(this, marginDp);

        // The strip is cleared and redrawn in full on each call, so the list passed in must be
        // complete.
        llImagesLayout.removeAllViews();

        // This LayoutParams is shared by all tiles, so the margin set in the loop applies to each
        // of them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);

        ImageView ivAdd = (ImageView) findViewById(R.id.iv_add_album);
        ivAdd.setOnClickListener(this);

        for (UserAlbum album : albumsList) {
            ImageView imageView = new ImageView(this);
            // The shared album_images id lets onClick recognise any tile, and the album itself is
            // carried in the tag.
            imageView.setId(R.id.album_images);
            imageView.setLayoutParams(lp);
            lp.setMargins(margin, 0, 0, 0);

            Glide.with(MyApplication.getInstance())
                    .load(album.url)
                    .placeholder(R.drawable.emptyloading_noround)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(imageView);

            llImagesLayout.addView(imageView);
            imageView.setOnClickListener(this);
            imageView.setTag(album);
        }


        // At 8 or more photos the add button is hidden; below 8 it is shown again.
        if (albumsList.size() >= 8) {
            ivAddAlbum.setVisibility(View.GONE);
        } else {
            ivAddAlbum.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_images:
                selectedAlbum = (UserAlbum) view.getTag();
                if (selectedAlbum != null) {
                    showAlbumOptions(selectedAlbum);
                }
                break;
            case R.id.iv_add_album:
                takePhoto(233);
                break;

            case R.id.rl_chosevideo:
                // Checks the avatar first and the four-photo minimum second, which only decides
                // which toast appears when both are missing.
                if (TextUtils.isEmpty(UserSessionStore.getInstance().getImageUrl())) {
                    showToast("请先去个人编辑页面上传头像,在申请认证");
                    return;
                }

                // The photo count is taken from the strip's children, that is, from what
                // showAlbums last drew.
                if (llImagesLayout.getChildCount() < 4) {
                    showToast("请先上传4张个人照片");
                    return;
                }

                // This screen starts the recorder with request code 100.
                startVideoRecordDefault(100);
                break;

            case R.id.bt_send_auth:
                if (!FileUtils2.isFileExists(videoPath)) {
                    showToast("你还没有拍摄视频哦");
                } else {
                    // Type 2 is written here and again in onSubmitSuccess; changing one without
                    // the other makes the end dialog disagree with what was submitted.
                    account.submitAuth(getActivityContext(), videoPath, thumbPath, duration, 2, "视频认证");
                }
                break;
        }
    }

    @Override
    public void onSubmitSuccess() {
        super.onSubmitSuccess();
        DialogAuthEnd dialogAuthEnd = DialogAuthEnd.newInstance(2);
        dialogAuthEnd.show(this.getSupportFragmentManager(), DialogAuthEnd.class.getSimpleName());
    }

}
