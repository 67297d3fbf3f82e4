/*
 * Declares an activity with no members, adding nothing to BaseActivity.
 */
package com.evtatro.tosipai.ui.home.ranklist;

import com.evtatro.tosipai.ui.base.BaseActivity;

public class RankActivity extends BaseActivity{
}
