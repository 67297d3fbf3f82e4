/*
 * Base activity that other screens extend for shared window setup, dialogs, navigation, analytics
 * and logging helpers. onCreate sets a fixed content layout and the light status bar style. The
 * pause, resume and destroy hooks keep analytics sessions and Glide image loading in step with the
 * screen's lifecycle. The loadingDialog, view and loadingTextView fields hold one cached loading
 * dialog: showLoading or showLoadingDialog creates it on first use, setLoadingText changes its
 * label, and dismissLoading hides it without discarding it. The balance, certification and gag
 * dialogs send their positive buttons to the web view, to RenzhengActivity or to a gag-status
 * request.
 */
package com.evtatro.tosipai.ui.base;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.data.user.GagInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.task2.DevLog;
import com.evtatro.tosipai.ui.auth.RenzhengActivity;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.ui.util.statusbar.StatusBarUtil;
import com.evtatro.tosipai.util.JsonUtils;
import com.evtatro.tosipai.util.UrlConfig;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Label inside the loading dialog; createLoadingDialog assigns it, and setLoadingText looks it
     * up again only while it is still null.
     */
    TextView loadingTextView;

    /**
     * Created lazily and then reused for the life of the activity; dismissLoading hides it but
     * never sets it back to null.
     */
    public AlertDialog loadingDialog;

    /**
     * Bundle key under which picked image paths are handed to subclasses.
     */
    public static final String IMAGE_PATH_KEY = "image_path";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is absent under a theme without one, so each action bar call in this
        // class is null-checked.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(3);
        }
        // Subclasses that call setContentView again replace this base layout.
        setContentView(R.layout.activity_base_layout);

        setStatusBarMode(true);
    }

    /**
     * 设置系统状态栏模式
     *
     * @param isDarkMode 黑色为true;
     */
    public void setStatusBarMode(boolean isDarkMode) {
        // true calls setLightStatusBar and false clears it; only the status bar style changes.
        if (isDarkMode) {
            StatusBarUtil.setLightStatusBar(this);
        } else {
            StatusBarUtil.clearLightStatusBar(this);
        }
    }

    /**
     * 设置基础页面是否可以截屏
     */
    public void applySecureFlag() {
        // FLAG_SECURE is added only outside admin mode and nothing here clears it, so turning
        // admin mode on later does not lift it for this window.
        if (!MyApplication.getInstance().isAdminMode()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }


    /**
     * 打开浏览器页面
     *
     * @param title 标题
     * @param url   地址
     */
    public void openWebView(String title, String url) {
        // Unlike openWebViewWithType, no "type" extra is added here.
        Intent intent = new Intent(this.getActivityContext(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 支持点击返回开启
     */
    public void enableHomeAsUp() {
        if (getSupportActionBar() != null) {
            // Shows the back arrow; a tap on it arrives as android.R.id.home, which
            // onOptionsItemSelected turns into finish().
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * 设置状态栏透明
     */
    public void setTransparentStatusBar() {
        // On API 21 and above the window draws behind both system bars with transparent colours;
        // on 19 and 20 only the translucent status flag is set; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //21
            Window window = getWindow();
            // The translucent flags must be cleared, or the system keeps tinting the bars and the
            // colours set below have no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Lets content lay out under the status and navigation bars while both stay visible.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Needed for the window to paint the bar colours set on the next two lines.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * 返回当前活动
     */
    public Context getActivityContext() {
        // Returns the activity itself; the dialogs and the subscriber below use it as their
        // Context.
        return this;
    }

    public void setActionBarElevation(int elevation) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(elevation);
        }
    }

    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title is ignored instead of clearing the bar, and a non-empty one
        // re-shows a bar hidden by hideActionBar; super.setTitle is not called, so only the
        // support action bar title changes.
        if (getSupportActionBar() != null) {
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().show();
                getSupportActionBar().setTitle(title);
            }
        }
    }

    /**
     * 复制文本
     *
     * @param text
     * @param context
     */
    public void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before copying, e.g. "  abc \n" becomes "abc".
        clipboard.setText(text.trim());
    }

    public boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= 21;
    }


    public int getContainerId() {
        return R.id.container;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = false;
        switch (item.getItemId()) {
            // The Up arrow closes this activity instead of navigating to a parent; every other
            // item gets the default handling.
            case android.R.id.home:
                finish();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    /**
     * 事件统计
     *
     * @param event 事件名称
     */
    public void reportEvent(String event) {
        // Sends a named custom event to Umeng analytics for this activity.
        MobclickAgent.onEvent(BaseActivity.this, event);
    }


    public void showJsonError(JSONObject json) {
        // Shows the response's "msg" field, or "请求出错" when the field is missing.
        showToast(JsonUtils.getStringOrDefault(json, "msg", "请求出错"));
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 键盘显示控制
     *
     * @param editText
     * @param show
     */

    protected void toggleSoftInput(View editText, boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (show) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, unlike the
            // SHOW_IMPLICIT request in showKeyboardAtView.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            // Hiding needs the view's window token, so the view must be attached to a window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    protected void openActivity(Class<?> toActivity) {
        openActivityWithBundle(toActivity, null);
    }

    protected void openActivityWithBundle(Class<?> toActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, toActivity);
        // A null bundle launches with no extras; openActivity relies on this.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /****************************** 封装一些启动activity *************************************/

    public void openWebViewWithType(String url, String title, int type) {
        // Passes url, title and an integer type to WebViewActivity; openUrlPage sends type 0 and
        // openRechargePage type 1.
        Intent intent = new Intent(BaseActivity.this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public void openUrlPage(String url, String title) {
        openWebViewWithType(url, title, 0);
    }

    public void openRechargePage() {
        // The current user id is built into the recharge URL, so this needs a logged-in
        // session.
        openWebViewWithType(UrlConfig.getRechargeUrl(MyApplication.getInstance().getUserIdString()), "充值", 1);
    }


    /********************************* 基本工具方法 **********************************************/
    public void showToast(String msg) {
        // Skipped once the activity is finishing; Toast.makeText needs a Looper thread, so
        // background code should use showToastOnUiThread.
        if (!isFinishing()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastRes(@StringRes int resid) {
        // getString throws for an unknown id, and the id is then shown as a number, e.g. id 42
        // gives the toast text "42".
        try {
            showToast(getString(resid));
        } catch (Exception e) {
            showToast("" + resid);
        }
    }

    public void showToastOnUiThread(final String str) {
        // Posts to the main thread, so it can be called from any thread; unlike showToast it does
        // not check isFinishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 显示loading
     */
    public void showLoadingDialog(boolean isCanBack) {
        // Returns early because showing a dialog on a finishing or destroyed activity's window
        // throws.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // isCanBack only takes effect on first creation; later calls reuse the cached dialog with
        // its original cancelable setting.
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(this, isCanBack);
        }
        // createLoadingDialog returns null for a finishing or destroyed activity, hence this
        // second check.
        if (loadingDialog != null)
            loadingDialog.show();
    }

    /**
     * 显示没有文案的LOADING
     */
    public void showLoading() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            // The same cached dialog as showLoadingDialog, created cancelable if this is the first
            // call.
            loadingDialog = createLoadingDialog(this, true);
        }

        if (loadingDialog != null)
            loadingDialog.show();
    }

    public void showLoadingWithMessage(String text, boolean isCanBack) {
        // Order matters: setLoadingText does nothing while loadingDialog is null, so the dialog
        // must be shown first.
        showLoadingDialog(isCanBack);
        setLoadingText(text);
    }

    /**
     * 显示带文案的loading
     *
     * @param text
     */
    public void showLoadingText(String text) {
        showLoading();
        setLoadingText(text);
    }

    public void setLoadingText(String text) {

        if (isDestroyed() || isFinishing()
                || loadingDialog == null) {
            return;
        }

        if (loadingTextView == null) {
            View loadingView = loadingDialog.findViewById(R.id.tv_loading);
            if (loadingView != null) {
                loadingTextView = (TextView) loadingView;
            }
        }

        if (loadingTextView != null) {
            loadingTextView.setText(text);
        }
    }

    public void dismissLoading() {
        // Dismisses but keeps the instance, so the next show reuses it with its last text.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Loading layout inflated on the first createLoadingDialog call and kept for later calls.
     */
    View view = null;

    public AlertDialog createLoadingDialog(Activity activity, boolean isCanClose) {
        // Returns null for a missing, finishing or destroyed activity; the show methods check for
        // that.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogProgressbar);

        if (view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.progress_s_dialog, null);

        // Points the shared label field at this layout's text view, so setLoadingText writes into
        // it.
        loadingTextView = (TextView) view
                .findViewById(R.id.tv_loading);
        builder.setCancelable(isCanClose);

        builder.setView(view);
        dialog = builder.create();
        // Touches outside never close the dialog; whether Back does depends on isCanClose.
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown here so its window exists before its background and size are changed
        // below; the show methods then call show() again on it.
        dialog.show();
        // An empty BitmapDrawable replaces the window's default dialog background.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Fixes the window at 160 x 100 dp, e.g. 240 x 150 px at density 1.5.
        dialog.getWindow().setLayout(DensityUtil.dip2px(activity, 160), DensityUtil.dip2px(activity, 100));

        return dialog;
    }

    /**
     * 显示充值页面
     */
    public void showVideoRechargeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setMessage("当前账户余额不足开启一分钟视频,无法开启想视频功能");
        builder.setNegativeButton("关闭", null);

        builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both balance dialogs open the recharge URL for the current user id with type 0
                // through openUrlPage, whereas openRechargePage sends type 1.
                openUrlPage(UrlConfig.getRechargeUrl(MyApplication.getInstance().getUserIdString()), "充值");
            }
        });
        builder.create().show();
    }


    /**
     * 弹出余额不足
     */
    public void showInsufficientBalanceDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("当前账户余额不足,是否去充值?");
        builder.setNegativeButton("关闭", null);
        builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //去充值
                openUrlPage(UrlConfig.getRechargeUrl(MyApplication.getInstance().getUserIdString()), "充值");
            }
        });

        builder.create().show();
    }

    /**
     * 显示视频认证提示框
     */
    public void showVideoCertifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle("提示");
        builder.setMessage("只有认证用户才能发布鲜花视频!");

        builder.setNegativeButton("关闭", null);

        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens RenzhengActivity with no extras.
                openActivity(RenzhengActivity.class);
            }
        });

        builder.create().show();
    }


    /**
     * 提示认证弹窗
     */
    public void showCertifyRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("只有认证用户才能开启此功能");
        builder.setNegativeButton("关闭", null);
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openActivity(RenzhengActivity.class);
            }
        });
        builder.create().show();
    }


    /**
     * 小黑屋通知
     */
    public void showGagDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setTitle("提示");
        builder.setMessage(getResources().getString(R.string.fenghaotips));
        builder.setPositiveButton("解除禁言", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Requests the user's gag status; the result reaches onSuccess as a GagInfo, and
                // failures reach onHasError as a status and message.
                HttpManger.getInstance().getApiService().getuserGag("status")
                        .compose(RxTransformers.unwrapFlowableData())
                        .subscribe(new HttpResProgressSubscriber(BaseActivity.this.getActivityContext()) {


                            @Override
                            public void onSuccess(Object result) {
                                showDegagDialog((GagInfo) result);
                            }

                            @Override
                            public void onHasError(int status, String message) {
                                BaseActivity.this.showToast(message);
                            }


                            public void showDegagDialog(GagInfo can) {
                                // Stores the returned gag flag in the session store before the
                                // explanation text is shown.
                                UserSessionStore.getInstance().setGag(can.gag);
                                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this.getActivityContext());
                                builder.setTitle("解除禁言");
                                builder.setMessage(can.degag_des);
                                builder.setPositiveButton("解除禁言", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        // Both buttons of this second dialog only close it; no
                                        // further request is made.
                                        dialog.cancel();
                                    }
                                });
                                builder.setNegativeButton("关闭", null);
                                builder.create().show();
                            }
                        });
                // The first dialog closes right after subscribing, without waiting for the
                // response.
                dialog.cancel();
            }
        });
        builder.setNegativeButton("关闭", null);
        builder.create().show();
    }


    /********************************* 统计 **********************************************/

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so analytics can time each visit to the screen.
        MobclickAgent.onPause(this);
        // Glide loads started for this activity are held while it is paused and restarted in
        // onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Glide.with(this).resumeRequests();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Glide.get returns the app-wide instance, so each subclass's destroy clears the whole
        // memory cache, not just this screen's images.
        Glide.get(this).clearMemory();
        Log.e("baseActivity", "onDestroy: clear Glide memory success");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide only allows clearMemory on the main thread, so on other threads nothing is
        // cleared.
        if (Util.isOnMainThread()) {
            Glide.get(this).clearMemory();
        }
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void hideKeyboardFromFocus() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no focused view there is no window token to use, so the call is skipped.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

    }

    /**
     * 显示键盘
     *
     * @param v
     */
    public void showKeyboardAtView(View v) {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);

    }

    // 退出全屏, 显示状态栏
    protected void setFullscreenFlags() {
        // FLAG_FORCE_NOT_FULLSCREEN keeps the status bar shown even if the theme asks for
        // fullscreen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, cast to 15; 3
        // dp at 2.75 gives 8.25 + 0.5 = 8.75, cast to 8.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 打印json结构
     *
     * @param _json
     */
    protected void logJson(JSONObject _json) {
        // Logs the compact single-line form of the JSON.
        DevLog.i(_json.toString());
    }

    protected void logString(String _str) {
        DevLog.i(_str);
    }

    protected void logStrings(String... _str) {
        // Joins the parts with no separator, e.g. ("id=", "7") logs "id=7".
        StringBuffer sb = new StringBuffer();
        for (String s : _str) {
            sb.append(s);
        }
        DevLog.i(sb.toString());
    }

    public void logKeyValue(String _key, Object _value) {
        DevLog.i(_key, _value.toString());
    }

    public void logObject(Object _object) {
        DevLog.i(_object.toString());
    }

    protected void logInfo(String tag, String info) {
        DevLog.i(tag, info);
    }

    protected void logDebug(String tag, String msg) {
        DevLog.d(msg);
    }

    protected void logError(String errorMsg) {
        DevLog.e(errorMsg);
    }

    protected void logException(String loggingMessage, Exception ex) {
        // Always logged under the fixed tag "laiba".
        DevLog.logException("laiba", loggingMessage, ex);
    }

    protected void logErrorWithTag(String tag, String errorMsg) {
        DevLog.e(tag, errorMsg);
    }
}
