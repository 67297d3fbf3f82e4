package com.evtatro.tosipai.ui.util;

/**
 * Payment / member web page (recharge, VIP centre, daily tasks, medals), opened with type 1. It is
 * the same screen as {@link WebViewActivity}, which BaseActivity also uses for the recharge page,
 * including the Alipay wallet binding.
 */
public class PayActionWebView extends WebViewActivity {
}
