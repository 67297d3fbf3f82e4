/*
 * Builds a share card image and hands it to the system share chooser. onCreate reads the intent
 * extras, and then share() runs 100 ms later on the main thread. For content_type 2, Glide loads
 * image_url as JPEG bytes, and these are decoded and passed to ShareBitmapTask. For 0 and 3 the
 * task runs with no image. The task draws a 960x1285 card in the background from an asset
 * background, an optional square image, the content text and an invite label. onPostExecute keeps
 * the card in shareBitmap and shows it, and the share button writes it to a file and sends it
 * through ACTION_SEND.
 */
package com.evtatro.tosipai.ui.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.util.BitmapUtil;
import com.evtatro.tosipai.util.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareInfoActivity extends BaseActivity {

    Handler handler = new Handler();
    ImageView shareImageView;
    LinearLayout rootView;
    /**
     * Assigned only in ShareBitmapTask.onPostExecute, so it stays null until the card is finished.
     * The share button passes it on unchanged.
     */
    Bitmap shareBitmap;

    String image_url;
    String bgColor;
    /**
     * Picks the path in share(). Only the value 2 makes composeShareImage draw the loaded image.
     */
    int content_type;
    int bgIndex;
    /**
     * Drawn on the card when it is non-empty. It is also the EXTRA_TEXT in the text/plain branch
     * of saveAndShareBitmap.
     */
    String contentText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_info);

        shareImageView = (ImageView) findViewById(R.id.shar_iv);
        rootView = (LinearLayout) findViewById(R.id.rooview);
        contentText = getIntent().getStringExtra("content_txt");
        setTransparentStatusBar();

        image_url = getIntent().getStringExtra("image_url");
        bgColor = getIntent().getStringExtra("bg_color");
        content_type = getIntent().getIntExtra("content_type", 0);
        bgIndex = getIntent().getIntExtra("bg_index", 0);
        contentText = getIntent().getStringExtra("content_txt");

        findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBitmapSafely(shareBitmap);
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                share();
            }
        }, 100);

        // Only touches that reach the root view itself finish the activity; touches consumed by
        // children such as the share button do not. Returning false leaves the event unconsumed.
        shareImageView.getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
    }

    /**
     * An IOException from creating or writing the file is printed and swallowed, so no chooser
     * opens in that case.
     */
    public void shareBitmapSafely(final Bitmap bmp) {
        try {
            saveAndShareBitmap(bmp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The path comes from StorageManager. The bitmap is written there as a JPEG, and an
     * ACTION_SEND chooser is then started with NEW_TASK.
     */
    public void saveAndShareBitmap(final Bitmap bmp) throws IOException {
        String storagePath = StorageManager.getInstance().createSharePath();
        File f = new File(storagePath);

        if (!f.exists()) f.createNewFile();

        FileOutputStream fOut = new FileOutputStream(f);

        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

        Intent share = new Intent(Intent.ACTION_SEND);
        // The file was just created and written above, so the image/jpg branch with a file Uri is
        // the one normally taken. The text-only branch applies only when the file is missing.
        if (!f.exists()) {
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, contentText);
        } else {
            share.setType("image/jpg");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        }
        share.putExtra(Intent.EXTRA_SUBJECT, "To分享");
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(share, "分享"));
    }

    /**
     * Dispatches on content_type. Glide loads through the application context, and the bitmap is
     * converted to bytes and back. Values other than 0, 2 and 3 start no task.
     */
    public void share() {
        showLoadingText("生成缩略图中...");
        if (content_type == 2) {
            Glide.with(MyApplication.getInstance()).load(image_url)
                    .asBitmap()
                    .toBytes(Bitmap.CompressFormat.JPEG, 100)
                    .into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                            // ShareBitmapTask takes Bitmap varargs, so the bytes are decoded back
                            // into a Bitmap before execute.
                            Bitmap videoBmp = BitmapFactory.decodeByteArray(resource, 0, resource.length);
                            new ShareBitmapTask(getActivityContext()).execute(videoBmp);
                        }
                    });
        } else if (content_type == 3) {
            new ShareBitmapTask(getActivityContext()).execute();
        } else if (content_type == 0) {
            new ShareBitmapTask(getActivityContext()).execute();
        }
    }

    /**
     * An inner class, so it can reach the activity's assets, composeShareImage and fields.
     * doInBackground runs on a worker thread and onPostExecute on the main thread.
     */
    public class ShareBitmapTask extends AsyncTask<Bitmap, Integer, Bitmap> {

        Context context;
        AssetManager assetManager;//资源管理器

        public ShareBitmapTask(Context context) {
            this.context = context;
            // The assets come from the enclosing activity, not from the context argument.
            assetManager = getAssets();
        }

        /**
         * Whether an image was passed decides between the cropped image and null. The label is the
         * invite prefix plus the current user id. If the asset fails to open, bmp stays null and
         * onPostExecute receives null.
         */
        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            InputStream is = null;
            Bitmap bmp = null;
            try {
                is = assetManager.open("shar_bg.jpg");
                if (params.length > 0) {
                    bmp = composeShareImage(BitmapFactory.decodeStream(is), cropToSquare(params[0]), "To - 邀请码:" + UserSessionStore.getInstance().getUserIdString());
                } else {
                    bmp = composeShareImage(BitmapFactory.decodeStream(is), null, "To - 邀请码:" + UserSessionStore.getInstance().getUserIdString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bmp;
        }

        /**
         * Keeps the top-left square whose side is the shorter edge. Example: 720x1280 gives the
         * 720x720 top part, and 1280x720 gives the 720x720 left part. A square input is returned
         * as the same object.
         */
        public Bitmap cropToSquare(Bitmap src) {
            if (src == null) return null;
            Bitmap newBmp = src;
            if (newBmp.getWidth() == newBmp.getHeight()) return src;
            if (newBmp.getHeight() > newBmp.getWidth()) {
                newBmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getWidth());
            } else if (newBmp.getHeight() < newBmp.getWidth()) {
                newBmp = Bitmap.createBitmap(src, 0, 0, src.getHeight(), src.getHeight());
            }
            return newBmp;
        }

        /**
         * Runs on the main thread. It keeps the result for the share button, shows it, hides the
         * loading text and reveals rootView.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            shareBitmap = bitmap;
            shareImageView.setImageBitmap(bitmap);
            dismissLoading();
            rootView.setVisibility(View.VISIBLE);
            try {
                int centerX = (rootView.getLeft() + rootView.getRight()) / 2;
                int centerY = rootView.getTop() + rootView.getBottom();

                float screenHeight = MyApplication.screenHeight;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws on a fixed 960x1285 canvas. The background is drawn unscaled at the origin. For
     * content_type 2, the image is scaled to 960x960 across the top. The content text and the name
     * label are then drawn over both.
     */
    public Bitmap composeShareImage(Bitmap bitmap, Bitmap shadeBMP, String name) {
        logError("宽高" + 960 + "|" + 1285);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap canvasbackBMP = Bitmap.createBitmap(960, 1285, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasbackBMP);
        // Adds anti-aliasing and bitmap filtering to every draw on this canvas, which smooths the
        // scaled image.
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (content_type == 2 && shadeBMP != null) {
            canvas.drawBitmap(BitmapUtil.scaleBitmap(shadeBMP, 960, 960), 0, 0, null);
        }

        if (!TextUtils.isEmpty(contentText)) {
            // save, translate and restore make the StaticLayout draw relative to (80, 400), while
            // later drawing keeps the original coordinates.
            canvas.save();
            canvas.translate(80, 400);
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(52);
            textPaint.setColor(Color.WHITE);
            int textLength = 800;
            // Wraps the text to 800 px, centered within that width, with 1.5x line spacing. With
            // the 80 px offset it spans x 80 to 880 of the 960 px card.
            StaticLayout staticLayout = new StaticLayout(contentText, textPaint, textLength, Layout.Alignment.ALIGN_CENTER, 1.5f, 0, false);
            staticLayout.draw(canvas);
            canvas.restore();
        }

        //为图片上写字
        paint.setTextSize(28);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // With Paint.Align.CENTER, 452 is the label's horizontal center and 1238 is its text
        // baseline.
        canvas.drawText(name, 452, 1238, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return canvasbackBMP;
    }
}
