/*
 * Runs an H5 game in a WebView using the URL and ids passed in the intent. Page navigation is
 * intercepted: http URLs carrying action_togame=togame are treated as messages from the game,
 * either holding a running score that is kept in a field or an end status that triggers
 * submitScore. Other http URLs are loaded in the same view. After the score upload succeeds, the
 * activity finishes.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.gamepk.gameview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiChatService;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;

public class H5GameActivity extends BaseActivity {
    WebView webView;
    String game_url;
    private String fromid;
    private String toid;
    /**
     * Starts empty, so an end signal that arrives before any score fails the integer parse in
     * submitScore and nothing is uploaded.
     */
    private String score="";
    private String game_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_h5_game);
        webView = (WebView) findViewById(R.id.webView);
        game_url = getIntent().getStringExtra("game_url");
        fromid = getIntent().getStringExtra("fromid");
        toid = getIntent().getStringExtra("toid");
        game_id = getIntent().getStringExtra("game_id");
        // Either missing value makes the game unplayable or the score unsubmittable, so an error
        // toast is shown and the activity is closed.
        if (TextUtils.isEmpty(game_url)||TextUtils.isEmpty(game_id)){
            showToast("获取游戏订单错误");
            this.finish();
        }
        enableHomeAsUp();
        // The H5 game needs JavaScript; zoom is allowed, but the game page sets the scale itself.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        WebSettings config = webView.getSettings();
        // A wide viewport combined with overview mode makes the page fit the screen width on first
        // load.
        config.setUseWideViewPort(true);
        config.setLoadWithOverviewMode(true);
        // The loading text stays until onPageFinished dismisses it.
        showLoadingText("正在加载游戏");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                logErrorWithTag("game----url", url);
                // the game reports its score and end state through http URLs with action_togame=togame
                if (url.startsWith("http://")) {
                    Uri uri = Uri.parse(url);
                    String action = uri.getQueryParameter("action_togame");
                    if ("togame".equals(action)) {
                        String status = uri.getQueryParameter("status");
                        // An end status takes priority over a score in the same URL. For example,
                        // action_togame=togame&score=42 stores "42", and a later
                        // action_togame=togame&status=end uploads 42.
                        if (!TextUtils.isEmpty(status) && status.equals("end")) {
                            submitScore();
                        } else if (!TextUtils.isEmpty(uri.getQueryParameter("score"))) {
                            score = uri.getQueryParameter("score");
                        }
                    } else {
                        // Ordinary http links are loaded by hand because this method always
                        // returns true.
                        view.loadUrl(url);
                    }
                }
                // Returning true for every URL stops the WebView from navigating on its own, so
                // only the loadUrl above moves it and non-http URLs go nowhere.
                return true;
            }
        });
        webView.loadUrl(game_url);
    }

    public void submitScore() {
        showLoadingText("上传分数中");
        int score_int;
        try {
            // An empty or non-numeric score ends submission here with a toast and sends no
            // request.
            score_int = Integer.parseInt(score);
        } catch (NumberFormatException e) {
            dismissLoading();
            showToast("分数错误");
            return;
        }
        HttpManger.getInstance()
                .createApiService(ApiChatService.class)
                .setScore(fromid,toid, score_int,"setscore",game_id)
                .compose(RxTransformers.flatMapHttpResult())
                .subscribe(new HttpResSubscriber() {

                    @Override
                    public void onSuccess(Object data) {
                        onScoreSubmitted((HttpResult) data);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        // On failure the activity stays open with the server message shown.
                        dismissLoading();
                        showToast(msg);
                    }

                    public void onScoreSubmitted(HttpResult data) {
                        dismissLoading();
                        showToast("上传分数成功");
                        // Closing the activity right after a successful upload leaves the game
                        // screen.
                        H5GameActivity.this.finish();
                    }


                });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
