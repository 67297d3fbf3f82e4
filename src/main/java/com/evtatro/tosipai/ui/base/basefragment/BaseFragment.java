/*
 * Base fragment that inflates its layout once and keeps that root view for later lookups. When the
 * view is created it calls the initView, initListener and initData hooks, in that order, for
 * subclasses to override. It also offers toasts, request-error messages, screens that open a URL
 * in a web-view activity, and a loading dialog. The loading dialog is built the first time it is
 * shown and kept in shared fields for reuse, and it is dismissed in onStop.
 */
package com.evtatro.tosipai.ui.base.basefragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.DensityUtil;
import com.hyphenate.chat.EMMessage;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.util.PayActionWebView;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.util.UrlConfig;
import com.evtatro.tosipai.util.JsonUtils;
import com.umeng.a.c_2;

import org.json.JSONObject;

public class BaseFragment extends Fragment {

    /**
     * Cached root view: findViewById, getContentView and getRootView all read it, so findViewById
     * needs onCreateView to have run first.
     */
    private View rootView;

    /**
     * Progress layout inflated once by createLoadingDialog and reused as the content of any dialog
     * it builds.
     */
    View view = null;
    /**
     * Created on the first showLoading or showDefaultLoading call and then reused, so later calls
     * keep the cancelable setting from that first creation.
     */
    public AlertDialog loadingDialog;
    TextView loadingText;

    /**
     * Subclasses override this to supply their own layout; it is read only when no root view is
     * cached yet.
     */
    public int getLayoutResId() {
        return R.layout.activity_base_layout;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // Inflation happens only while no view is cached, so a second onCreateView returns the
        // same view object.
        if (this.rootView == null)
            this.rootView = paramLayoutInflater.inflate(getLayoutResId(), null, false);
        return this.rootView;
    }

    public View findViewById(int paramInt) {
        return this.rootView.findViewById(paramInt);
    }

    public View getContentView() {
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hook order lets listeners refer to views found in initView, and data loading starts only
        // after both have run.
        initView(view);
        initListener(view);
        initData();
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Checked before building the dialog, because createLoadingDialog needs a non-null Activity.
     */
    public boolean isAvailable() {
        return getActivity() != null;
    }

    public void initData() {
    }

    public void showToast(String info) {
        // The toast is skipped while the fragment is detached or being removed.
        if (!isDetached() && !isRemoving())
            Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
    }

    public void initView(View paramView) {

    }

    public void initListener(View view) {
    }

    public void handleIntent(Intent paramIntent) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any visible loading dialog whenever the fragment stops, but keeps the dialog
        // object for reuse.
        dismissLoading();
    }

    public void onLazyLoad() {
    }



    public void onMessageReceived(EMMessage message){

    }

    public void showRequestError(JSONObject jsonObject) {
        // Shows the "msg" field of the response, with a fixed Chinese message as the default when
        // JsonUtils supplies none.
        showToast(JsonUtils.getStringOrDefault(jsonObject, "msg", "请求出错"));
    }


    public void openWebPage(String url, String title) {
        // Opens the page with type 0.
        openWebPage(url, title, 0);
    }

    public void openWebPage(String url, String title, int type) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * This and the next three launchers open PayActionWebView with type 1, using a URL built from
     * the current user id string.
     */
    public void openRechargePage() {
        Intent intent = new Intent(getActivity(), PayActionWebView.class);
        intent.putExtra("url", UrlConfig.getRechargeUrl(MyApplication.getInstance().getUserIdString()));
        intent.putExtra("title", "充值");
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    public void openMemberCenter(){
        Intent intent = new Intent(getActivity(), PayActionWebView.class);
        intent.putExtra("url", UrlConfig.getMemberCenterUrl(MyApplication.getInstance().getUserIdString()));
        intent.putExtra("title", "会员中心");
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    public void openDailyTaskPage() {
        Intent intent = new Intent(getActivity(), PayActionWebView.class);
        intent.putExtra("url", UrlConfig.getDailyTaskUrl(MyApplication.getInstance().getUserIdString()));
        intent.putExtra("title", "每日任务");
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    public void openMedalCenter() {
        Intent intent = new Intent(getActivity(), PayActionWebView.class);
        intent.putExtra("url", UrlConfig.getMedalCenterUrl(MyApplication.getInstance().getUserIdString()));
        intent.putExtra("title", "勋章中心");
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    public void showLoading(boolean paramBoolean) {
        if (isAvailable()) {
            // The cancelable argument only takes effect when the dialog is first created; later
            // calls just show the existing dialog.
            if (loadingDialog == null)
                loadingDialog = createLoadingDialog(getActivity(), paramBoolean);
            if (loadingDialog != null)
                loadingDialog.show();
        }
    }

    public void showDefaultLoading() {
        if (isAvailable()) {
            if (this.loadingDialog == null) {
                // Built as non-cancelable if this is the first loading dialog.
                loadingDialog = createLoadingDialog(getActivity(), false);
            }
            loadingDialog.show();
        }
    }

    public void showLoadingMessage(String message) {
        showDefaultLoading();
        setLoadingText(message);
    }

    public void showLoadingMessageCancelable(String message, boolean cancelable) {
        showLoading(cancelable);
        setLoadingText(message);
    }

    /**
     * Only runs while attached to an activity.
     */
    public void showTip(String tip) {
        if (getActivity() != null)
            c_2.s(getActivity(), tip);
    }

    public void setLoadingText(String message) {

        if (loadingDialog != null) {
            // Looks up tv_loading only when it is not cached yet; createLoadingDialog normally
            // caches it already.
            if (loadingText == null) {
                View v = loadingDialog.findViewById(R.id.tv_loading);
                if (v != null) {
                    loadingText = (TextView) v;

                }
            }
            if (loadingText != null)
                loadingText.setText(message);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public AlertDialog createLoadingDialog(Activity context, boolean cancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogProgressbar);
        if (view == null) {
            // Inflated with no parent, because setView on the builder attaches it.
            view = LayoutInflater.from(context).inflate(R.layout.progress_s_dialog, null);
        }
        loadingText = (TextView) view.findViewById(R.id.tv_loading);
        builder.setCancelable(cancelable);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Touches outside never close the dialog; the back key follows the cancelable flag.
        dialog.setCanceledOnTouchOutside(false);
        // Shown before resizing so the size set below applies to the visible window; the callers
        // then call show() again on it.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // The window is fixed at 160×100 dp in pixels, for example 320×200 px at a density of 2.
        dialog.getWindow().setLayout(DensityUtil.dip2px(context, 160.0F), DensityUtil.dip2px(context, 100.0F));

        return dialog;
    }
}
