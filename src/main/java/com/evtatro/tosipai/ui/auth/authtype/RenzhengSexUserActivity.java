/*
 * Screen where a user applies for an auth type by keeping at least four album photos and an
 * avatar, recording a video and submitting them through account.submitAuth. onCreate inflates
 * layoutId(), binds the views and routes their clicks to onClick, which dispatches by view id. It
 * also shows the demo-video dialog whenever the settings store says the demo was not viewed.
 * Picked gallery images are uploaded through account.uploadPhoto, and showAlbums redraws the photo
 * strip. onVideoRecorded fills the inherited thumbPath, videoPath and duration fields, which the
 * send button checks and submits. layoutId, authTitle, authType and authName are protected so a
 * subclass can replace the layout, title, type and name.
 */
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

public class RenzhengSexUserActivity extends BaseRenzhengActivity implements View.OnClickListener {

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

    /**
     * Holds the album last tapped in the strip, taken from that tile's tag in onClick.
     */
    private UserAlbum selectedAlbum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the overridable layoutId(). Binding has to follow setContentView
        // because ButterKnife.bind looks the views up in the inflated layout.
        setContentView(layoutId());
        ButterKnife.bind(this);
        enableHomeAsUp();

        setTitle(authTitle());
        // This is the same view as rlChosevideo, and all three listeners point at this activity's
        // onClick.
        findViewById(R.id.rl_chosevideo).setOnClickListener(this);
        btSendAuth.setOnClickListener(this);
        ivAddAlbum.setOnClickListener(this);
        account.refreshAuthState();
        // The dialog appears on every creation until the settings store reports the demo as
        // viewed, and this class never sets that flag.
        if (!AppSettingsStore.getInstance().isLookAuthDemo()) {
            VIdeoDemoDialog dialog = VIdeoDemoDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "ss");
        }
    }

    @Override
    protected void handlePickedMedia(Bundle extras, BaseChosePhotosActivity.PhotoSource source, int requestCode) {
        super.handlePickedMedia(extras, source, requestCode);
        // Only gallery picks are uploaded, and other sources get only the base handling. The path
        // is read from the "image_path" extra, so an absent extra hands null to uploadPhoto.
        if (source == BaseChosePhotosActivity.PhotoSource.GALLERY) {
            String imagePath = extras.getString("image_path");
            account.uploadPhoto(getActivityContext(), imagePath);
        }
    }

    @Override
    protected void onVideoRecorded(RecordResult recordResult, int source) {
        super.onVideoRecorded(recordResult, source);

        // Setting these inherited fields is what later lets the bt_send_auth branch pass its file
        // check and submit this recording.
        thumbPath = recordResult.getCoverPath();
        videoPath = recordResult.getVideoPath();
        duration = recordResult.getDuration();
        icPlayArrow.setVisibility(View.VISIBLE);


        // A cover narrower than thumbMaxWidth is scaled up to that width while keeping its aspect
        // ratio. For example, a 360x640 cover with a width of 720 becomes 720x1280 (720*640/360),
        // and multiplying before dividing keeps integer precision. Wider covers are shown as
        // decoded.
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
        // Each tile is an 84 dp square with a 2 dp left margin, converted to pixels for the screen
        // density.
        int widthDp = 84;
        int marginDp = 2;

        int width = DensityUtil.dip2px(this, widthDp);
        int margin = DensityUtil.dip2px(this, marginDp);

        // The strip is rebuilt from scratch on every call, so albumsList must be the full current
        // list rather than the changes.
        llImagesLayout.removeAllViews();

        // A single LayoutParams object is shared by every tile, so the setMargins call in the loop
        // applies to all of them alike.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);

        ImageView ivAdd = (ImageView) findViewById(R.id.iv_add_album);
        ivAdd.setOnClickListener(this);

        for (UserAlbum album : albumsList) {
            ImageView imageView = new ImageView(this);
            // Every tile gets the album_images id, which is how onClick recognises it, and the
            // UserAlbum travels in the tag.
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


        // Eight photos is the cap: at 8 or more the add button is hidden, and below 8 it is shown
        // again.
        if (albumsList.size() >= 8) {
            ivAddAlbum.setVisibility(View.GONE);
        } else {
            ivAddAlbum.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chose_1:
                pickImageWithRequest(1);
                break;
            case R.id.rl_chosevideo://录制视频

                // Recording needs at least four tiles in the strip, so it reflects what showAlbums
                // last drew. It also needs a non-empty avatar URL in the user session.
                if (llImagesLayout.getChildCount() < 4) {
                    showToast("请先上传4张真实照片");
                    return;
                }

                if (TextUtils.isEmpty(UserSessionStore.getInstance().getImageUrl())) {
                    showToast("请先去个人编辑页面上传头像,在申请认证");
                    return;
                }
                // This screen passes request code 101, while RenzhengVideoActivity passes 100 for
                // the same step.
                startVideoRecordDefault(101);

                break;
            case R.id.bt_send_auth:
                // The only gate on submitting is that videoPath, as set by the last
                // onVideoRecorded, names an existing file.
                if (!FileUtils2.isFileExists(videoPath)) {
                    showToast("你还没有拍摄视频哦");
                    return;
                }
                // Sends the inherited video fields with the hook values, which are 5 and the name
                // from authName() unless a subclass overrides them.
                account.submitAuth(getActivityContext(),
                        videoPath,
                        thumbPath,
                        duration,
                        authType(),
                        authName());
                break;
            case R.id.iv_add_album:
                takePhoto(233);
                break;

            case R.id.album_images:
                // The tag holds the UserAlbum set in showAlbums; a null tag leaves selectedAlbum
                // null and opens no options.
                selectedAlbum = (UserAlbum) v.getTag();
                if (selectedAlbum != null) {
                    showAlbumOptions(selectedAlbum);
                }
                break;
        }
    }

    @Override
    public void onAlbumDeleted(String albumId) {
        super.onAlbumDeleted(albumId);
    }

    @Override
    public void onSubmitSuccess() {
        super.onSubmitSuccess();
        // The end dialog takes authType(), so it always matches the type that was just submitted.
        DialogAuthEnd endAuth = DialogAuthEnd.newInstance(authType());
        endAuth.show(this.getSupportFragmentManager(), DialogAuthEnd.class.getSimpleName());
    }

    /** What RenzhengQuailtyUserActivity changes: layout, title, auth type and its name. */
    protected int layoutId() {
        return R.layout.activity_renzheng_sex_user_layout;
    }

    /**
     * Appends a fixed suffix to the leave_sex_lady string to build the title set in onCreate.
     */
    protected String authTitle() {
        return getString(R.string.leave_sex_lady) + "用户认证";
    }

    /**
     * The same value goes to both submitAuth and DialogAuthEnd, so overriding it changes both
     * together.
     */
    protected int authType() {
        return 5;
    }

    protected String authName() {
        return "女神用户";
    }
}
