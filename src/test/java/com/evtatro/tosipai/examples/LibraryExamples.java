package com.evtatro.tosipai.examples;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.aliyun.f.c.cache.CacheRegistry;
import com.aliyun.f.c.result.RequestIdHolder;
import com.aliyun.pool.core.BufferAllocator;
import com.aliyun.pool.core.ObjectPool;
import com.aliyun.pool.core.PooledByteBuffer;
import com.aliyun.recorder.audio.Transcoder;
import com.baidu.platform.comapi.map.t;
import com.baidu.platform.comapi.map.w;
import com.lorrotro.net.AsyncHttp;
import com.lorrotro.net.HttpClientHelper;
import com.lorrotro.net.ImageLoader;
import com.lorrotro.net.ResponseCallback;
import com.rockerhieu.emojicon.data.Emojicon;
import com.rockerhieu.emojicon.data.NatureEmojis;
import com.rockerhieu.emojicon.data.ObjectEmojis;
import com.umeng.qq.share.QQShareHandler;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import appserver.AppServer;
import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

/**
 * The README's library examples: one short run per library part of the first commit, calling its public API as a
 * caller would and printing what it got. The network parts talk to the app's server stand-in.
 * Run with: mvn -B -q test -Dtest=LibraryExamples -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExamples {
    private static final String APP_CONFIG = "http://api.service.example/user/appconfig.php";
    private AppServer server;
    private Context context;

    @Before
    public void startServer() {
        server = AppServer.start();
        server.pointAppHere();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** com.lorrotro.net: the blocking helper, the main-thread async client and the image loader. */
    @Test
    public void lorrotroNet() throws Exception {
        Object[] got = HttpClientHelper.getInstance(context).get(APP_CONFIG, null, null);
        print("[lorrotro.net] HttpClientHelper.get appconfig: status " + got[0] + ", body " + got[1]);
        got = HttpClientHelper.getInstance(context).post("http://api.service.example/no/such.php", null, Collections.<String, String>emptyMap());
        print("[lorrotro.net] HttpClientHelper.post to an unknown path: status " + got[0] + ", body " + got[1]);

        final String[] answer = new String[1];
        Map<String, String> form = new HashMap<String, String>();
        form.put("ver", "511");
        new AsyncHttp(context).get(APP_CONFIG, form, new ResponseCallback() {
            @Override
            public void onSuccess(String message) {
                answer[0] = "onSuccess on the main thread " + (Looper.myLooper() == Looper.getMainLooper()) + ": " + message.length() + " chars";
            }

            @Override
            public void onFailure(String message) {
                answer[0] = "onFailure: " + message;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        print("[lorrotro.net] AsyncHttp.get appconfig: " + answer[0]);

        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = server.downloads.publish("logo.png", png.toByteArray());
        final ImageView view = new ImageView(context);
        ImageLoader.getInstance(context).displayImage(url, view);
        print("[lorrotro.net] ImageLoader.displayImage shows first: " + view.getDrawable().getClass().getSimpleName());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        print("[lorrotro.net] then the downloaded image: " + shown.getWidth() + "x" + shown.getHeight() + ", pixel " + Integer.toHexString(shown.getPixel(5, 5)));
        ImageView again = new ImageView(context);
        ImageLoader.getInstance(context).displayImage(url, again);
        print("[lorrotro.net] a second view of the same URL gets it from the memory cache at once: " + (again.getDrawable() instanceof BitmapDrawable));
    }

    /** com.aliyun.pool: allocate, release (back into the pool) and allocate again. */
    @Test
    public void aliyunBufferPool() {
        ObjectPool<PooledByteBuffer> pool = new ObjectPool<PooledByteBuffer>(new BufferAllocator(4096, false));
        PooledByteBuffer first = pool.allocate();
        first.getData().limit(4);
        first.getData().putInt(0, 1234);
        print("[aliyun.pool] allocate: capacity " + first.getData().capacity() + ", byte array " + first.getByteArray().length + ", limit " + first.getData().limit());
        first.release();
        PooledByteBuffer second = pool.allocate();
        print("[aliyun.pool] after release, allocate hands out the same buffer again: " + (second == first));
        PooledByteBuffer third = pool.allocate();
        print("[aliyun.pool] with the pool empty, allocate makes a new one: " + (third != second));
        second.release();
        third.release();
        pool.release();
    }

    /** com.aliyun.recorder and com.aliyun.f: the MP3 transcoder (off the main thread) and the request ids. */
    @Test
    public void aliyunRecorderAndRequestIds() throws Exception {
        final File mp3 = new File(context.getCacheDir(), "song.mp3");
        FileOutputStream o = new FileOutputStream(mp3);
        o.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6});
        o.close();
        final File out = new File(context.getCacheDir(), "song.m4a");
        final Transcoder transcoder = new Transcoder();
        final boolean[] result = new boolean[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                result[0] = transcoder.transcode(mp3.getPath(), out.getPath(), 0, 1000);
            }
        });
        worker.start();
        while (worker.isAlive()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        print("[aliyun.recorder] Transcoder.transcode(mp3): " + result[0] + ", output " + out.length() + " bytes");
        File mp4 = new File(context.getCacheDir(), "clip.mp4");
        o = new FileOutputStream(mp4);
        o.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        o.close();
        print("[aliyun.recorder] Transcoder.transcode(an mp4, which it leaves alone): " + new Transcoder().transcode(mp4.getPath(), out.getPath() + "2", 0, 1000));

        CacheRegistry.getOrCreate(context, "upload");
        RequestIdHolder holder = new RequestIdHolder("upload");
        print("[aliyun.f] request id of the cached client: " + holder.getRequestID());
        CacheRegistry.release("upload");
        print("[aliyun.f] after release: " + holder.getRequestID());
    }

    /** com.baidu.mapapi: offline-map record conversion and the signature key. */
    @Test
    public void baiduMapapi() throws Exception {
        w update = new w();
        update.a = 131;
        update.b = "北京市";
        update.c = new w.Point(12958175.0, 4825923.0);
        update.e = 12;
        update.h = 25000;
        update.i = 40;
        update.j = true;
        com.baidu.mapapi.map.a.b_2 element = com.baidu.mapapi.d.d_2.a(update);
        print("[baidu.mapapi] update record: city " + element.pN + " " + element.is + ", centre " + element.k + ", downloaded " + element.size + " of " + element.pZ + " (" + element.pY + "%)");
        t province = new t();
        province.a = 2;
        province.b = "广东省";
        province.d = 1;
        t city = new t();
        city.a = 257;
        city.b = "广州市";
        city.c = 3000;
        province.add(city);
        t other = new t();
        other.a = 340;
        other.b = "深圳市";
        other.c = 4000;
        province.add(other);
        com.baidu.mapapi.map.a.a_2 record = com.baidu.mapapi.d.d_2.a(province);
        print("[baidu.mapapi] search record: " + record.is + " holds " + record.K.size() + " cities, size " + record.size);

        KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
        cacerts.load(new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts"), null);
        byte[] certificate = cacerts.getCertificate(cacerts.aliases().nextElement()).getEncoded();
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature(certificate)};
        print("[baidu.mapapi] signature key: " + com.baidu.mapapi.d.b_2.a(context));
    }

    /** com.umeng.qq.share: the QQ share handler hands a web card to QQ and reports QQ's answer. */
    @Test
    public void umengQqShare() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        Shadows.shadowOf(context.getPackageManager()).installPackage(qq);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QQShareHandler handler = new QQShareHandler();
        handler.init(activity, null);
        UMWeb web = new UMWeb("http://api.service.example/m/toshow.php?id=7");
        web.setTitle("A short video");
        web.setDescription("Watch it");
        ShareContent content = new ShareContent();
        content.mMedia = web;
        handler.share(content, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                print("[umeng.qq.share] onStart " + platform);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                print("[umeng.qq.share] onResult " + platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                print("[umeng.qq.share] onError " + platform + ": " + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                print("[umeng.qq.share] onCancel " + platform);
            }
        });
        Intent toQq = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        print("[umeng.qq.share] handed to " + toQq.getPackage() + ": title " + toQq.getStringExtra("title") + ", url " + toQq.getStringExtra("targetUrl"));
        handler.onActivityResult(handler.getRequestCode(), Activity.RESULT_OK, new Intent());
        handler.onActivityResult(handler.getRequestCode(), Activity.RESULT_CANCELED, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** com.rockerhieu.emojicon.data: the emoji tables. */
    @Test
    public void emojiconData() {
        StringBuilder nature = new StringBuilder();
        for (int i = 0; i < 8; i++) nature.append(NatureEmojis.emojis[i].getText());
        StringBuilder objects = new StringBuilder();
        for (int i = 0; i < 8; i++) objects.append(ObjectEmojis.emojis[i].getText());
        print("[emojicon.data] NatureEmojis: " + NatureEmojis.emojis.length + " entries, first " + nature);
        print("[emojicon.data] ObjectEmojis: " + ObjectEmojis.emojis.length + " entries, first " + objects);
        print("[emojicon.data] Emojicon.ofCodePoint(0x1f600) = " + Emojicon.ofCodePoint(0x1f600).getText() + ", equals ofText: " + Emojicon.ofCodePoint(0x1f600).equals(Emojicon.ofText("\ud83d\ude00")));
    }

    /** uk.co.senab.photoview.c: the scroller chosen for this API level, flung. */
    @Test
    public void photoviewScroller() {
        ScrollerProxy scroller = uk.co.senab.photoview.c.d_2.a(context);
        scroller.fling(0, 0, 3000, 0, 0, 1000, 0, 0, 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        scroller.computeScrollOffset();
        print("[photoview] " + scroller.getClass().getSimpleName() + " on API " + android.os.Build.VERSION.SDK_INT + ": x after 200 ms of a fling " + scroller.getCurrX() + ", finished " + scroller.isFinished());
    }

    /** norberel.umenglibrary.R: the Umeng share resource ids, and what this build's resources hold at those ids. */
    @Test
    public void umengLibraryR() {
        int[] ids = {norberel.umenglibrary.R.layout.umeng_socialize_oauth_dialog, norberel.umenglibrary.R.string.umeng_socialize_cancel_btn_str, norberel.umenglibrary.R.style.Theme_UMDialog};
        for (int id : ids) {
            String here;
            try {
                here = context.getResources().getResourceName(id);
            } catch (Resources.NotFoundException e) {
                here = "no resource of this build";
            }
            print("[umenglibrary.R] 0x" + Integer.toHexString(id) + " -> " + here);
        }
    }

    private static void print(String line) {
        System.out.println(line);
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
