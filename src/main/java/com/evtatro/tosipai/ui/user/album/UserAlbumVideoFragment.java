/*
 * Plays one album video in a pager page, with a thumbnail overlay, a play button and a progress
 * bar. The fragment is the view side of VideoContract. It creates a VideoPresenterImpl for the
 * video path, and the presenter drives the player and pushes state and progress back through
 * setPlayState and updateProgress. Taps on the play areas are routed by the last reported state.
 * Progress values are posted through a Handler, so they reach the progress bar through a message
 * queue. Lifecycle hooks resume the presenter in onResume, pause it in onStop and stop it in
 * onDetach.
 */
package com.evtatro.tosipai.ui.user.album;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.ui.base.basefragment.BaseFragment;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.toshow.showdetail.ShowDetailContract.PlayState;
import com.evtatro.tosipai.widget.bdplayer.BDCloudVideoView;

public class UserAlbumVideoFragment extends BaseFragment implements Handler.Callback,
        View.OnClickListener,
        VideoContract.VideoView2 {

    /**
     * Passed to the player library through setAK every time the view is inflated, before any
     * playback can start.
     */
    private String accessKey = "YOUR_ACCESS_KEY";

    @BindView(R.id.video_view)
    BDCloudVideoView videoView;
    @BindView(R.id.iv_thumb)
    ImageView ivThumb;

    @BindView(R.id.rl_click_pause)
    View rlClickPause;
    @BindView(R.id.iv_star_play)
    ImageView ivStarPlay;
    @BindView(R.id.pb_playprogress)
    ProgressBar pbPlayprogress;
    private   String videoPath;
    private   String videoThumbPath;
    private VideoPresenterImpl presenter;

    /**
     * Mirrors the last state the presenter pushed. onClick reads it to decide between starting,
     * resuming and pausing.
     */
    private PlayState playState = PlayState.IDLE;
    /**
     * Created in onViewCreated with this fragment as callback. Messages sent to it are handled in
     * handleMessage on the looper of the thread that created it.
     */
    private Handler handler;
    private Animation showAnimation;
    private Animation hideAnimation;


    /**
     * The argument keys "videoPath" and "videothumbPath" must match the ones read back in
     * onAttach.
     */
    public static UserAlbumVideoFragment  newInstance(String videothumbPath,String videoPath){
        Bundle args = new Bundle();
        UserAlbumVideoFragment fragment = new UserAlbumVideoFragment();
        args.putString("videoPath",videoPath);
        args.putString("videothumbPath",videothumbPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_album_video, container, false);
        ButterKnife.bind(this, view);
        BDCloudVideoView.setAK(accessKey);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read in onAttach so the paths are set before onViewCreated builds the
        // presenter and loads the thumbnail.
        videoPath = getArguments().getString("videoPath");
        videoThumbPath = getArguments().getString("videothumbPath");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The thumbnail covers the player until setPlayState(PLAYING) animates it out.
        ivThumb.setVisibility(View.VISIBLE);
        Glide.with(MyApplication.getInstance())
                .load(videoThumbPath)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(ivThumb);

      handler = new Handler(this);
        // The presenter is created only here, after ButterKnife has bound the video view, because
        // play() calls getVideoView() right away.
        presenter = new VideoPresenterImpl(this, videoPath);

        rlClickPause.setOnClickListener(this);
        ivStarPlay.setOnClickListener(this);

        showAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.video_thumb_in);
        hideAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.video_thumb_out);


        // Auto-play needs both the stored preference and, inside autoPlayIfWifi, an active Wi-Fi
        // connection.
        if(AppSettingsStore.getInstance().isSpScAutoPlay()) {
            presenter.autoPlayIfWifi();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_click_pause:
            case R.id.iv_star_play:
                // IDLE and ERROR start playback from the beginning, PAUSE resumes, and PLAYING
                // pauses. COMPLETION replays and resets the bar. DOWNLOADING and PREPARED ignore
                // the tap.
                if (playState == PlayState.IDLE) {
                    presenter.startPlayback();
                } else if (playState == PlayState.PAUSE) {
                    presenter.resume();
                } else if (playState == PlayState.PLAYING) {
                    presenter.pause2();
                } else if (playState == PlayState.COMPLETION) {
                    presenter.resume();
                    // setPlayState(COMPLETION) filled the bar to 100, so it is cleared for the
                    // replay.
                    pbPlayprogress.setProgress(0);
                } else if (playState == PlayState.ERROR) {
                    presenter.startPlayback();
                }

                break;
        }

    }

    @Override
    public void onDownloadComplete() {
        // Called when the presenter's download task succeeds. It starts playback of the
        // presenter's video URL.
        presenter.startPlayback();
    }

    @Override
    public void onError(String msg) {
        showToast(msg);

    }

    @Override
    public void updateProgress(int p1, int p2) {
        // Covers a call that arrives before onViewCreated has created the handler.
        if (handler == null)
            handler = new Handler(this);
        // arg1 carries the secondary (buffer or download) percent and arg2 the playback percent,
        // in the same order as the updateProgress parameters.
        Message msg = handler.obtainMessage();
        msg.arg2 = p2;
        msg.arg1 = p1;
        handler.sendMessage(msg);
    }

    @Override
    public void setPlayState(PlayState state) {
        this.playState = state;
        // PLAYING hides the play button and fades the thumbnail out. COMPLETION fills the bar,
        // fades the thumbnail back in and shows the button.
        if (state == PlayState.PLAYING) {
            ivStarPlay.setVisibility(View.GONE);

            ivThumb.startAnimation(hideAnimation);
        } else if (state == PlayState.PAUSE) {
            ivStarPlay.setVisibility(View.VISIBLE);

        } else if (state == PlayState.COMPLETION) {
            pbPlayprogress.setProgress(100);
            ivThumb.startAnimation(showAnimation);
            ivStarPlay.setVisibility(View.VISIBLE);

        } else if (state == PlayState.DOWNLOADING) {
            // the views stay as they are while downloading
        } else if (state == PlayState.ERROR || state == PlayState.IDLE) {
            ivThumb.startAnimation(showAnimation);
            ivStarPlay.setVisibility(View.VISIBLE);

        } else if (state == PlayState.PREPARED) {
            ivStarPlay.setVisibility(View.GONE);
        }
        // The host activity must implement PlayStateListener, or the cast throws
        // ClassCastException. getActivity() is null only once the fragment is detached.
        PlayStateListener listener=(PlayStateListener) getActivity();
        if (listener != null) {
            listener.onPlayStateChanged(state);
        }
    }

    @Override
    public BDCloudVideoView getVideoView() {
        return videoView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After unbind the bar is gone, so the message is left unhandled.
        if (pbPlayprogress == null)
            return false;

        // A zero value means "no update" for that bar, so updateProgress(40, 0) changes only the
        // secondary progress. Because of this, a real playback position of 0 is never drawn.
        if (msg.arg1 > 0) {
            pbPlayprogress.setSecondaryProgress(msg.arg1);
        }

        if (msg.arg2 > 0) {
            pbPlayprogress.setProgress(msg.arg2);
            // Past 70% played, the buffer bar is shown as full. For example, arg2 = 75 sets
            // progress to 75 and secondary to 100.
            if (msg.arg2 > 70) {
                pbPlayprogress.setSecondaryProgress(100);
            }
        }
        return true;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the player and shuts down the presenter's progress ticker when the fragment
        // leaves its activity.
        presenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if the player was paused or had completed; in any other state resume does
        // nothing.
        presenter.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // pause2 pauses only a playing video. If the video is not playing, it falls through to
        // resume.
        presenter.pause2();
    }
}
