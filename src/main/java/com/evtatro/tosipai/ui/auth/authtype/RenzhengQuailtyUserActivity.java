/*
 * Supplies the quality-user variant of the parent screen's upload-and-submit flow by overriding
 * four hooks: its own layout, the title, authentication type 4 and the display name.
 */
package com.evtatro.tosipai.ui.auth.authtype;

import com.evtatro.tosipai.R;

/**
 * 优选认证：上传照片、导入视频后提交，认证类型 4。
 * 能否进入本页(等级、与星颜认证互斥)由 RenzhengActivity 判断。
 * 页面与流程同 RenzhengSexUserActivity（布局相同），只换布局、标题、认证类型和名称。
 */
public class RenzhengQuailtyUserActivity extends RenzhengSexUserActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_renzheng_quality_user_layout;
    }

    @Override
    protected String authTitle() {
        return "优选用户认证";
    }

    @Override
    protected int authType() {
        return 4;
    }

    @Override
    protected String authName() {
        return "优选用户";
    }
}
