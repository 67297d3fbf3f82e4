/*
 * Runnable that passes an authorization result map to the authorizeListener of the holder's
 * handler, through onComplete with action code 0.
 */
package com.umeng.qq.share;

import java.util.Map;

class SuccessCompleteTask implements Runnable {
   final AuthListenerHolder holder;
   final Map result;

   SuccessCompleteTask(AuthListenerHolder holder_,Map result_ ){
      holder =holder_;
      result = result_;
   }

   @Override
   public void run() {
      holder.handler.authorizeListener.onComplete(com.umeng.socialize.b.c_2.QQ, 0, result);
   }
}
