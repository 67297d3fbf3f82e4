// Stand-in for the Agora video-call SDK's io.agora.rtc.RtcEngine (not served by the registry): a plain media
// engine with no camera, network or codec. Channels live in this process: an engine joins a channel by name
// under a uid, and the engines in the same channel see each other through their IRtcEngineEventHandler
// (onJoinChannelSuccess for itself; onUserJoined and, when the other side has video enabled,
// onFirstRemoteVideoDecoded for each peer already there or joining later; onUserOffline when a peer leaves or is
// destroyed; onLeaveChannel when leaving). Callbacks are posted to the main looper, in the order they happen.
// Renderer views are plain SurfaceViews that show nothing.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    /** Join refused: the engine is already in a channel. */
    private static final int ERR_REFUSED = -5;
    /** A missing or empty argument (channel name, app id). */
    private static final int ERR_INVALID_ARGUMENT = -2;
    /** The engine was destroyed. */
    private static final int ERR_NOT_INITIALIZED = -7;
    /** Another engine is in the channel under the same uid. */
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    /** onUserOffline reason: the user left. */
    private static final int USER_OFFLINE_QUIT = 0;

    /** Channel name -> the engines in it by uid, in join order. Guarded by LOCK. */
    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new HashMap<String, Map<Integer, RtcEngine>>();
    /** Every engine not yet destroyed. Guarded by LOCK. */
    private static final List<RtcEngine> ENGINES = new ArrayList<RtcEngine>();
    private static final Object LOCK = new Object();
    private static final Random RANDOM = new Random();

    private final Handler callbacks = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private int videoProfile;
    private boolean videoEnabled;
    private boolean frontCamera = true;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<Integer, VideoCanvas>();
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean destroyed;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** A new engine; null when there is no context or no app id. */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || appId == null || appId.length() == 0) {
            return null;
        }
        RtcEngine engine = new RtcEngine(handler);
        synchronized (LOCK) {
            ENGINES.add(engine);
        }
        return engine;
    }

    /** Frees the engine: one per app on a device, so every engine of the process; those in a channel leave it. */
    public static void destroy() {
        List<RtcEngine> all;
        synchronized (LOCK) {
            all = new ArrayList<RtcEngine>(ENGINES);
            ENGINES.clear();
        }
        for (RtcEngine engine : all) {
            synchronized (LOCK) {
                engine.leave(false);
                engine.destroyed = true;
            }
        }
    }

    /** A view to render a video into; it shows nothing. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        synchronized (LOCK) {
            if (destroyed) return ERR_NOT_INITIALIZED;
            return 0;
        }
    }

    public int enableVideo() {
        synchronized (LOCK) {
            if (destroyed) return ERR_NOT_INITIALIZED;
            videoEnabled = true;
            return 0;
        }
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        synchronized (LOCK) {
            if (destroyed) return ERR_NOT_INITIALIZED;
            videoProfile = profile;
            return 0;
        }
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        synchronized (LOCK) {
            if (destroyed) return ERR_NOT_INITIALIZED;
            return 0;
        }
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        synchronized (LOCK) {
            if (destroyed) return ERR_NOT_INITIALIZED;
            if (canvas == null) return ERR_INVALID_ARGUMENT;
            remoteCanvases.put(canvas.uid, canvas);
            return 0;
        }
    }

    public int switchCamera() {
        synchronized (LOCK) {
            if (destroyed) return ERR_NOT_INITIALIZED;
            frontCamera = !frontCamera;
            return 0;
        }
    }

    /**
     * Joins channelName under uid (0 = one is chosen). 0 on success, negative on failure: -5 when already in a
     * channel, -2 for an empty channel name, -17 when the uid is taken in that channel, -7 after destroy.
     */
    public int joinChannel(String channelKey, String channelName, String optionalInfo, int optionalUid) {
        synchronized (LOCK) {
            if (destroyed) return ERR_NOT_INITIALIZED;
            if (channelName == null || channelName.length() == 0) return ERR_INVALID_ARGUMENT;
            if (channel != null) return ERR_REFUSED;
            Map<Integer, RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new LinkedHashMap<Integer, RtcEngine>();
                CHANNELS.put(channelName, members);
            }
            int id = optionalUid;
            while (id == 0 || (optionalUid == 0 && members.containsKey(id))) {
                id = RANDOM.nextInt(Integer.MAX_VALUE);
            }
            if (members.containsKey(id)) return ERR_JOIN_CHANNEL_REJECTED;
            channel = channelName;
            uid = id;
            joinedAt = SystemClock.elapsedRealtime();
            final String joined = channelName;
            final int me = id;
            post(new Event() {
                @Override
                public void run(IRtcEngineEventHandler h) {
                    h.onJoinChannelSuccess(joined, me, 0);
                }
            });
            for (RtcEngine peer : members.values()) {
                announce(peer, this);
                announce(this, peer);
            }
            members.put(id, this);
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (LOCK) {
            if (destroyed) return ERR_NOT_INITIALIZED;
            leave(true);
            return 0;
        }
    }

    // ---- inside the engine (under LOCK) ----

    /** Tells to that from is in the channel, and that its video arrives when from has video enabled. */
    private static void announce(RtcEngine to, RtcEngine from) {
        final int uid = from.uid;
        final int[] size = from.videoSize();
        final boolean video = from.videoEnabled;
        to.post(new Event() {
            @Override
            public void run(IRtcEngineEventHandler h) {
                h.onUserJoined(uid, 0);
                if (video) {
                    h.onFirstRemoteVideoDecoded(uid, size[0], size[1], 0);
                }
            }
        });
    }

    private void leave(boolean notifySelf) {
        if (channel == null) {
            return;
        }
        Map<Integer, RtcEngine> members = CHANNELS.get(channel);
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = members == null ? 1 : members.size();
        if (members != null) {
            members.remove(uid);
            final int gone = uid;
            for (RtcEngine peer : members.values()) {
                peer.remoteCanvases.remove(gone);
                peer.post(new Event() {
                    @Override
                    public void run(IRtcEngineEventHandler h) {
                        h.onUserOffline(gone, USER_OFFLINE_QUIT);
                    }
                });
            }
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
        }
        channel = null;
        remoteCanvases.clear();
        if (notifySelf) {
            post(new Event() {
                @Override
                public void run(IRtcEngineEventHandler h) {
                    h.onLeaveChannel(stats);
                }
            });
        }
    }

    /** Width and height of the video this engine sends, from its video profile. */
    private int[] videoSize() {
        if (videoProfile >= 50) {
            return new int[]{1280, 720};
        }
        if (videoProfile >= 40) {
            return new int[]{848, 480};
        }
        return new int[]{640, 360};
    }

    private interface Event {
        void run(IRtcEngineEventHandler h);
    }

    /** Delivers an event on the main looper, unless the engine has been destroyed by then. */
    private void post(final Event event) {
        final IRtcEngineEventHandler h = handler;
        if (h == null) {
            return;
        }
        callbacks.post(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    if (destroyed) {
                        return;
                    }
                }
                event.run(h);
            }
        });
    }
}
