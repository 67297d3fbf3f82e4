/*
 * Shows an app-update prompt built from an AppUpdate passed in the fragment arguments, starts the
 * download through MyDownLoadService, and tracks its progress. Progress arrives as EventBus
 * IntArrayHolder events delivered on the main thread; the subscription opens in onAttach and
 * closes in onDetach. The OK button's text doubles as the flow's state: once it reads "点击安装", a
 * click installs the downloaded APK instead of starting another download. Before install, the
 * archive must carry the app's own package name and the same signature set as the installed app.
 */
package com.evtatro.tosipai.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.bean.AppUpdate;
import com.evtatro.tosipai.task.MyDownLoadService;
import com.evtatro.tosipai.task.bean.TaskDetail;
import com.evtatro.tosipai.ui.util.event.IntArrayHolder;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashSet;

public class DialogUpdateApp extends DialogFragment {
    private AppUpdate appUpdate;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Stores the update under the "update" key; onAttach reads it back from there, so the data
     * lives in the arguments rather than in a field.
     */
    public static DialogUpdateApp newInstance(AppUpdate appUpdate) {
        DialogUpdateApp fragment = new DialogUpdateApp();
        Bundle args = new Bundle();
        args.putSerializable("update", appUpdate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without arguments appUpdate stays null, and onViewCreated dereferences it, so the dialog
        // has to be created through newInstance.
        if (getArguments() != null) {
            this.appUpdate = (AppUpdate) getArguments().getSerializable("update");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_app, container, true);
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Turns off back-key and outside-touch dismissal, so the cancel button is the only way
        // out.
        setCancelable(false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @UiThread
    public void onEventMainThread(IntArrayHolder intArrayHolder) {
        // Ignores events once the fragment is detached or being removed.
        if (!isDetached() && !isRemoving()) {
            updateProgress(intArrayHolder.values);
        }
    }

    // values: [downloaded, total, state]
    public void updateProgress(int[] values) {
        // State 8 switches to the install label, 2 updates the percentage, 16 offers a retry; any
        // other state changes nothing.
        int state = values[2];
        if (state == 8) {
            this.tvOk.setText("点击安装");
            this.tvCancle.setEnabled(true);
        } else if (state == 2) {
            int current = values[0];
            int total = values[1];
            // The percentage is computed in long, so current * 100 cannot overflow int; for
            // example, 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50.
            Log.e("---down_", current + ":" + total + "|" + ((current * 100L) / total) + "%");
            // Shows progress only when something has arrived and the count does not exceed the
            // total.
            if (current > 0 && total >= current) {
                this.tvOk.setText("下载中(" + ((current * 100L) / total) + "%)");
            }
        } else if (state == 16) {
            // Duration 0 is Toast.LENGTH_SHORT; cancel is re-enabled so the user can leave after
            // the failure.
            Toast.makeText(getActivity(), "下载失败点击重试", 0).show();
            this.tvOk.setText("点击重试");
            this.tvCancle.setEnabled(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forced updates hide the cancel button (8 is View.GONE); optional ones show it (0 is
        // View.VISIBLE).
        if (this.appUpdate.forceupdate) {
            this.tvCancle.setVisibility(8);
        } else {
            this.tvCancle.setVisibility(0);
        }
        this.tvTitle.setText(this.appUpdate.title);
        this.tvContent.setText(this.appUpdate.content);
        this.tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUpdateApp.this.getDialog().cancel();
            }
        });
        this.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install path must match the one given to the service below; for app_version
                // 12 both resolve to the public Downloads folder plus "/v12app-release.apk".
                if (DialogUpdateApp.this.tvOk.getText().equals("点击安装")) {
                    DialogUpdateApp.this.installApk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/v" + DialogUpdateApp.this.appUpdate.app_version + "app-release.apk");
                    return;
                }
                // TaskDetail fields are reused to carry the version (count), the download URL
                // (title) and the target file path (detail); task type 11 goes under
                // KEY_TASK_TYPE.
                TaskDetail taskDetail = new TaskDetail();
                taskDetail.count = DialogUpdateApp.this.appUpdate.app_version;
                taskDetail.title = DialogUpdateApp.this.appUpdate.url;
                taskDetail.detail = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/v" + DialogUpdateApp.this.appUpdate.app_version + "app-release.apk";
                Intent intent = new Intent(DialogUpdateApp.this.getActivity(), MyDownLoadService.class);
                intent.putExtra("task", taskDetail);
                intent.putExtra(MyDownLoadService.KEY_TASK_TYPE, 11);
                DialogUpdateApp.this.getActivity().startService(intent);
                // Cancel stays disabled while downloading; it is re-enabled on state 8, on state
                // 16, or when verification fails.
                DialogUpdateApp.this.tvCancle.setEnabled(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in onAttach, so no events reach a detached fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Verifies the file first; on mismatch it resets the button to retry. Otherwise it opens the
     * file URI with the APK MIME type, and flag 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
     */
    private void installApk(String apkFile) {
        if (!matchesInstalledPackage(apkFile)) {
            Toast.makeText(getActivity(), "安装包校验失败", 0).show();
            this.tvOk.setText("点击重试");
            this.tvCancle.setEnabled(true);
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse("file://" + apkFile), "application/vnd.android.package-archive");
        intent.addFlags(268435456);
        startActivity(intent);
    }

    /**
     * Returns true only if the archive parses, has at least one signature, declares this app's
     * package name, and its signatures equal the installed ones as a set, so order and duplicates
     * do not matter. A lookup that fails, or a null signature list, gives false.
     */
    private boolean matchesInstalledPackage(String apkFile) {
        PackageManager pm = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
