/*
 * Certification center that lists three certifications (video, 优选 and 星颜) with their review
 * status. On every resume it reloads the status from the server. It then paints each status text,
 * stores each status as its row's tag and installs the click handler. onClick reads the tag back
 * and either opens the matching submission screen or shows a toast explaining the refusal. Users
 * whose cached level is above 1 also get the demo video downloaded to local storage, once, in the
 * background. If loading the status fails, the screen closes.
 */
package com.evtatro.tosipai.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpDownLoadManger;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.data.bean.AuthStatusInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.auth.authtype.RenzhengQuailtyUserActivity;
import com.evtatro.tosipai.ui.auth.authtype.RenzhengSexUserActivity;
import com.evtatro.tosipai.ui.auth.authtype.RenzhengVideoActivity;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.ShareInfoActivity;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.util.FileUtils2;
import com.evtatro.tosipai.util.StorageManager;
import com.evtatro.tosipai.util.UrlConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/*
* 认证中心：视频、优选、星颜认证
* */
public class RenzhengActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_auth1)
    TextView tvAuth1;
    @BindView(R.id.tv_auth_video_status)
    TextView tvAuthVideoStatus;
    @BindView(R.id.rl_auth_video)
    RelativeLayout rlAuthVideo;
    @BindView(R.id.tv_auth3)
    TextView tvAuth3;
    @BindView(R.id.tv_quality_status)
    TextView tvQualityStatus;
    @BindView(R.id.rl_auth_quality_user)
    RelativeLayout rlAuthQualityUser;
    @BindView(R.id.tv_auth4)
    TextView tvAuth4;
    @BindView(R.id.tv_sex_status)
    TextView tvSexStatus;
    @BindView(R.id.rl_auth_sex_user)
    RelativeLayout rlAuthSexUser;
    @BindView(R.id.ll_female_auth)
    LinearLayout llFemaleAuth;
    @BindView(R.id.tv_why_auth)
    TextView tvWhyAuth;
    /**
     * The default 1 is replaced by the server level in applyAuthStatus. Levels 2 and up count as
     * having passed video certification in onClick.
     */
    private int level = 1;//用户级别
    /**
     * -1 marks a status that is not yet loaded and matches no case in the status switches. The
     * click listeners are attached only after applyAuthStatus overwrites these values, so onClick
     * always sees server values.
     */
    private int sexAuthStatus=-1;
    private int qualityAuthStatus=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng);
        // Binding must follow setContentView, because the generated binding looks the views up in
        // the window's decor view.
        ButterKnife.bind(this);
        enableHomeAsUp();
        // Opens a web page that explains why certification is needed, titled 认证原因, at the URL from
        // UrlConfig.
        findViewById(R.id.tv_why_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivityContext(), WebViewActivity.class);
                intent.putExtra("title", "认证原因");
                intent.putExtra("url", UrlConfig.getWhyAuthUrl());
                startActivity(intent);
            }
        });

        //下载示范视频
        if (UserSessionStore.getInstance().getLevel() > 1) {
            // The demo URL comes from the cached app config. It also decides the local file path
            // in downloadDemoVideo.
            String demoUrl = AppSettingsStore.getInstance().getAppConfig().auth_video_demo;
            downloadDemoVideo(demoUrl);
        }
    }

    /**
     * Skips the request when a file already exists at the path derived from this URL. Otherwise it
     * downloads the file and writes the body to that same path in the map step. The boolean write
     * result is discarded, and any error is swallowed, so the screen works either way.
     */
    public void downloadDemoVideo(final String url) {
        String authVideo = StorageManager.getInstance().getAuthVideoPath(url);
        if (!FileUtils2.isFileExists(authVideo)) {
            HttpDownLoadManger.getInstance().getApiDownloadService()
                    .downloadFile(url)
                    .compose(RxTransformers.ioSchedulers())
                    .map(new Function<ResponseBody, Boolean>() {
                        @Override
                        public Boolean apply(ResponseBody responseBody) throws Exception {
                            return FileUtils2.writeResponseBodyToDisk(responseBody, StorageManager.getInstance().getAuthVideoPath(url));
                        }
                    })
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // 示范视频下载失败时不影响认证页面
                        }
                    });
        }
    }


    @Override
    protected void onResume() {
        // Status is reloaded on every resume, so returning from a submission screen shows the new
        // review state.
        super.onResume();
        loadAuthStatus();
    }


    /**
     * The progress subscriber receives the activity. Both outcomes call dismissLoading. An error
     * also finishes the screen, because without a status the rows would have no tags and no click
     * handlers.
     */
    public void loadAuthStatus() {
        HttpManger.getInstance().getApiService()
                .auth_status()
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber(RenzhengActivity.this) {
                    @Override
                    public void onSuccess(Object o) {
                        AuthStatusInfo authStatusInfo = (AuthStatusInfo) o;
                        handleAuthStatus(authStatusInfo);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        RenzhengActivity.this.dismissLoading();
                        RenzhengActivity.this.finish();
                    }


                    // Applies the status to the views first and only then hides the loading
                    // indicator.
                    public void handleAuthStatus(AuthStatusInfo o) {
                        RenzhengActivity.this.applyAuthStatus(o);
                        RenzhengActivity.this.dismissLoading();
                    }

                });

    }

    /**
     * Maps the server fields to the rows: getVideo to the video row, getFine to 优选, and getGod to
     * 星颜. The 优选 and 星颜 statuses and the level are kept in fields because onClick checks them
     * across rows. Each row's tag holds its own status as an Integer, which onClick parses back;
     * for example, a fine value of 1 becomes tag 1 on rlAuthQualityUser.
     */
    public void applyAuthStatus(AuthStatusInfo statusInfo) {
        int videoStatus = statusInfo.getVideo();
        qualityAuthStatus = statusInfo.getFine();
        sexAuthStatus = statusInfo.getGod();
        level = statusInfo.getLevel();
        setStatusText(sexAuthStatus, tvSexStatus);
        setStatusText(videoStatus, tvAuthVideoStatus);
        setQualityStatus(qualityAuthStatus);
        rlAuthVideo.setTag(videoStatus);
        rlAuthQualityUser.setTag(qualityAuthStatus);
        rlAuthSexUser.setTag(sexAuthStatus);
        rlAuthVideo.setOnClickListener(this);
        rlAuthQualityUser.setOnClickListener(this);
        rlAuthSexUser.setOnClickListener(this);

    }

    /*
     * 视频与星颜状态
     * */
    public void setStatusText(int status, TextView tv) {
        // Codes 0 to 3 mean not submitted, under review, approved and rejected, each with its own
        // color. Any other code, such as -1, leaves the text and color unchanged.
        switch (status) {
            case 0:
                tv.setText("未认证");
                tv.setTextColor(getResources().getColor(R.color.auth_none_stoken_color));
                break;
            case 1:
                tv.setText("正在审核");
                tv.setTextColor(getResources().getColor(R.color.green));
                break;
            case 2:
                tv.setText("已认证");
                tv.setTextColor(getResources().getColor(R.color.theme_new_color));
                break;
            case 3:
                tv.setText("审核拒绝");
                tv.setTextColor(getResources().getColor(R.color.red));
                break;
        }
    }

    /*
    * 优选状态
    * */
    public void setQualityStatus(int status) {
        // Same mapping and colors as setStatusText, but always written to the 优选 status view.
        switch (status) {
            case 0:
                tvQualityStatus.setText("未认证");
                tvQualityStatus.setTextColor(getResources().getColor(R.color.auth_none_stoken_color));
                break;
            case 1:
                tvQualityStatus.setText("正在审核");
                tvQualityStatus.setTextColor(getResources().getColor(R.color.green));
                break;
            case 2:
                tvQualityStatus.setText("已认证");
                tvQualityStatus.setTextColor(getResources().getColor(R.color.theme_new_color));
                break;
            case 3:
                tvQualityStatus.setText("审核拒绝");
                tvQualityStatus.setTextColor(getResources().getColor(R.color.red));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_renzheng, menu);
        // Returning true shows the inflated menu, whose share item is handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item opens ShareInfoActivity. Every other item, including the home-as-up
        // button, goes to the base class.
        if (item.getItemId() == R.id.action_share) {
            openActivity(ShareInfoActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    * 认证中心分发
    * 0	未提交过
1	审核中
2	通过
3	拒绝
    * */
    @Override
    public void onClick(View view) {
        // The tag was set from an Integer in applyAuthStatus, so toString followed by parseInt
        // recovers the status. Only views tagged there may use this listener, because a missing
        // tag would throw here.
        int status = Integer.parseInt(view.getTag().toString());
        if (view.getId() == R.id.rl_auth_video) {//视频
            // Video certification can start only when it was never submitted. A rejected status
            // (3) falls through to the last branch and cannot be resubmitted from here.
            if (status == 0) {
                openActivity(RenzhengVideoActivity.class);
            } else if (status == 1) {
                showToast("正在审核中...");
            } else if (status == 2) {
                showToast("你已经通过认证了");
            } else {
                showToast("你不能发起认证");
            }
        } else if (view.getId() == R.id.rl_auth_quality_user) {//优选
            // A pending 星颜 application blocks 优选 before any level check.
            if(sexAuthStatus==1){
                showToast("您正在申请星颜认证,不能申请优选认证");
             return;
            }
            // The order of checks matters. A level below 2 means video certification has not
            // passed, and level 5 is refused as a 星颜 user. Only after those checks does status 0
            // or 2 open the form, so an approved user can apply again. For example, level 3 with
            // status 2 opens RenzhengQuailtyUserActivity, while level 3 with status 3 is refused.
            if (level < 2) {
                showToast("必须通过视频认证,才能申请优选认证");
            } else if (level == 5) {
                showToast("星颜用户不能升级优选");
            } else
                if (status == 0||status==2) {
                openActivity(RenzhengQuailtyUserActivity.class);
            } else if (status == 1) {
                showToast("正在审核中...");
            } else {
                showToast("你不能发起认证");
            }
        } else if (view.getId() == R.id.rl_auth_sex_user) {//星颜
            // 星颜 checks the level first, then a pending 优选 application, then its own status.
            // Unlike 优选 it has no level-5 check, and it reopens the form on status 0 or 2.
            if (level < 2) {
                showToast("必须通过视频认证,才能申请星颜认证");
            }else if(qualityAuthStatus==1){
                showToast("您正在申请优选认证,不能申请星颜认证");
            }
            else if (status == 0||status==2) {
                openActivity(RenzhengSexUserActivity.class);
            } else if (status == 1) {
                showToast("正在审核中...");
            } else {
                showToast("你不能发起认证");
            }
        }


    }
}
