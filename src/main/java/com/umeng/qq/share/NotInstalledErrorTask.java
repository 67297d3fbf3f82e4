/*
 * Runnable that reports a not-installed error to the owner's authListener with action code 0,
 * using the NotInstall message.
 */
package com.umeng.qq.share;

class NotInstalledErrorTask implements Runnable {
   final QQShareBase owner;

   NotInstalledErrorTask(QQShareBase owner_){
       owner = owner_;
   }

   @Override
   public void run() {
      owner.authListener.onError(com.umeng.socialize.b.c_2.QQ, 0,
              new Throwable(com.umeng.socialize.b.e_2.NotInstall.getMessage()));
   }
}
