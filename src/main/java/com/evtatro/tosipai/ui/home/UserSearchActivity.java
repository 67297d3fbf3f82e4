/*
 * Looks up a user by the typed id through the user API, with the button and the keyboard's search
 * action both running the same search. A progress subscriber covers the request, and a hit opens
 * the profile screen with the user object and id.
 */
package com.evtatro.tosipai.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;
import com.evtatro.tosipai.ui.util.RxTransformers;

/**
 * 按用户ID查找用户（消息页的搜索按钮打开），找到后打开其资料页
 */
public class UserSearchActivity extends BaseActivity {

    private EditText etSearchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);
        enableHomeAsUp();
        setTitle("查找用户");
        etSearchId = (EditText) findViewById(R.id.et_search_id);
        findViewById(R.id.tv_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etSearchId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 用户ID为空时只提示；查到的用户交给资料页，查不到时显示服务端的提示
     */
    private void search() {
        // Surrounding spaces are trimmed, so an id of only spaces counts as empty.
        final String userId = etSearchId.getText().toString().trim();
        if (TextUtils.isEmpty(userId)) {
            showToast("请输入用户ID");
            return;
        }
        hideKeyboard(etSearchId);
        HttpManger.getInstance().createApiService(ApiUserService.class).getUserInfoSample(userId)
                .compose(RxTransformers.<UserInfo>unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<UserInfo>(this, "正在查找...") {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        Intent intent = new Intent(UserSearchActivity.this, UserinfoActivityNew.class);
                        // If the response has no user_id the typed id is passed instead, so the
                        // profile screen always gets a non-empty id.
                        intent.putExtra("user_id", TextUtils.isEmpty(userInfo.user_id) ? userId : userInfo.user_id);
                        // The full user object travels too; putExtra accepts it only because
                        // UserInfo is Serializable or Parcelable.
                        intent.putExtra("user", userInfo);
                        intent.putExtra("nickname", userInfo.nickname);
                        startActivity(intent);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        // Errors show only the server message; the screen stays open for another
                        // try.
                        showToast(msg);
                    }
                });
    }
}
