/*
 * Application subclass whose onCreate sets the static instance, measures the screen, creates the
 * preference store, registers a connectivity receiver and sets up the image picker, cropper and
 * chat SDK; the remaining methods are accessors combining session and settings state. Other
 * classes reach it through getInstance, so what they do depends on onCreate having run first.
 */
package com.evtatro.tosipai.ui.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.cache.IPreference;
import com.evtatro.tosipai.http.data.cache.PreferenceImpl;
import com.evtatro.tosipai.ui.regist.ReLoginActivity;
import com.evtatro.tosipai.util.DeviceUtils;
import com.evtatro.tosipai.util.network.NetWorkStatusService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import videochat.prd.com.qupai_library.picker.GlideImageLoader;
import videochat.prd.com.qupai_library.picker.UCropper;

/**
 * 应用入口：偏好存储、设备信息、网络状态和屏幕尺寸
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    /**
     * Screen metrics are taken once in onCreate and not updated on rotation.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDp;
    public static boolean isLongScreen;
    public static long lastActiveTime;
    /** 正在播放的语音 */
    public static String sharedText;

    private IPreference preference;
    private NetWorkStatusService netWorkStatusService;
    private String imei;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that anything created below that calls getInstance already finds it.
        instance = this;
        preference = new PreferenceImpl(this, "tosipai");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Width in dp, e.g. 1080 px at density 3.0 gives 360.
        screenWidthDp = (int) (metrics.widthPixels / metrics.density);
        // True when height divided by width exceeds 1.86, e.g. 1080x2160 (2.0) is long and
        // 1080x1920 (about 1.78) is not.
        isLongScreen = (float) screenHeight / screenWidth > 1.86f;
        netWorkStatusService = new NetWorkStatusService();
        // The receiver listens to connectivity broadcasts for the life of the process;
        // getNetworkType asks it for the status.
        registerReceiver(netWorkStatusService, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        BoxingMediaLoader.getInstance().init(new GlideImageLoader());
        BoxingCrop.getInstance().init(new UCropper());
        EMClient.getInstance().init(this, new EMOptions());
    }

    public IPreference getPreference() {
        return preference;
    }

    /**
     * @return 网络状态 NetWorkStatusService.NETWORK_NONE / NETWORK_MOBILE / NETWORK_WIFI
     */
    public int getNetworkType() {
        return netWorkStatusService.getStatus();
    }

    /**
     * @return 当前登录用户的 id
     */
    public String getUserIdString() {
        return UserSessionStore.getInstance().getUserIdString();
    }

    /**
     * @return 管理员模式：服务端标记的管理员并打开了管理员开关
     */
    public boolean isAdminMode() {
        return UserSessionStore.getInstance().isAdmin() && AppSettingsStore.getInstance().isOpenAdmin();
    }

    /**
     * @return 当前用户是否在禁言期内（gag 为禁言结束时间，单位秒）
     */
    public boolean isGagged() {
        // gag is in seconds and is compared in milliseconds, e.g. a gag of 2000 counts until
        // 2,000,000 ms since the epoch; a gag of 0 never counts.
        return UserSessionStore.getInstance().getGag() * 1000 > System.currentTimeMillis();
    }

    /**
     * 结束当前会话界面，回到登录页
     */
    public void logout(Context context) {
        Intent intent = new Intent(context, ReLoginActivity.class);
        // Clearing the task makes the login screen the only activity, so back cannot return to an
        // earlier screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public String getImei() {
        // Computed on first use and then cached; a null result is recomputed on the next call.
        if (imei == null) imei = DeviceUtils.getUniqueId(this);
        return imei;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getChannelCode() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Reads the channel entry from the application's manifest meta-data; only a missing
            // package yields an empty string.
            return info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
