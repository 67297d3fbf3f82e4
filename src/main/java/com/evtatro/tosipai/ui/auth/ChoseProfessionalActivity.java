/*
 * Lets the user pick a profession from a tag list and returns the choice to the screen that
 * started it. On creation it requests the profession list from the server. On success the tags
 * come from the response; on any error a fixed list of ten built-in tags is shown instead. In both
 * cases, tapping a tag sets RESULT_OK with the tag under the "professional" extra and finishes the
 * screen.
 */
package com.evtatro.tosipai.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.widget.tagview.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class ChoseProfessionalActivity extends BaseActivity {

    TagGroup suggestGroup;
    TagGroup editGroup;
    EditText inputEdit;
    TextView addHobbyView;
    ArrayList<String> professions=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edite_hobby_tag);
        enableHomeAsUp();
        setTitle("选择你的职业");
        addHobbyView = (TextView) findViewById(R.id.tv_add_hoby);
        suggestGroup = (TagGroup) findViewById(R.id.tag_group_sug);
        editGroup = (TagGroup) findViewById(R.id.tag_group_edit);
        inputEdit = (EditText) findViewById(R.id.ed_input_tag);
        loadProfessions();
    }


    /**
     * The unwrap transformer passes the response data to onSuccess. That data is cast to a list of
     * strings, so the server must send a string array.
     */
    public void loadProfessions() {
        HttpManger.getInstance().getApiService()
                .profession()
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        List<String> res = (List<String>) o;
                        setProfessionTags(res);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        // Any failure, whatever its code or message, falls back to these built-in
                        // labels, so the screen always offers something to choose.
                        showFallbackTags("模特", "网红", "白领", "学生","护士","演员","公务员","教师","boss","自由职业");

                    }

                    // Helper on the subscriber that fills the edit group with the server list and
                    // wires the tap that reports the chosen tag back. Its result contract is the
                    // same as showFallbackTags.
                    public void setProfessionTags(List<String> res) {

                        editGroup.setTags(res);
                        editGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                            @Override
                            public void onTagClick(String tag) {
                                Intent professional = new Intent();
                                professional.putExtra("professional", tag);
                                // ChoseProfessionalActivity.this is needed because this code runs
                                // inside the anonymous subscriber and listener, where this is not
                                // the activity.
                                ChoseProfessionalActivity.this.setResult(RESULT_OK, professional);
                                ChoseProfessionalActivity.this.finish();
                            }
                        });
                    }
                });
    }

    /**
     * Shows the given labels as tags and, on a tap, returns the label as the "professional" extra
     * with RESULT_OK, then finishes.
     */
    public void showFallbackTags(String... color) {
        editGroup.setTags(color);
        editGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                Intent professional = new Intent();
                professional.putExtra("professional", tag);
                setResult(RESULT_OK, professional);
                finish();
            }
        });
    }

}
