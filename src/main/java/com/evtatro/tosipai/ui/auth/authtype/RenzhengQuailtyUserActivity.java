package com.evtatro.tosipai.ui.auth.authtype;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.ui.auth.demovideo.VIdeoDemoDialog;
import com.evtatro.tosipai.ui.base.BaseChosePhotosActivity;
import com.evtatro.tosipai.ui.dialog.DialogAuthEnd;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.util.BitmapUtil;
import com.evtatro.tosipai.util.FileUtils2;

import java.util.List;

import videochat.prd.com.qupai_library.data.RecordResult;

/**
 * 优选认证：上传照片、导入视频后提交，认证类型 4。
 * 能否进入本页(等级、与星颜认证互斥)由 RenzhengActivity 判断。
 */
public class RenzhengQuailtyUserActivity extends BaseRenzhengActivity implements View.OnClickListener {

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

    private UserAlbum selectedAlbum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng_quality_user_layout);
        ButterKnife.bind(this);
        enableHomeAsUp();

        setTitle("优选用户认证");
        rlChosevideo.setOnClickListener(this);
        btSendAuth.setOnClickListener(this);
        ivAddAlbum.setOnClickListener(this);
        account.refreshAuthState();
        // 没看过示范视频时先播放示范视频
        if (!AppSettingsStore.getInstance().isLookAuthDemo()) {
            VIdeoDemoDialog dialog = VIdeoDemoDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "ss");
        }
    }

    @Override
    protected void handlePickedMedia(Bundle extras, BaseChosePhotosActivity.PhotoSource source, int requestCode) {
        super.handlePickedMedia(extras, source, requestCode);
        if (source == BaseChosePhotosActivity.PhotoSource.GALLERY) {
            String imagePath = extras.getString("image_path");
            account.uploadPhoto(getActivityContext(), imagePath);
        }
    }

    @Override
    protected void onVideoRecorded(RecordResult recordResult, int source) {
        super.onVideoRecorded(recordResult, source);

        thumbPath = recordResult.getAudioPath();
        videoPath = recordResult.getThumbnailPath();
        duration = recordResult.getHeight();
        icPlayArrow.setVisibility(View.VISIBLE);

        // 封面窄于 thumbMaxWidth 时按比例放大
        Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
        if (bitmap.getWidth() < thumbMaxWidth) {
            int thumbHeight = thumbMaxWidth * bitmap.getHeight() / bitmap.getWidth();
            bitmap = BitmapUtil.scaleBitmap(bitmap, thumbMaxWidth, thumbHeight);
        }
        ivVideoThumb.setImageBitmap(bitmap);
    }

    @Override
    public void showAlbums(List<UserAlbum> albumsList) {
        super.showAlbums(albumsList);
        int widthDp = 84;
        int marginDp = 2;

        int width = DensityUtil.dip2px(this, widthDp);
        int margin = DensityUtil.dip2px(this, marginDp);

        llImagesLayout.removeAllViews();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);

        for (UserAlbum album : albumsList) {
            ImageView imageView = new ImageView(this);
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

        // 8 张后不能再添加
        if (albumsList.size() >= 8) {
            ivAddAlbum.setVisibility(View.GONE);
        } else {
            ivAddAlbum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_chosevideo://选择视频
                if (llImagesLayout.getChildCount() < 4) {
                    showToast("请先上传4张真实照片");
                    return;
                }

                if (TextUtils.isEmpty(UserSessionStore.getInstance().getImageUrl())) {
                    showToast("请先去个人编辑页面上传头像,在申请认证");
                    return;
                }
                startVideoRecordDefault(101);
                break;
            case R.id.bt_send_auth:
                if (!FileUtils2.isFileExists(videoPath)) {
                    showToast("你还没有拍摄视频哦");
                    return;
                }
                account.submitAuth(getActivityContext(),
                        videoPath,
                        thumbPath,
                        duration,
                        4,
                        "优选用户");
                break;
            case R.id.iv_add_album:
                takePhoto(233);
                break;
            case R.id.album_images:
                selectedAlbum = (UserAlbum) v.getTag();
                if (selectedAlbum != null) {
                    showAlbumOptions(selectedAlbum);
                }
                break;
        }
    }

    @Override
    public void onSubmitSuccess() {
        super.onSubmitSuccess();
        DialogAuthEnd endAuth = DialogAuthEnd.newInstance(4);
        endAuth.show(this.getSupportFragmentManager(), DialogAuthEnd.class.getSimpleName());
    }
}
