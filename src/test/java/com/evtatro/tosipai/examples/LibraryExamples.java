/*
 * Exercises each bundled library through its public calls under Robolectric and checks what the
 * library produced from a known input. Before each test a fresh AppServer is started and
 * pointAppHere is called on it, and the context comes from the Robolectric application. After each
 * test the server is stopped. The network tests fetch a fixed config URL and files published on
 * that server. Asynchronous results are written by callbacks into one-element arrays or lists and
 * polled with waitFor, which idles the main looper on every pass so that callbacks posted there
 * get delivered.
 */
package com.evtatro.tosipai.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import appserver.AppServer;
import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

/**
 * The README's library examples: one short run per library part of the first commit, calling its public API as a
 * caller would and checking what the part made of its input. The network parts talk to the app's server stand-in.
 * Run with: mvn -B -q test -Dtest=LibraryExamples -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExamples {
    /**
     * Fetched by both the blocking helper and the async client, so the test can require the two to
     * return identical bodies.
     */
    private static final String APP_CONFIG = "http://api.service.example/user/appconfig.php";
    private AppServer server;
    private Context context;

    @Before
    public void startServer() {
        // A new server per test keeps published files and answers from leaking between tests;
        // stopServer shuts it down afterwards.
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
        // The blocking get returns an Object array, read here as the status code at index 0 and
        // the body text at index 1.
        Object[] config = HttpClientHelper.getInstance(context).get(APP_CONFIG, null, null);
        assertEquals(200, config[0]);
        assertTrue(((String) config[1]).startsWith("{\"code\":1,"));
        // An unknown path must surface as status 404 from post, even with an empty form map.
        assertEquals(404, HttpClientHelper.getInstance(context).post("http://api.service.example/no/such.php", null, Collections.<String, String>emptyMap())[0]);

        // A one-element array lets the anonymous callback store a result the test can read; it
        // stays null until a callback fires, which is the condition waitFor polls.
        final String[] answer = new String[1];
        Map<String, String> form = new HashMap<String, String>();
        form.put("ver", "511");
        new AsyncHttp(context).get(APP_CONFIG, form, new ResponseCallback() {
            @Override
            public void onSuccess(String message) {
                // Records whether delivery happened on the main looper's thread, and the later
                // equality check requires the "main: " prefix.
                answer[0] = (Looper.myLooper() == Looper.getMainLooper() ? "main: " : "other thread: ") + message;
            }

            @Override
            public void onFailure(String message) {
                answer[0] = "failure: " + message;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        // The extra ver=511 form field must leave the body identical to the blocking fetch.
        assertEquals("main: " + config[1], answer[0]);

        // A 40×30 solid red image is PNG-encoded and published, so width, height and one pixel can
        // be checked after the loader decodes it.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = server.downloads.publish("logo.png", png.toByteArray());
        final ImageView view = new ImageView(context);
        ImageLoader.getInstance(context).displayImage(url, view);
        // Right after displayImage, before any idling, the view must already hold a ColorDrawable
        // placeholder rather than the image.
        assertTrue(view.getDrawable() instanceof ColorDrawable);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable;
            }
        });
        // Once the BitmapDrawable arrives, the decoded size must still be 40×30 and pixel (5, 5)
        // must still be red.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        ImageView again = new ImageView(context);
        ImageLoader.getInstance(context).displayImage(url, again);
        // The second view gets the image with no wait, and assertSame requires the very Bitmap
        // object the first view received.
        assertSame(shown, ((BitmapDrawable) again.getDrawable()).getBitmap());
    }

    /** com.aliyun.pool: allocate, release (back into the pool) and allocate again. */
    @Test
    public void aliyunBufferPool() {
        // The allocator produces buffers of 4096 bytes, and both the ByteBuffer view and the
        // backing array must report that size.
        ObjectPool<PooledByteBuffer> pool = new ObjectPool<PooledByteBuffer>(new BufferAllocator(4096, false));
        PooledByteBuffer first = pool.allocate();
        assertEquals(4096, first.getData().capacity());
        assertEquals(4096, first.getByteArray().length);
        // Releasing returns the buffer to the pool, so the next allocate must hand back the same
        // object.
        first.release();
        PooledByteBuffer second = pool.allocate();
        assertSame(first, second);
        // The recycled buffer is still held, so this allocation must create a different object.
        PooledByteBuffer third = pool.allocate();
        assertNotSame(second, third);
        // Both outstanding buffers go back before the pool itself is released.
        second.release();
        third.release();
        pool.release();
    }

    /** com.aliyun.recorder and com.aliyun.f: the MP3 transcoder (off the main thread) and the request ids. */
    @Test
    public void aliyunRecorderAndRequestIds() throws Exception {
        // The input starts with an ID3 tag header followed by a few filler bytes, and the
        // transcode of it is expected to succeed.
        final File mp3 = new File(context.getCacheDir(), "song.mp3");
        FileOutputStream o = new FileOutputStream(mp3);
        o.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6});
        o.close();
        final File out = new File(context.getCacheDir(), "song.m4a");
        final Transcoder transcoder = new Transcoder();
        final boolean[] result = new boolean[1];
        // The transcode runs on a worker thread and stores its boolean result in a one-element
        // array for the test thread to read.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                result[0] = transcoder.transcode(mp3.getPath(), out.getPath(), 0, 1000);
            }
        });
        worker.start();
        // Idling the main looper while the worker is alive lets anything the transcoder posts to
        // the main thread run; join(20) bounds each wait between idles.
        while (worker.isAlive()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        assertTrue(result[0]);
        assertTrue(out.length() > 0);
        File mp4 = new File(context.getCacheDir(), "clip.mp4");
        o = new FileOutputStream(mp4);
        // This input starts with an MP4 ftyp box instead, and transcode is expected to return
        // false for it.
        o.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        o.close();
        assertFalse(new Transcoder().transcode(mp4.getPath(), out.getPath() + "2", 0, 1000));

        // A holder built with the same name must report the registry entry's id, and after release
        // of that name it must report null.
        String id = CacheRegistry.getOrCreate(context, "upload").getRequestID();
        RequestIdHolder holder = new RequestIdHolder("upload");
        assertEquals(id, holder.getRequestID());
        CacheRegistry.release("upload");
        assertNull(holder.getRequestID());
    }

    /** com.baidu.mapapi: offline-map record conversion and the signature key. */
    @Test
    public void baiduMapapi() throws Exception {
        // The fields set here are traced through the conversion by the checks below: a 131 to pN,
        // b to is, h 25000 to pZ and i 40 to pY.
        w update = new w();
        update.a = 131;
        update.b = "北京市";
        update.c = new w.Point(12958175.0, 4825923.0);
        update.e = 12;
        update.h = 25000;
        update.i = 40;
        update.j = true;
        com.baidu.mapapi.map.a.b_2 element = com.baidu.mapapi.d.d_2.a(update);
        assertEquals(131, element.pN);
        assertEquals("北京市", element.is);
        assertEquals(25000, element.pZ);
        assertEquals(10000, element.size);
        assertEquals(40, element.pY);
        // Two children with c values 3000 and 4000 are added, and the converted record must list
        // both in K with size 7000, which is 3000 + 4000.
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
        assertEquals("广东省", record.is);
        assertEquals(2, record.K.size());
        assertEquals(7000, record.size);

        // The first certificate in the JDK's default cacerts supplies real certificate bytes,
        // which are installed as the app's package signature.
        KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
        cacerts.load(new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts"), null);
        byte[] certificate = cacerts.getCertificate(cacerts.aliases().nextElement()).getEncoded();
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature(certificate)};
        StringBuilder sha1 = new StringBuilder();
        // Each digest byte is written as a colon plus two uppercase hex digits, so bytes 0x0A,
        // 0xFF give ":0A:FF", and substring(1) drops the leading colon to give "0A:FF".
        for (byte b : MessageDigest.getInstance("SHA-1").digest(certificate)) sha1.append(String.format(":%02X", b));
        assertEquals(sha1.substring(1) + ";com.evtatro.tosipai", com.baidu.mapapi.d.b_2.a(context));
    }

    /** com.umeng.qq.share: the QQ share handler hands a web card to QQ and reports QQ's answer. */
    @Test
    public void umengQqShare() {
        // Registering a package under this name in the shadow package manager makes the app appear
        // installed to the handler.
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
        // The listener appends one entry per callback, so both the order and the count of answers
        // are checked.
        final List<String> answers = new ArrayList<String>();
        handler.share(content, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                answers.add("start " + platform);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                answers.add("result " + platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                answers.add("error " + platform);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                answers.add("cancel " + platform);
            }
        });
        // The handler must have started an activity for result, and its intent must target the
        // app's package and carry the card's title and URL as extras.
        Intent toQq = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        assertEquals("A short video", toQq.getStringExtra("title"));
        assertEquals("http://api.service.example/m/toshow.php?id=7", toQq.getStringExtra("targetUrl"));
        // RESULT_OK with an empty intent must report a result, and RESULT_CANCELED with null data
        // must report a cancel, in that order; the looper is idled first in case the callbacks are
        // posted.
        handler.onActivityResult(handler.getRequestCode(), Activity.RESULT_OK, new Intent());
        handler.onActivityResult(handler.getRequestCode(), Activity.RESULT_CANCELED, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("result QQ", "cancel QQ"), answers);
    }

    /** uk.co.senab.photoview.c: the scroller chosen for this API level, flung. */
    @Test
    public void photoviewScroller() {
        // The scroller returned here is checked by its simple class name below.
        ScrollerProxy scroller = uk.co.senab.photoview.c.d_2.a(context);
        // The fling starts at the origin with x velocity 3000 and x bounded to 0..1000, while y is
        // fixed at 0.
        scroller.fling(0, 0, 3000, 0, 0, 1000, 0, 0, 0, 0);
        // Advancing the main looper clock by 200 ms and then calling computeScrollOffset must
        // leave x strictly between the bounds with the fling still running.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        scroller.computeScrollOffset();
        assertEquals("IcsScroller", scroller.getClass().getSimpleName());
        assertTrue(scroller.getCurrX() > 0 && scroller.getCurrX() < 1000);
        assertFalse(scroller.isFinished());
    }

    /**
     * Polls the condition until it holds, idling the main looper on every pass so posted callbacks
     * run and sleeping 20 ms so background threads can progress.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // The 10-second deadline is checked only after a false result, so a condition that is
        // already true returns at once, and a timeout raises an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
