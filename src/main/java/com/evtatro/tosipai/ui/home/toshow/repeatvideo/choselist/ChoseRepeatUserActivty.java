package com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.util.StyleUtil;

import java.util.HashMap;

/**
 * 选择转发对象。传入 "checkUser"(上次选中的 位置→用户id)，
 * 点"确定"返回 RESULT_OK，带 "count"、"ids"(逗号分隔)和 "checkUser"。
 */
public class ChoseRepeatUserActivty extends BaseActivity implements ChoseRepeatUserFragment.OnCheckedCountListener {

    private ChoseRepeatUserFragment fragment;
    private TextView countView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_repeat_user);
        enableHomeAsUp();
        setTitle("选择转发对象");

        HashMap<Integer, String> checkUser = (HashMap<Integer, String>) getIntent().getSerializableExtra("checkUser");

        countView = (TextView) findViewById(R.id.tv_chose_user_count);
        if (savedInstanceState == null) {
            fragment = ChoseRepeatUserFragment.newInstance(checkUser);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_chose_container, fragment).commit();
        } else {
            fragment = (ChoseRepeatUserFragment) getSupportFragmentManager().findFragmentById(R.id.fl_chose_container);
        }
        findViewById(R.id.tv_chose_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.toggleSelectAll();
            }
        });
    }

    @Override
    public void onCheckedCountChanged(int count) {
        countView.setText("已选择" + count + "人");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_to_show, menu);
        MenuItem item = menu.findItem(R.id.action_send);
        item.setTitle(StyleUtil.createColoredTitle("确定", getResources().getColor(R.color.theme_new_color)));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            Intent data = new Intent();
            data.putExtra("count", fragment.getCheckedCount());
            data.putExtra("ids", fragment.getCheckedIdsString());
            data.putExtra("checkUser", new HashMap<Integer, String>(fragment.getCheckedIds()));
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
