/*
 * Hosts ShowCommentsFragment in R.id.container under a back-enabled title. It adds the fragment
 * only on a fresh start, since the fragment manager restores it after recreation, and sets the
 * session store's new-message value to 0.
 */
package com.evtatro.tosipai.ui.home.mine.comment;

import android.os.Bundle;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.ui.base.BaseActivity;

public class ToShowCircleActivity extends BaseActivity{

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    enableHomeAsUp();
    setTitle("我的评论");

    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.container, ShowCommentsFragment.newInstance(), ShowCommentsFragment.class.getSimpleName()).commit();
    }

    UserSessionStore.getInstance().setNewMsg(0);
  }


  @Override
  protected void onPause() {
    super.onPause();
  }
}
