/*
 * Deferred callback for a failed response: error code "100030" resets and restarts authorization,
 * and any other code reports an authorization failure to the owner's infoListener.
 */
package com.umeng.qq.share;

import android.text.TextUtils;

import java.util.Map;

class AuthCheckTask implements Runnable {
   final QQAuthHelper owner;
   final String errorCode;
   final Map data;

   AuthCheckTask(QQAuthHelper owner_,String errorCode_ , Map data_){
      owner = owner_;
      errorCode = errorCode_;
      data = data_;
   }

   @Override
   public void run() {
      // Error code 100030: reset the authorization and authorize again
      if(!TextUtils.isEmpty(errorCode) && errorCode.equals("100030")){
         // resetAuth runs before authorize, and the retry reuses the same infoListener, so the
         // retried outcome reaches the same caller.
         owner.handler.resetAuth();
         owner.handler.authorize(owner.infoListener);
      } else {
         // A missing "msg" key makes the concatenation append the text "null".
         owner.infoListener.onError(com.umeng.socialize.b.c_2.QQ, 2,
                 new Throwable(com.umeng.socialize.b.e_2.AuthorizeFailed + (String)data.get("msg")));
      }
   }
}
