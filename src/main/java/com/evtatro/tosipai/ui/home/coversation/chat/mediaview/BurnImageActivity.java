/*
 * Shows one image message, taken from the Intent extra "msg", in a zoomable PhotoView. Unless the
 * app is in admin mode, it then deletes that message from its local conversation. onCreate loads
 * the local file for sent messages whose file exists, and the thumbnail URL otherwise. Glide's
 * ready callback then removes the message and returns RESULT_OK with "msg_id" so the caller can
 * update its list. A double tap closes the screen.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.mediaview;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.MyApplication;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class BurnImageActivity extends BaseActivity implements GestureDetector.OnDoubleTapListener {

    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.root_bg)
    RelativeLayout rootBg;

    private String imageUrl;
    /**
     * The message being viewed. The Glide callback reads it again to remove the message and report
     * its id, so it must be set before loadImage runs.
     */
    EMMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burn_image);
        // Binding has to come after setContentView so the three bound views can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        setTitle("阅后即焚");
        applySecureFlag();
        enableHomeAsUp();
        message = getIntent().getParcelableExtra("msg");
        // A missing extra ends the activity at once, with no result set.
        if(message==null){
            finish();
         }else{
            // The cast is unchecked, so the extra must carry an image message.
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            String localUrl = body.getLocalUrl();
            //如果自己发的消息
            if (message.direct() == EMMessage.Direct.SEND) {
                //且本地保存了该文件,直接加载并焚毁
                if(new File(localUrl)==null||!new File(localUrl).exists()){
                    // A sent message whose local file is missing falls back to the thumbnail URL,
                    // and removal waits for Glide to report success.
                    loadImage(body.getThumbnailUrl());
                }else{
                    loadImage(localUrl);
                    // With the file already on disk, the result is set and the message removed
                    // before the image has even loaded. The Glide callback does both again once
                    // loading succeeds.
                    Intent intent=new Intent();
                    intent.putExtra("msg_id", message.getMsgId());
                    setResult(RESULT_OK, intent);
                    removeBurnedMessage(message);
                }
            } else {
                // A received message is always shown from its thumbnail URL, never from a local
                // file.
                loadImage(body.getThumbnailUrl());
             }
            // Double-tap callbacks close the activity. A confirmed single tap returns false and is
            // passed on.
            photoView.setOnDoubleTapListener(this);
        }
    }



    /**
     * Loads a local path or URL into photoView with no disk cache, tying the request to the
     * application rather than the activity. Only the success callback acts: it hides the progress
     * bar, removes the message and sets the result, unless the activity is finishing or destroyed.
     * Both callbacks return false, so Glide still updates the view itself, and after a failure the
     * progress bar stays visible.
     */
    public void loadImage(String filePath) {
        Glide.with(MyApplication.getInstance())
                .load(filePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable model, String url,
                                                   Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (!isFinishing() && !isDestroyed()) {
                            removeBurnedMessage(message);
                            progressBar.setVisibility(View.GONE);
                            Intent intent=new Intent();
                            intent.putExtra("msg_id", message.getMsgId());
                            setResult(RESULT_OK, intent);
                        }
                        return false;
                    }
                }).into(photoView);
    }

    /**
     * Deletes the message from the conversation named after the other party. It does nothing in
     * admin mode, for a null message, or when no such conversation exists. Example: a message sent
     * to B and a message received from B are both removed from conversation B.
     */
    public void removeBurnedMessage(EMMessage message) {
        if (!MyApplication.getInstance().isAdminMode()) {
            if (message !=null) {
                String chatterName = message.direct() ==EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatterName);
                if (conversation != null) {
                    conversation.removeMessage(message.getMsgId());
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
     }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        finish();
        return false;
    }

    /**
     * This fires for events inside a double-tap gesture, so the activity starts finishing on the
     * first of them.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        finish();
        return false;
    }
}
