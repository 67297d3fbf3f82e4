/*
 * Shows the authentication demo video in a dialog fragment, choosing between a locally stored copy
 * and the remote address from the app config. Playback starts once the VideoView has prepared, the
 * close button records in settings that the demo was seen, and playback is stopped when the view
 * is torn down.
 */
package com.evtatro.tosipai.ui.auth.demovideo;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.util.StorageManager;

import java.io.File;

/**
 * 认证示范视频：优先播放认证中心已下载到本地的文件，否则播放网络地址。
 * 点"我知道了"后记为已看过，以后不再弹出。
 */
public class VIdeoDemoDialog extends DialogFragment {

    private VideoView videoView;

    public static VIdeoDemoDialog newInstance() {
        return new VIdeoDemoDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_video_demo, container, false);
        videoView = (VideoView) rootView.findViewById(R.id.vv_demo_video);
        rootView.findViewById(R.id.tv_demo_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this button sets the seen flag; closing the dialog any other way leaves it
                // unset.
                AppSettingsStore.getInstance().setLookAuthDemo(true);
                dismiss();
            }
        });

        String url = AppSettingsStore.getInstance().getAppConfig().auth_video_demo;
        // With no configured address the video view is hidden and no player is set up.
        if (TextUtils.isEmpty(url)) {
            videoView.setVisibility(View.GONE);
        } else {
            // The local path is derived from the URL itself, so the local file is used only if it
            // exists under that URL's path; otherwise the video streams from the network.
            String localPath = StorageManager.getInstance().getAuthVideoPath(url);
            if (new File(localPath).exists()) {
                videoView.setVideoPath(localPath);
            } else {
                videoView.setVideoPath(url);
            }
            // setVideoPath prepares asynchronously, so start waits for onPrepared instead of
            // running before the media is ready.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoView.stopPlayback();
    }
}
