/*
 * Sends one report about a user or a video, then closes. The label sent is the checked reason
 * button's text, joined with a colon to the trimmed note when a note was typed. The label goes to
 * the server together with the signed-in user id, the target id, the type and the type id. A
 * progress subscriber covers the request; success shows a thanks toast and finishes, while an
 * error shows the server's message and keeps the form open for another try.
 */
package com.evtatro.tosipai.ui.home.coversation.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;

import java.util.Objects;

/**
 * 举报：intent 参数 to_id（被举报对象）、type_id（两者为文本或长整数）、type（"user" 用户 / "toshow" 视频）。
 * 选一个举报原因（可补充说明）后提交 user/userreport.php，成功后关闭。
 */
public class ReportActivity extends BaseActivity {
    private String toId;
    private String typeId;
    private String type;
    private RadioGroup reasonGroup;
    private EditText noteEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setTitle(getString(R.string.chat_report_title));
        enableHomeAsUp();
        // Objects.toString turns a numeric extra into its text and a missing one into null, so
        // callers may pass either strings or longs. The intent must carry extras.
        toId = Objects.toString(getIntent().getExtras().get("to_id"), null);
        typeId = Objects.toString(getIntent().getExtras().get("type_id"), null);
        type = getIntent().getStringExtra("type");
        // Only the target id is required; a missing type or type id is passed to the request as
        // null.
        if (TextUtils.isEmpty(toId)) {
            showToast("举报对象不存在");
            finish();
            return;
        }
        reasonGroup = (RadioGroup) findViewById(R.id.rg_report_reason);
        noteEdit = (EditText) findViewById(R.id.et_report_note);
        findViewById(R.id.tv_report_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        int checked = reasonGroup.getCheckedRadioButtonId();
        // -1 is what RadioGroup returns when no button is checked.
        if (checked == -1) {
            showToast(getString(R.string.chat_report_reason));
            return;
        }
        // The label is the checked button's text; for example, "Spam" with the note "  ads "
        // becomes "Spam:ads", and an empty or blank note leaves "Spam".
        String label = ((RadioButton) findViewById(checked)).getText().toString();
        String note = noteEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(note)) {
            label = label + ":" + note;
        }
        HttpManger.getInstance().getApiService()
                .userreport(UserSessionStore.getInstance().getUserIdString(), toId, label, type, typeId)
                .compose(RxTransformers.flatMapHttpResult())
                .subscribe(new HttpResProgressSubscriber<HttpResult>(this, "提交中...") {
                    @Override
                    public void onSuccess(HttpResult result) {
                        showToast("举报成功，我们会尽快处理");
                        finish();
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        // The screen stays open, so the user can submit again with the same
                        // choices.
                        showToast(msg);
                    }
                });
    }
}
