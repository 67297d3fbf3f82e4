/*
 * Hosts a game list screen. It adds GameListFragment2, built from the intent's fromid and toid
 * extras, into the container under the fragment's class name as its tag, and enables the up
 * button.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.gamepk;

import android.os.Bundle;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.gamepk.fragment.GameListFragment2;

public class GameListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container,GameListFragment2.newInstance(getIntent().getStringExtra("fromid"),
                        getIntent().getStringExtra("toid")),GameListFragment2.class.getSimpleName()).commit();
        enableHomeAsUp();


    }
}
