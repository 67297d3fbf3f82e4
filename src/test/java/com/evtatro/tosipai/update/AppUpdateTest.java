/*
 * Tests the update flow that runs at the app's start: the server advertises version 512 with a
 * title, a text, a forced flag and a download address, and the login screen shows a dialog
 * fragment tagged "update". The helpers are used in order: startToLogin opens the login screen,
 * awaitUpdateDialog waits for the prompt, and download presses OK, runs the download service by
 * hand and waits for the OK label to show the outcome. Pressing OK once more compares the
 * downloaded file's package name and signature with the installed app's before any installer
 * opens.
 */
package com.evtatro.tosipai.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.task.MyDownLoadService;
import com.evtatro.tosipai.ui.home.SplashActivity;
import com.evtatro.tosipai.ui.regist.ReLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The app update: a newer version on the server, the prompt at the start, the download and the check before installing. */
public class AppUpdateTest extends AppTestBase {
    /**
     * The version code offered by the server; it also names the downloaded file,
     * v512app-release.apk.
     */
    private static final int NEW_VERSION = 512;

    /** The app's start with no stored login, which opens the login screen. */
    private ReLoginActivity startToLogin() {
        AppSettingsStore.getInstance().setFirstStart(false);
        // follow returns the activity the splash started; with the first-start flag cleared
        // beforehand, that is the login screen.
        return (ReLoginActivity) follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Waits for the update prompt that the start asks the server for, and returns its view. */
    private View awaitUpdateDialog(final ReLoginActivity a) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment can exist before its view does, so both are required before the
                // dialog's fields are read.
                DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("update");
                return d != null && d.getView() != null;
            }
        });
        return a.getSupportFragmentManager().findFragmentByTag("update").getView();
    }

    /** Presses the prompt's OK and runs the download service it starts, until the label shows the outcome. */
    private void download(final View dialog, final String outcome) {
        dialog.findViewById(R.id.tv_ok).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them, so the intent is taken from
        // the application and the service is run with it below.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(MyDownLoadService.class.getName(), started.getComponent().getClassName());
        // Cancel is disabled while the download runs, so the prompt cannot be dismissed
        // mid-download.
        assertFalse(dialog.findViewById(R.id.tv_cancle).isEnabled());
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as the system
        // would.
        Robolectric.buildService(MyDownLoadService.class, started).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The OK label ends as 点击安装 on success or 点击重试 on failure; polling on it waits for
                // the background download to end.
                return outcome.equals(text(dialog, R.id.tv_ok));
            }
        });
    }

    private static File apkPath() {
        // The download lands in the public Downloads folder under the version-based name, where
        // the tests read it back.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "v" + NEW_VERSION + "app-release.apk");
    }

    /** The app's own package as aapt builds it, unsigned: a file not signed like the app. */
    private static byte[] unsignedPackage() throws Exception {
        return Files.readAllBytes(new File("target/resources.ap_").toPath());
    }

    @Test
    public void newerVersionAtStartDownloadsAndRefusesAPackageNotSignedLikeTheApp() throws Exception {
        // This package is not signed like the app, so the install check must refuse it.
        byte[] apk = unsignedPackage();
        server.setLatestAppVersion(NEW_VERSION, false, "发现新版本5.1.2", "修复了一些问题", server.downloads.publish("tosipai-512.apk", apk));
        ReLoginActivity a = startToLogin();
        View dialog = awaitUpdateDialog(a);
        assertEquals("发现新版本5.1.2", text(dialog, R.id.tv_title));
        assertEquals("修复了一些问题", text(dialog, R.id.tv_content));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancle).getVisibility());

        download(dialog, "点击安装");
        // The bytes on disk equal the published bytes, so the download saved the file unchanged.
        assertArrayEquals(apk, Files.readAllBytes(apkPath().toPath()));

        // A second press of OK, now labelled install, runs the check; failing it shows a toast,
        // turns the label to retry and starts no installer.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertEquals("点击重试", text(dialog, R.id.tv_ok));
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateHasNoCancelAndAFailedDownloadOffersRetry() {
        // Forced, and pointing at a file the server does not publish, so the download fails.
        server.setLatestAppVersion(NEW_VERSION, true, "必须升级", "旧版本已停用", "http://api.service.example/download/missing.apk");
        ReLoginActivity a = startToLogin();
        View dialog = awaitUpdateDialog(a);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancle).getVisibility());

        download(dialog, "点击重试");
        assertEquals("下载失败点击重试", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no package file behind.
        assertFalse(apkPath().exists());
    }

    /**
     * The check before installing, case by case. Robolectric cannot read the signatures inside an archive, so the
     * device's package manager is told what it would read from the downloaded file.
     */
    @Test
    public void installerOpensOnlyForThisAppsPackageSignedLikeIt() throws Exception {
        server.setLatestAppVersion(NEW_VERSION, false, "发现新版本", "", server.downloads.publish("tosipai-512.apk", unsignedPackage()));
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Signature appKey = new Signature(new byte[]{1, 2, 3, 4});
        // The installed app is given one known signature for the check to compare against.
        pm.getInternalMutablePackageInfo(pkg).signatures = new Signature[]{appKey};
        ReLoginActivity a = startToLogin();
        View dialog = awaitUpdateDialog(a);

        download(dialog, "点击安装");
        // Same package name, a different key: the check refuses it.
        pm.setPackageArchiveInfo(apkPath().getPath(), archive(pkg, new Signature("09090909")));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());

        // After a refusal the label reads retry, so pressing it downloads again and the label
        // returns to install.
        download(dialog, "点击安装");
        // Same package and the app's own key: the check passes and the installer is started.
        pm.setPackageArchiveInfo(apkPath().getPath(), archive(pkg, appKey));
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent install = Shadows.shadowOf(a).getNextStartedActivity();
        // The installer is opened with a view intent typed as an Android package archive, pointing
        // at the downloaded file.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apkPath().getPath(), install.getData().getPath());
    }

    private static PackageInfo archive(String packageName, Signature signature) {
        // Only the package name and the signatures are filled in, the two things this test varies
        // between archives.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{signature};
        return info;
    }
}
