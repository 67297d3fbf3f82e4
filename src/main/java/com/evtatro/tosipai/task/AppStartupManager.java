/*
 * Runs startup requests through HttpManger's ApiService; each reply is unwrapped by
 * RxTransformers.unwrapFlowableData and handled by an HttpResSubscriber. App config and account
 * config replies are saved into AppSettingsStore. checkUpdate compares the server's app_version
 * with the installed versionCode and shows DialogUpdateApp when the server's version is newer.
 */
package com.evtatro.tosipai.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.data.account.AppConfig;
import com.evtatro.tosipai.http.data.account.SelfConfig;
import com.evtatro.tosipai.http.data.bean.AppUpdate;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.dialog.DialogUpdateApp;
import com.evtatro.tosipai.ui.util.RxTransformers;

/**
 * 启动时的检查：拉取应用配置和账号配置，检查新版本
 */
public class AppStartupManager {
    private final Context context;

    public AppStartupManager(Context context) {
        this.context = context;
    }

    public void loadAppConfig() {
        HttpManger.getInstance().getApiService().getAppConfig()
                .compose(RxTransformers.<AppConfig>unwrapFlowableData())
                .subscribe(new HttpResSubscriber<AppConfig>() {
                    @Override
                    public void onSuccess(AppConfig config) {
                        AppSettingsStore.getInstance().saveAppConfig(config);
                    }

                    // Errors are ignored, leaving any previously saved app config unchanged.
                    @Override
                    public void onHasError(int code, String msg) {
                    }
                });
    }

    /**
     * 登录后拉取当前账号的配置（是否可发视频、免费查看次数等）
     */
    public void loadSelfConfig() {
        HttpManger.getInstance().getApiService().SelfConfig(null)
                .compose(RxTransformers.<SelfConfig>unwrapFlowableData())
                .subscribe(new HttpResSubscriber<SelfConfig>() {
                    @Override
                    public void onSuccess(SelfConfig config) {
                        AppSettingsStore.getInstance().saveSelfConfig(config);
                    }

                    // Errors are ignored, leaving any previously saved account config unchanged.
                    @Override
                    public void onHasError(int code, String msg) {
                    }
                });
    }

    /**
     * @param showLatest 已是最新版本或检查失败时也提示（手动检查）
     */
    public void checkUpdate(final boolean showLatest) {
        HttpManger.getInstance().getApiService().checkUpdateApp()
                .compose(RxTransformers.<AppUpdate>unwrapFlowableData())
                .subscribe(new HttpResSubscriber<AppUpdate>() {
                    @Override
                    public void onSuccess(AppUpdate update) {
                        // The comparison is strictly greater, so equal codes count as up to date.
                        // Example: server 42 against installed 41 shows the dialog, while 42
                        // against 42 shows the toast only when showLatest is set. If the package
                        // lookup fails, the installed code reads as 0, so any positive server
                        // version offers an update.
                        if (update.app_version > getVersionCode()) {
                            // The dialog is shown through the support fragment manager under the
                            // tag "update", so the context must be a FragmentActivity or this cast
                            // throws.
                            DialogUpdateApp.newInstance(update).show(((FragmentActivity) context).getSupportFragmentManager(), "update");
                        } else if (showLatest) {
                            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        // Automatic checks stay silent on failure, while a manual check shows the
                        // message produced for the error.
                        if (showLatest) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
