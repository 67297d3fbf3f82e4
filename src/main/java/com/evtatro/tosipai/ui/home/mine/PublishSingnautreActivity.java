/*
 * Lets the user edit a personal signature. The text box is prefilled from the incoming intent, and
 * the submit button sends its text to the profile update endpoint. On success the activity posts a
 * change event, hands the saved text back to its caller and closes.
 */
package com.evtatro.tosipai.ui.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiRegistService;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.event.FlaggedResult;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class PublishSingnautreActivity extends BaseActivity {

    EditText signatureEdit;
    TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_singnautre);
        setTitle("修改签名");
        enableHomeAsUp();
        signatureEdit = (EditText) this.findViewById(R.id.ed_signature);
        submitButton = (TextView) this.findViewById(R.id.tv_sumbit);
        // The extra is optional; without it the field starts empty.
        if (getIntent().hasExtra("sign")){
            signatureEdit.setText(getIntent().getExtras().getString("sign"));
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, with no trimming or length check here, so an
                // empty field submits an empty signature.
                saveSignature(signatureEdit.getText().toString());
            }
        });
    }

    public void saveSignature(final String signature){
        // Sent through the same profile update as the other details, as "signature": "sign" is the
        // request signature CommentInterceptor adds. The caller gets the saved text back under "sign".
        Map<String, String> params = new HashMap<>();
        params.put("signature", signature);
        HttpManger.getInstance().createApiService(ApiRegistService.class).updateUserInfo(params)
                .compose(RxTransformers.<MineInfo>unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<MineInfo>(this) {
                    @Override
                    public void onSuccess(MineInfo info) {
                        showToast("修改成功");
                        // Posted on the default EventBus so subscribers elsewhere learn of the
                        // change; they tell it apart from other FlaggedResult posts by the flag 6.
                        EventBus.getDefault().post(new FlaggedResult(6, null));
                        // Set before finish so a caller that started this screen for a result
                        // receives the new text. It echoes the submitted string, not a value from
                        // the response.
                        setResult(RESULT_OK, new Intent().putExtra("sign", signature));
                        finish();
                    }

                    @Override
                    public void onHasError(int errorCode, String errorMsg) {
                        // On failure the screen stays open with the text intact, so the user can
                        // submit again.
                        showToast(errorMsg);
                    }
                });
    }
}
