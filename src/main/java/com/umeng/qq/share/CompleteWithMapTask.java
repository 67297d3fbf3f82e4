/*
 * Runnable that delivers a result map to the owner's infoListener.onComplete with action code 2 on
 * whatever thread runs it.
 */
package com.umeng.qq.share;

import java.util.Map;

class CompleteWithMapTask implements Runnable {
   final QQAuthHelper owner;
   final Map result;

   CompleteWithMapTask(QQAuthHelper owner_,Map result_ ){
      owner = owner_;
      result = result_;
   }

   @Override
   public void run() {
      owner.infoListener.onComplete(com.umeng.socialize.b.c_2.QQ, 2, result);
   }
}
