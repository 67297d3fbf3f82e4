// Stand-in for the Baidu cloud player SDK's BDCloudMediaPlayer (com.baidu.cloud.media.player, not served by the
// registry): a plain media engine that decodes and renders nothing. prepareAsync() reads the source (a local path,
// a file:// uri, or an http(s) url fetched into the cache directory) on a worker thread and takes the duration
// from the file's metadata (the mvhd box of an MP4/3GP/MOV file, else the platform's MediaMetadataRetriever);
// a source that cannot be read, or whose length cannot be found, ends in onError. Playback then advances the
// position with SystemClock.uptimeMillis() and completes when the duration is reached. Callbacks arrive on the
// main thread.
package com.baidu.cloud.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class BDCloudMediaPlayer implements IMediaPlayer {
    private static final String TAG = "BDCloudMediaPlayer";

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int COMPLETED = 6;
    private static final int STOPPED = 7;
    private static final int ERROR = 8;
    private static final int END = 9;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile int state = IDLE;
    private String path;
    /** Raised on reset/release so that a worker's late answer for an earlier source is dropped. */
    private volatile int generation;
    private volatile long durationMs;
    /** Position when playback last started or stopped advancing. */
    private volatile long positionBaseMs;
    /** SystemClock.uptimeMillis() when playback last started advancing. */
    private volatile long startedAtMs;
    private boolean renderingStarted;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != STARTED) return;
            positionBaseMs = durationMs;
            state = COMPLETED;
            if (onCompletionListener != null) onCompletionListener.onCompletion(BDCloudMediaPlayer.this);
        }
    };

    public BDCloudMediaPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The access key the SDK is licensed with; nothing checks it here. */
    public static void setAK(String ak) {
    }

    @Override
    public void setDataSource(String path) {
        if (state != IDLE) throw new IllegalStateException("setDataSource in state " + state);
        this.path = path;
        state = INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) throw new IllegalStateException("prepareAsync in state " + state);
        state = PREPARING;
        final int gen = generation;
        final String source = path;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = -1;
                int extra;
                try {
                    // Sources given as http(s) urls are downloaded whole into the cache before
                    // onPrepared can fire, which the SDK player does not need, as it plays network
                    // sources while they load.
                    File file = fetch(source);
                    duration = readDuration(file);
                    extra = duration > 0 ? 0 : MEDIA_ERROR_UNSUPPORTED;
                } catch (IOException e) {
                    Log.w(TAG, "cannot read " + source + ": " + e);
                    extra = MEDIA_ERROR_IO;
                }
                final long found = duration;
                final int error = extra;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation || state != PREPARING) return;
                        if (error != 0) {
                            fail(error);
                            return;
                        }
                        durationMs = found;
                        positionBaseMs = 0;
                        state = PREPARED;
                        // The whole source is at hand once prepared.
                        if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(BDCloudMediaPlayer.this, 100);
                        if (onPreparedListener != null) onPreparedListener.onPrepared(BDCloudMediaPlayer.this);
                    }
                });
            }
        }, "bdplayer-prepare");
        worker.setDaemon(true);
        worker.start();
    }

    private void fail(int extra) {
        handler.removeCallbacks(completion);
        state = ERROR;
        boolean handled = onErrorListener != null && onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, extra);
        if (!handled && onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    @Override
    public void start() {
        if (state != PREPARED && state != PAUSED && state != COMPLETED && state != STARTED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == STARTED) return;
        if (state == COMPLETED) positionBaseMs = 0;
        // Nothing is decoded or drawn in this stub: start() only records the clock so
        // getCurrentPosition() can count up, and posts the completion for the time left, unlike
        // the SDK player, which plays the source's picture and sound.
        startedAtMs = SystemClock.uptimeMillis();
        state = STARTED;
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, Math.max(0, durationMs - positionBaseMs));
        if (!renderingStarted) {
            renderingStarted = true;
            // This info goes out on the first start() since construction or reset even though no
            // frame exists, whereas the SDK player sends it once a frame is actually drawn.
            if (onInfoListener != null) onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            positionBaseMs = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completion);
        } else if (state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("pause in state " + state);
        }
    }

    @Override
    public void stop() {
        if (state == IDLE || state == END) return;
        handler.removeCallbacks(completion);
        generation++;
        positionBaseMs = 0;
        state = STOPPED;
    }

    @Override
    public void reset() {
        handler.removeCallbacks(completion);
        generation++;
        path = null;
        durationMs = 0;
        positionBaseMs = 0;
        renderingStarted = false;
        state = IDLE;
    }

    @Override
    public void release() {
        reset();
        state = END;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onBufferingUpdateListener = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STARTED) {
            return Math.min(durationMs, positionBaseMs + (SystemClock.uptimeMillis() - startedAtMs));
        }
        return positionBaseMs;
    }

    @Override
    public long getDuration() {
        return (state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED) ? durationMs : -1;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    // ---- reading the source ----

    /** The source as a local file: http(s) urls are fetched (through the JVM's proxy settings) into the cache. */
    private File fetch(String source) throws IOException {
        if (source == null || source.isEmpty()) throw new IOException("no source");
        if (source.startsWith("http://") || source.startsWith("https://")) {
            File dir = new File(context.getCacheDir(), "bdplayer");
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File out = new File(dir, Integer.toHexString(source.hashCode()) + "_" + source.length());
            HttpURLConnection c = (HttpURLConnection) new URL(source).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            try {
                int code = c.getResponseCode();
                if (code != 200) throw new IOException("HTTP " + code);
                InputStream in = c.getInputStream();
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buf = new byte[16384];
                    int n;
                    while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
                } finally {
                    os.close();
                    in.close();
                }
            } finally {
                c.disconnect();
            }
            return out;
        }
        String p = source.startsWith("file://") ? source.substring("file://".length()) : source;
        File f = new File(p);
        if (!f.isFile()) throw new IOException("no file " + p);
        return f;
    }

    /** The duration in ms from the file's metadata, or -1 when none can be found. */
    private static long readDuration(File file) {
        try {
            long d = mp4Duration(file);
            if (d > 0) return d;
        } catch (IOException e) {
            // not an ISO media file; try the platform below
        }
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (d != null) return Long.parseLong(d.trim());
        } catch (RuntimeException e) {
            // no metadata
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to free
                }
            }
        }
        return -1;
    }

    /** ISO base media (MP4, 3GP, MOV): moov/mvhd holds the timescale and the duration. */
    private static long mp4Duration(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long moov = findBox(f, 0, f.length(), "moov");
            if (moov < 0) return -1;
            long moovEnd = moov + boxSize(f, moov);
            long mvhd = findBox(f, moov + 8, moovEnd, "mvhd");
            if (mvhd < 0) return -1;
            f.seek(mvhd + 8);
            int version = f.readUnsignedByte();
            f.skipBytes(3);
            long timescale;
            long duration;
            if (version == 1) {
                f.skipBytes(16);
                timescale = f.readInt() & 0xffffffffL;
                duration = f.readLong();
            } else {
                f.skipBytes(8);
                timescale = f.readInt() & 0xffffffffL;
                duration = f.readInt() & 0xffffffffL;
            }
            if (timescale <= 0 || duration <= 0) return -1;
            return duration * 1000L / timescale;
        } finally {
            f.close();
        }
    }

    private static long boxSize(RandomAccessFile f, long at) throws IOException {
        f.seek(at);
        long size = f.readInt() & 0xffffffffL;
        f.skipBytes(4);
        if (size == 1) size = f.readLong();
        else if (size == 0) size = f.length() - at;
        return size;
    }

    /** The offset of the first box of this type between from and to, or -1. */
    private static long findBox(RandomAccessFile f, long from, long to, String type) throws IOException {
        long at = from;
        while (at + 8 <= to) {
            long size = boxSize(f, at);
            f.seek(at + 4);
            byte[] t = new byte[4];
            f.readFully(t);
            if (size < 8) throw new IOException("bad box at " + at);
            if (new String(t, "ISO-8859-1").equals(type)) return at;
            at += size;
        }
        return -1;
    }
}
