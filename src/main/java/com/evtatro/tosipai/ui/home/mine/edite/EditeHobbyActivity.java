/*
 * Edits the user's interest tags in two TagGroups: suggested tags, which are server entries with
 * select 0, and chosen tags, which are select-1 entries plus typed ones. Tapping a tag moves it
 * between the two lists and redraws both, while the add button appends the typed text to the
 * chosen list. Chosen tags are capped at maxTags. On send, the chosen list is joined with a
 * trailing comma and compared with the joined list first loaded from the server. Only a difference
 * is submitted, after which a FlaggedResult is posted, the perfect value is saved and the screen
 * closes.
 */
package com.evtatro.tosipai.ui.home.mine.edite;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiRegistService;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.user.Hobby;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.event.FlaggedResult;
import com.evtatro.tosipai.util.StyleUtil;
import com.evtatro.tosipai.widget.tagview.TagGroup;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class EditeHobbyActivity extends BaseActivity {
    /**
     * Upper bound of 8 chosen tags, set in the constructor; both the suggestion tap and the add
     * button enforce it.
     */
    public final int maxTags;
    @BindView(R.id.tag_group_edit)
    TagGroup tagGroupEdit;
    @BindView(R.id.ed_input_tag)
    EditText edInputTag;
    @BindView(R.id.tv_add_hoby)
    TextView tvAddHoby;
    @BindView(R.id.tag_group_sug)
    TagGroup tagGroupSug;
    private ArrayList<String> sugTags = new ArrayList<>();
    private ArrayList<String> editTags = new ArrayList<>();
    /**
     * Chosen tags as first loaded, each followed by a comma, for example "a,b,"; hasChanges
     * compares against this exact string.
     */
    private String originalTags = "";//原始值

    public EditeHobbyActivity() {
        maxTags = 8;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edite_hobby_tag);
        ButterKnife.bind(this);
        enableHomeAsUp();
        setTitle("修改资料");
        enableHomeAsUp();
        tagGroupSug.setOnTagClickListener(new TagGroup.OnTagClickListener() {

            @Override
            public void onTagClick(String tag) {
                // Tags already chosen are ignored, so a suggestion cannot be added twice.
                if (editTags.indexOf(tag)<0) {

                    editTags.add(tag);
                    sugTags.remove(tag);
                    // The tag is added first and undone if that pushes the count past maxTags. The
                    // undone tag is appended to the end of sugTags, and neither group is redrawn
                    // in that branch.
                    if (editTags.size()>maxTags){
                        // over the limit: put the tag back where it came from
                        editTags.remove(tag);
                        sugTags.add(tag);
                        showToast("最多设定"+maxTags+"个");

                    }else {
                        tagGroupSug.setTags(sugTags);
                        tagGroupEdit.setTags(editTags);
                        invalidateOptionsMenu();
                    }

                }

            }
        });

        loadHobbies();
        tagGroupEdit.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // Any chosen tag, including one the user typed, goes back into the suggestions.
                editTags.remove(tag);
                sugTags.add(tag);
                tagGroupSug.setTags(sugTags);

                tagGroupEdit.setTags(editTags);
                invalidateOptionsMenu();
            }
        });
        tvAddHoby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTags.size()>=maxTags){
                    showToast("最多设定"+maxTags+"个");

                }else {
                    // Empty input is ignored; the field is cleared only after a tag is added.
                    if (edInputTag.getText().length() > 0) {
                        editTags.add(edInputTag.getText().toString());
                        tagGroupEdit.setTags(editTags);
                        edInputTag.setText("");
                    }
                }

            }
        });
    }

    public void loadHobbies() {
        HttpManger.getInstance().createApiService(ApiUserService.class).getMineDataAttr("interest")

                .compose(RxTransformers.<List<Hobby>>unwrapFlowableData())

                .subscribe(new HttpResProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        handleHobbies((List<Hobby>) data);

                    }


                    @Override
                    public void onHasError(int errorCode, String errorMsg) {
                        Toast.makeText(getActivityContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }


                    public void handleHobbies(List<Hobby> data) {
                        populateTags(data);
                    }

                });
    }

    public void populateTags(List<Hobby> data) {
        // Lists are appended to, not reset, so each call adds to whatever the two lists already
        // hold.
        for (Hobby attr : data) {
            if (attr.select == 0) {
                sugTags.add(attr.name);

            } else {
                editTags.add(attr.name);
                originalTags += attr.name + ",";
            }
        }
        tagGroupSug.setTags(sugTags);
        tagGroupEdit.setTags(editTags);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_to_show, menu);

        menu.findItem(R.id.action_send).setTitle(StyleUtil.createColoredTitle("提交", getResources().getColor(R.color.theme_new_color)));


        return true;

    }

    /**
     * Order matters: the same tags in another order give a different string, for example "b,a,"
     * against "a,b,", and count as a change.
     */
    public boolean hasChanges() {
        String result = "";
        for (String t : editTags) {
            result += t + ",";
        }
        return !result.equals(originalTags);
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem mi) {

        if (mi.getItemId() == R.id.action_send) {
            if (hasChanges()) {
                // Sent in the same comma-joined form, trailing comma included.
                String result = "";
                for (String t : editTags) {
                    result += t + ",";
                }
                submitHobbies(result);

            } else {
                showToast("暂无修改");
            }

        }

        return super.onOptionsItemSelected(mi);

    }


    public void submitHobbies(String result) {
        HttpManger.getInstance().createApiService(ApiRegistService.class).updateUserInterest(result)
                .compose(

                        RxTransformers.<MineInfo>unwrapFlowableData()).subscribe(new HttpResProgressSubscriber(this) {
            @Override
            public void onSuccess(Object data) {
                handleSubmitted((MineInfo) data);
            }

            @Override
            public void onHasError(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }


            public void handleSubmitted(MineInfo info) {
                showToast("提交成功");
                // Same event and session update as a successful save on the profile data screen.
                EventBus.getDefault().post(new FlaggedResult(6, null));
                UserSessionStore.getInstance().setPerfect(info.perfect);
                finish();
            }


        });


    }
}
