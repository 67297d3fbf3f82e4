/*
 * Hosts CompleteUserInfoFragment and passes image-picker results on to it. The fragment is added
 * with its simple class name as tag, and getUserInfoFragment finds it again by that tag. The
 * fragment launches the picker with this activity, so the result arrives in onActivityResult here.
 * The first picked path is then handed to the fragment's updateAvatar.
 */
package com.evtatro.tosipai.ui.regist.updateuserinfo;

import android.content.Intent;
import android.os.Bundle;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.BaseActivity;

import java.util.List;

import videochat.prd.com.qupai_library.picker.BoxingPicker;

public class CompleteInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the fragment whether to prefill the profile from the stored session; it is false
        // when the extra is absent.
        boolean isWeChat = getIntent().getBooleanExtra("is_wechat", false);
        getSupportFragmentManager().beginTransaction().add(R.id.container, CompleteUserInfoFragment.newInstance(isWeChat), CompleteUserInfoFragment.class.getSimpleName()).commit();
    }

    @Override
    public void setStatusBarMode(boolean dark) {
        super.setStatusBarMode(dark);
    }

    public CompleteUserInfoFragment getUserInfoFragment(){
        return (CompleteUserInfoFragment) getSupportFragmentManager().findFragmentByTag(CompleteUserInfoFragment.class.getSimpleName());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the avatar image picker
        if(requestCode == BoxingPicker.REQUEST_CODE_PICK){
            Bundle bundle = new Bundle();
            List<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && !medias.isEmpty()){
                bundle.putString("image_path", medias.get(0).getPath());
                CompleteUserInfoFragment completeUserInfoFragment = getUserInfoFragment();
                if (completeUserInfoFragment != null){
                    completeUserInfoFragment.updateAvatar(medias.get(0).getPath());
                }else {
                    // With no fragment under the expected tag there is nothing to give the path
                    // to, so the activity closes.
                    finish();
                }
            }else {
                // A null or empty result leaves the avatar unchanged and only shows a toast.
                showToast("取消选择");
            }
        }
    }
}
