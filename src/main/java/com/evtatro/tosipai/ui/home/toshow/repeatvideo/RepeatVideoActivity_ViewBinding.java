/*
 * Finds the twelve views RepeatVideoActivity marks with @BindView by resource id and class under a
 * root view, writes them into its fields, and nulls them in unbind. The one-argument constructor
 * takes the window's decor view as root, so the content layout must be set first, as onCreate does
 * before ButterKnife.bind. unbind works once; a second call throws IllegalStateException.
 */
package com.evtatro.tosipai.ui.home.toshow.repeatvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;

public class RepeatVideoActivity_ViewBinding implements Unbinder {
    private RepeatVideoActivity target;

    @UiThread
    public RepeatVideoActivity_ViewBinding(RepeatVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RepeatVideoActivity_ViewBinding(RepeatVideoActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is absent under source
        // or the view has a different class, so the layout must contain all twelve ids with these
        // types.
        target.edRepeatTxt = Utils.findRequiredViewAsType(source, R.id.ed_repeat_txt, "field 'edRepeatTxt'", EditText.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
        target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
        target.fmVideo = Utils.findRequiredViewAsType(source, R.id.fm_video, "field 'fmVideo'", FrameLayout.class);
        target.ivPlayVoice = Utils.findRequiredViewAsType(source, R.id.iv_play_voice, "field 'ivPlayVoice'", ImageView.class);
        target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
        target.ivDeleteVoice = Utils.findRequiredViewAsType(source, R.id.iv_delete_voice, "field 'ivDeleteVoice'", ImageView.class);
        target.llVoiceClickView = Utils.findRequiredViewAsType(source, R.id.ll_voice_click_view, "field 'llVoiceClickView'", LinearLayout.class);
        target.tvSendVoice = Utils.findRequiredViewAsType(source, R.id.tv_send_voice, "field 'tvSendVoice'", TextView.class);
        target.tvChoseCount = Utils.findRequiredViewAsType(source, R.id.tv_chose_count, "field 'tvChoseCount'", TextView.class);
        target.llChoseRepeatUser = Utils.findRequiredViewAsType(source, R.id.ll_chose_repeat_user, "field 'llChoseRepeatUser'", LinearLayout.class);
        target.ivRecoderVoice = Utils.findRequiredViewAsType(source, R.id.iv_recoder_voice, "field 'ivRecoderVoice'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepeatVideoActivity target = this.target;
        // A second unbind finds target already null and fails here instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the activity.
        this.target = null;

        // After these fields are nulled, any use of them in the activity throws
        // NullPointerException.
        target.edRepeatTxt = null;
        target.videoView = null;
        target.tvVideoDuration = null;
        target.fmVideo = null;
        target.ivPlayVoice = null;
        target.tvVoiceDuration = null;
        target.ivDeleteVoice = null;
        target.llVoiceClickView = null;
        target.tvSendVoice = null;
        target.tvChoseCount = null;
        target.llChoseRepeatUser = null;
        target.ivRecoderVoice = null;
    }
}
