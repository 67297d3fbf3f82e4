package com.evtatro.tosipai.ui.base;

/**
 * 需要登录账号的界面（聊天、选图、认证）的基类
 */
public abstract class AccountMangerActivity extends BaseActivity {
}
