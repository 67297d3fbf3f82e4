/*
 * Adapter that maps the three k_2 callbacks onto a UMShareListener for QQ: the error callback to
 * onError, the result callback to onResult, and cancel to onCancel.
 */
package com.umeng.qq.share;

import com.umeng.socialize.UMShareListener;

class QQUiListener implements com.umeng.qq.tencent.k_2 {
   final QQShareBase owner;
   final UMShareListener listener;

   QQUiListener(QQShareBase owner_,UMShareListener listener_){
      owner = owner_;
      listener = listener_;
   }

   @Override
   public void a(com.umeng.qq.tencent.s error) {
      // For a null error the message is only the ShareFailed text; otherwise field b is appended.
      listener.onError(com.umeng.socialize.b.c_2.QQ,
              new Throwable(com.umeng.socialize.b.e_2.ShareFailed.getMessage() + (error == null?"":error.b)));
   }

   @Override
   public void a(Object result) {
      // The result object is discarded; only success is signalled.
      listener.onResult(com.umeng.socialize.b.c_2.QQ);
   }

   @Override
   public void onCancel() {
      listener.onCancel(com.umeng.socialize.b.c_2.QQ);
   }
}
