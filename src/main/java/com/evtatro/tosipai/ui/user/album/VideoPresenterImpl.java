/*
 * Drives a BDCloudVideoView for one album video on behalf of a VideoView2. play() sets the path,
 * registers the prepared, completion, state and buffering listeners and starts the player. It then
 * schedules this object on an executor, and each run pushes the playback percentage to the view
 * once a second. pause2, resume and stop change the player and report the new PlayState. stop also
 * shuts down the executor. An AsyncTask can instead fetch the video from object storage into a
 * local file, report its progress as secondary progress and signal completion or failure to the
 * view.
 */
package com.evtatro.tosipai.ui.user.album;

import android.os.AsyncTask;
import android.util.Log;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.evtatro.tosipai.task2.DevLog;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.toshow.showdetail.ShowDetailContract.PlayState;
import com.evtatro.tosipai.util.NetworkUtil;
import com.evtatro.tosipai.util.StorageManager;
import com.evtatro.tosipai.widget.bdplayer.BDCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPresenterImpl implements VideoContract.VideoPresenter, Runnable {

    private VideoContract.VideoView2 view;
    private String videoUrl;
    /**
     * Set by pause2 and cleared by resume. It is read only through isPaused.
     */
    private boolean paused = false;
    /**
     * Created lazily on the first play. stop shuts it down and nulls it, so a later play builds a
     * new one.
     */
    private ScheduledExecutorService executor;

    public VideoPresenterImpl(VideoContract.VideoView2 view, String mVideoUrl) {
        this.view = view;
        this.videoUrl = mVideoUrl;
    }

    @Override
    public void start() {
    }

    @Override
    public void autoPlayIfWifi() {
        if (NetworkUtil.isWifiConnected(MyApplication.getInstance())) {
            startPlayback();
        }
    }

    public void startPlayback() {
        play(videoUrl);
    }

    /**
     * Maps a storage key to the local file the download task writes to.
     */
    public String getLocalPath(String key) {

        return StorageManager.getInstance().getShowVideoPath(key);
    }

    @Override
    public void download(String key) {
        // execute returns at once, so DOWNLOADING is reported while the task is still running.
        new VideoDownloadTask().execute(key);
        view.setPlayState(PlayState.DOWNLOADING);
    }

    @Override
    public void play(String key) {

        DevLog.e("video_", "playVideo----" + videoUrl + "\n" + key);

        // All listeners are attached before start() so that no early prepared or state event is
        // missed.
        view.getVideoView().setVideoPath(key);
        view.getVideoView().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                view.setPlayState(PlayState.PLAYING);
            }
        });
        view.getVideoView().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                view.setPlayState(PlayState.COMPLETION);
            }
        });

        view.getVideoView().setOnPlayerStateListener(new BDCloudVideoView.OnPlayerStateListener() {
            @Override
            public void onPlayerStateChanged(BDCloudVideoView.PlayerState playerState) {
                // Only error, paused, playing and prepared player states are translated; any other
                // state is ignored. An error also shows a toast through onError.
                if (playerState == BDCloudVideoView.PlayerState.STATE_ERROR) {
                    view.setPlayState(PlayState.ERROR);
                    view.onError("播放出错");
                } else if (playerState == BDCloudVideoView.PlayerState.STATE_PAUSED) {
                    view.setPlayState(PlayState.PAUSE);

                } else if (playerState == BDCloudVideoView.PlayerState.STATE_PLAYING) {
                    view.setPlayState(PlayState.PLAYING);
                } else if (playerState == BDCloudVideoView.PlayerState.STATE_PREPARED) {
                    view.setPlayState(PlayState.PREPARED);
                }
            }
        });
        view.getVideoView().setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                Log.e("video_play","onBufferingUpdate:"+i);
                // Buffer percentages outside 1 to 100 are dropped. Valid ones update only the
                // secondary bar.
                if(i > 0 && i <= 100) {
                    view.updateProgress(i, 0);
                }
            }
        });
        view.getVideoView().start();
        // PREPARED is reported immediately after start(). The player's prepared or playing
        // callbacks later move the view to PLAYING.
        view.setPlayState(PlayState.PREPARED);
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(3);
        }
        // Runs run() now and then one second after each run finishes, on a pool thread and not the
        // UI thread.
        executor.scheduleWithFixedDelay(this, 0, 1, TimeUnit.SECONDS);
    }

    @Override
    public void run() {
        if (view.getVideoView().isPlaying()) {
            // Gives the percentage played, for example 15000 ms of 60000 ms gives 25. The value is
            // sent as playback progress with a zero secondary value.
            int progress = view.getVideoView().getCurrentPosition() * 100 / view.getVideoView().getDuration();
            view.updateProgress(0, progress);

        }
    }

    @Override
    public void pause2() {
        // Pauses a video that is playing; otherwise it delegates to resume, so the same call can
        // also restart a paused or completed video.
        if (view != null && view.getVideoView() != null) {
            if (view.getVideoView().isPlaying()) {
                view.getVideoView().pause();
                paused = true;
                view.setPlayState(PlayState.PAUSE);
            } else {
                resume();
            }
        }
    }

    @Override
    public void stop() {
        // Stops the player, reports IDLE so a later tap starts from the beginning, and cancels the
        // progress ticker.
        if (view != null) {
            if (view.getVideoView() != null) {
                view.getVideoView().stopPlayback();
                view.setPlayState(PlayState.IDLE);
            }
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    @Override
    public void resume() {
        // Restarting is allowed only from paused or completed states. Calls in other states, such
        // as while preparing, have no effect.
        if (view != null && view.getVideoView() != null &&
                (view.getVideoView().getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PAUSED
                        ||view.getVideoView().getCurrentPlayerState()==BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED)) {
            view.getVideoView().start();
            paused = false;
            view.setPlayState(PlayState.PLAYING);
        }
    }

    public boolean isPaused() {
        return paused;
    }


    /**
     * Downloads one object to local storage. doInBackground runs on a worker thread, while
     * progress updates and the result are delivered on the UI thread.
     */
    public class VideoDownloadTask extends AsyncTask<String, Integer, File> {

        @Override
        protected File doInBackground(String... strings) {
            return downloadFile(strings);
        }

        @Override
        protected void onPostExecute(File file) {
            onDownloadFinished(file);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onDownloadProgress(values);
        }


        protected File downloadFile(String... strings) {
            String key = strings[0];
            // The target file is created up front. A failure to create it is only printed, and the
            // later write then fails into the catch block.
            File dest = new File(getLocalPath(key));

            if (!dest.exists()) {
                try {
                    dest.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            BosClientConfiguration configuration = new BosClientConfiguration();
            configuration.setCredentials(new DefaultBceCredentials(
                    "YOUR_ACCESS_KEY",
                    "YOUR_SECRET_KEY"
            ));
            configuration.setEndpoint("http://bj.bcebos.com");

            BosClient client = new BosClient(configuration);
            // Signs a URL for the key in the "encrypt" bucket that is valid for 300 seconds. The
            // file is then read over a plain URLConnection.
            URL url = client.generatePresignedUrl("encrypt", key, 300);
            Log.e("reallurl", url.getAuthority());
            // the query holds the signature, so only the path is logged
            Log.e("reallurl", url.getPath());

            try {

                URLConnection connection = url.openConnection();
                InputStream input = connection.getInputStream();
                int contentLength = connection.getContentLength();
                Log.e("sss0000ssss", "contentLength = " + contentLength);

                byte[] buffer = new byte[1024];
                OutputStream outputStream = new FileOutputStream(dest);

                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                    total += count;
                    // total is a long, so total * 100 cannot overflow for large files. For
                    // example, 2048 of 8192 bytes publishes 25.
                    publishProgress(((int) (total * 100 / contentLength)));
                }
                outputStream.close();
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure returns null, which onDownloadFinished turns into an error toast and
                // the ERROR state.
                dest = null;
            }

            return dest;
        }

        protected void onDownloadProgress(Integer... integers) {
            super.onProgressUpdate(integers);
            // Download progress is shown in the secondary bar and leaves playback progress
            // unchanged.
            view.updateProgress(integers[0], 0);
        }


        protected void onDownloadFinished(File file) {
            super.onPostExecute(file);
            if (file != null) {
                view.onDownloadComplete();
            } else {
                view.onError("下载失败");
                view.setPlayState(PlayState.ERROR);
            }
        }

    }

}
