/*
 * Shows and edits user settings: switches for notification sound, speaker mode, chat reminders,
 * high-definition video chat and auto play, plus rows for binding, about, cache clearing and
 * logout. Local switches write straight into AppSettingsStore. The reminder switch instead makes a
 * server call and updates UserSessionStore only on success. Cache clearing deletes two storage
 * directories and Glide's disk cache in a background task, then sends MSG_CLEAR_CACHE to this
 * activity's Handler, whose callback hides the loading indicator and measures the cache size
 * again.
 */
package com.evtatro.tosipai.ui.home.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.storage.ConversationDaoHolder;
import com.evtatro.tosipai.task2.BackgroundTask;
import com.evtatro.tosipai.task2.TaskExecutor;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.mine.bind.BindStatusActivity;
import com.evtatro.tosipai.ui.regist.ReLoginActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.util.FileUtils2;
import com.evtatro.tosipai.util.StorageManager;

import java.io.File;

public class SettingsActivity extends BaseActivity implements Handler.Callback,View.OnClickListener,
        CompoundButton.OnCheckedChangeListener
{

    /**
     * Sent by the cache-clearing task once it finishes; handleMessage acts on this value and no
     * other.
     */
    public static int MSG_CLEAR_CACHE=10;

    public static int MSG_REFRESH_CACHE=102;

    @BindView(R.id.sp_sc_noti)SwitchCompat spScNoti;

    @BindView(R.id.speak_moda)TextView speakModa;

    @BindView(R.id.sp_sc_speak)SwitchCompat spScSpeak;

    @BindView(R.id.sp_sc_chat_order)SwitchCompat spScChatOrder;

    @BindView(R.id.tv_sp_chat_480p_tips)TextView tvSpChat480pTips;

    @BindView(R.id.sp_sc_chat_480p)SwitchCompat spScChat480p;

    @BindView(R.id.tv_cachesize)TextView tvCachesize;

    @BindView(R.id.ll_clear_cache)LinearLayout llClearCache;

    @BindView(R.id.ll_cell_bind)LinearLayout llCellBind;

    @BindView(R.id.ll_cell_about)LinearLayout llCellAbout;

    @BindView(R.id.ll_login_out)LinearLayout llLoginOut;

    @BindView(R.id.sp_sc_auto_play)SwitchCompat spScAutoPlay;

    @BindView(R.id.tv_bind_status)TextView tvBindStatus;

    /**
     * Created in onCreate with this activity as its callback, so handleMessage runs on the main
     * thread that created it, where updating tvCachesize is allowed.
     */
    Handler handler;

    EMOptions chatOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_layout);
        ButterKnife.bind(this);
        enableHomeAsUp();
        handler=new Handler(this);
        chatOptions= EMClient.getInstance().getOptions();
        // Switches are seeded from stored values before their listeners are attached below. That
        // way these setChecked calls cannot reach onCheckedChanged, and the reminder switch cannot
        // send a server request each time the screen opens.
        if (AppSettingsStore.getInstance().isOpenVoice()){
            spScNoti.setChecked(true);
        }else{
            spScNoti.setChecked(false);
        }
        if (AppSettingsStore.getInstance().isOpenSpeak()){
            spScSpeak.setChecked(true);
            speakModa.setText("扬声器模式");
        }else{
            speakModa.setText("听筒模式");
            spScSpeak.setChecked(false);
        }

        if (AppSettingsStore.getInstance().isSpScAutoPlay()){
            spScAutoPlay.setChecked(true);
        }
        else{
            spScAutoPlay.setChecked(false);
        }

        // The stored reminder status uses 2 for off and 1 for on (see updateRemindSms); any value
        // other than 2 shows the switch as on.
        if (UserSessionStore.getInstance().getStatusRemindSms()==2){//不提示
            spScChatOrder.setChecked(false);
        }else{
            spScChatOrder.setChecked(true);
        }

       llCellBind.setOnClickListener(this);
       llClearCache.setOnClickListener(this);
       llLoginOut.setOnClickListener(this);
       llCellAbout.setOnClickListener(this);
       spScNoti.setOnCheckedChangeListener(this);
       spScSpeak.setOnCheckedChangeListener(this);
       spScChatOrder.setOnCheckedChangeListener(this);
       spScChat480p.setOnCheckedChangeListener(this);
       spScAutoPlay.setOnCheckedChangeListener(this);

       // Unlike the switches above, this one is seeded after its listener is attached. If
       // setChecked changes its state, onCheckedChanged runs, stores the same value back and sets
       // the same tip text.
       if (AppSettingsStore.getInstance().is720P()){
           spScChat480p.setChecked(true);
           tvSpChat480pTips.setText("开启高清画质视频聊天");
       }else{
           spScChat480p.setChecked(false);
           tvSpChat480pTips.setText("关闭高清画质视频聊天");
       }
       // A failure while measuring leaves the size label as the layout set it, instead of aborting
       // onCreate.
       try {
           tvCachesize.setText(formatFileSize(getCacheSize(),false));
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    // Human-readable byte count; si selects 1000-based units instead of 1024-based ones.
    public static String formatFileSize(long size, boolean si) {
        int unit = si ? 1000 : 1024;
        // Below one unit the raw count is returned unchanged: 500 with si false gives "500 B".
        if (size < unit) return size + " B";
        // exp is the largest power of unit not above size. For 1536 with unit 1024,
        // log(1536)/log(1024) is about 1.06, so exp is 1, the prefix is 'K' and the result is "1.5
        // KB". Every long is below 1024^7 and 1000^7, so exp stays at 6 or less and charAt(exp-1)
        // stays within the six prefixes.
        int exp = (int) (Math.log(size) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + "";
        // String.format uses the default locale, so the decimal separator follows the device
        // language.
        return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId())
        {
            case R.id.sp_sc_noti:
                if (isChecked){
                    AppSettingsStore.getInstance().setOpenVoice(true);
                }else{
                    AppSettingsStore.getInstance().setOpenVoice(false);
                }
                break;
            case R.id.sp_sc_speak:
                if (isChecked){
                    speakModa.setText("扬声器模式");
                    AppSettingsStore.getInstance().setOpenSpeak(true);
                }else{
                    AppSettingsStore.getInstance().setOpenSpeak(false);
                    speakModa.setText("听筒模式");
                }
                break;
            // Only this switch goes through the network; the other four take effect locally at
            // once.
            case R.id.sp_sc_chat_order:
                if (isChecked){
                    updateRemindSms("on");
                }else{
                    updateRemindSms("off");
                }
                break;
            case R.id.sp_sc_chat_480p:
                if (isChecked){
                    AppSettingsStore.getInstance().set720P(true);
                    tvSpChat480pTips.setText("开启高清画质视频聊天");
                }else{
                    AppSettingsStore.getInstance().set720P(false);
                    tvSpChat480pTips.setText("关闭高清画质视频聊天");
                }

                break;
            case R.id.sp_sc_auto_play:
                AppSettingsStore.getInstance().setSpScAutoPlay(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.ll_cell_bind:
               // The bind status is read again in onResume, so changes made on BindStatusActivity
               // show when this screen comes back.
               startActivity(new Intent(getActivityContext(),
                       BindStatusActivity.class));
                break;
            case R.id.ll_cell_about:
                startActivity(new Intent(getActivityContext(),
                        AboutToActivity.class));
                break;
            case R.id.ll_login_out:
                showLogoutDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so the hint reflects binding done on another
        // screen. With both WeChat and a mobile number bound, the hint is hidden. With only WeChat
        // bound it asks for a phone. Otherwise it suggests WeChat, whether or not a phone is
        // bound.
        if (UserSessionStore.getInstance().isWechatBound()
                &&!TextUtils.isEmpty(UserSessionStore.getInstance().getMobile())){
            tvBindStatus.setVisibility(View.INVISIBLE);
        }
        else if (UserSessionStore.getInstance().isWechatBound()){
            tvBindStatus.setText("绑定手机,账户更安全");
        }
        else{
            tvBindStatus.setText("绑定微信登录更方便");
        }
    }

    /**
     * Only success or failure of the call matters; the returned HttpResult body is not read.
     */
    public void updateRemindSms(final String status)
    {
        HttpManger.getInstance().getApiService().setRemindSms(status).compose(RxTransformers.<HttpResult>flatMapHttpResult())
                .subscribe(new HttpResProgressSubscriber<HttpResult>(this){
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        handleResult(httpResult);
                    }

                    @Override
                    public void onHasError(int errCode, String msg) {
                        // Only a toast is shown here: the switch keeps its new position, while
                        // UserSessionStore keeps the previous status until a later call succeeds.
                        showToast(msg);
                    }

                    public void handleResult(HttpResult httpResult){
                        // Any status other than "on" is stored as 2, the value onCreate reads as
                        // off.
                        if (status.equals("on")){
                            UserSessionStore.getInstance().setStatusRemindSms(1);
                        }else{
                            UserSessionStore.getInstance().setStatusRemindSms(2);
                        }
                    }
                });
    }

    public void showLogoutDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivityContext());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("确定退出当前账号?");
        dialogBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout3();
            }
        });
        dialogBuilder.setNegativeButton("取消",null);
        dialogBuilder.create().show();
    }

    public void logout3()
    {
        // The chat client is logged out before the local session and stored conversations are
        // cleared, so none of them still hold this account's state when ReLoginActivity opens.
        EMClient.getInstance().logout(true);
        UserSessionStore.getInstance().logout();
        ConversationDaoHolder.getInstance().clearAll();
        Intent intent=new Intent(getActivityContext(), ReLoginActivity
                .class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so pressing back on
        // the login screen cannot return to screens of the logged-out account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void showClearCacheDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivityContext());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("确定清空聊天及视频的缓存文件!");
        dialogBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The loading indicator stays up until handleMessage receives MSG_CLEAR_CACHE.
                showLoading();
                // Both paths are resolved here and handed to the task as params. The chat
                // directory is passed first because deleteCacheDirs reads params[0] as chat and
                // params[1] as images.
                final File imageFileDir=new File(StorageManager.getInstance().getToShowCacheDir());
                final File chatFileDir=new File(StorageManager.getInstance().getChatCacheDir());
                TaskExecutor.execute(new BackgroundTask(chatFileDir,imageFileDir){
                    @Override
                    public Object doInBackground() {
                       return deleteCacheDirs();
                    }
                    @Override
                    protected void onResult(Object result) {
                        handleResult((Boolean)result);
                    }

                    public Boolean deleteCacheDirs(){
                        File chatFileDir=(File) params[0];
                        File imageFileDir=(File) params[1];
                        FileUtils2.deleteFile(chatFileDir);
                        FileUtils2.deleteFile(imageFileDir);
                        // Glide's disk cache is cleared inside the background task because Glide
                        // requires clearDiskCache to run off the main thread. The method returns
                        // true whatever the deletions did.
                        Glide.get(SettingsActivity.this.getActivityContext()).clearDiskCache();
                        return true;
                    }

                    protected void handleResult(Boolean result){
                        super.onResult(result);
                        // Routing through the handler means the size label is updated only on the
                        // main thread, whichever thread onResult runs on.
                        SettingsActivity.this.handler.sendEmptyMessage(MSG_CLEAR_CACHE);
                    }
                });
            }
        });
        dialogBuilder.setNegativeButton("取消",null);
        dialogBuilder.create().show();
    }

    /**
     * Sums the same two directories that clearing deletes; Glide's disk cache is not counted.
     */
    public long getCacheSize()throws Exception{
        long cacheSize=0;
        File chatFileDir = new File(StorageManager.getInstance().getChatCacheDir());
        File imgFileDir = new File(StorageManager.getInstance().getToShowCacheDir());
        cacheSize+=calculateSize(chatFileDir);
        cacheSize+=calculateSize(imgFileDir);
        return cacheSize;
    }

    public long calculateSize(File f)throws Exception{
        long size=0L;
        try {
            // listFiles returns null when f is missing or is not a directory, which counts as 0
            // bytes. Subdirectories are summed by recursion, so the total covers the whole tree.
            File[] files=f.listFiles();
            if (files!=null){
                for (int i=0;i<files.length;i++){
                    if (files[i].isDirectory()){
                        size+=calculateSize(files[i]);
                    }else{
                        size+=files[i].length();
                    }
                }
            }
            return size;
        }catch (Exception e){
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true only for MSG_CLEAR_CACHE; any other message returns false, so Handler falls
        // back to its own handleMessage.
        if (msg.what==MSG_CLEAR_CACHE){
            dismissLoading();
            try {
                // The size is measured again instead of assumed to be zero, so the label shows
                // what actually remains in both directories.
                tvCachesize.setText(formatFileSize(getCacheSize(),false));
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
