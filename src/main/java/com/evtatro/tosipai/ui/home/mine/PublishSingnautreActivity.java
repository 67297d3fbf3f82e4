package com.evtatro.tosipai.ui.home.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.BaseActivity;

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
        // Prefills the current signature only when the caller passed one under "sign"; otherwise
        // the field keeps what the layout gives it.
        if (getIntent().hasExtra("sign")){
            signatureEdit.setText(getIntent().getExtras().getString("sign"));
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText() is turned into a string, so an emptied field passes "" rather than
                // null.
                saveSignature(signatureEdit.getText().toString());
            }
        });
    }

    public void saveSignature(String signature){
    }
}
