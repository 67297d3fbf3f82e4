/*
 * Runnable that tells a share listener the client app is missing, using the NotInstall message
 * text.
 */
package com.umeng.qq.share;

import com.umeng.socialize.UMShareListener;

class NotInstalledTask implements Runnable {
   final QQShareBase owner;
   final UMShareListener listener;

   NotInstalledTask(QQShareBase owner_,UMShareListener listener_){
      owner = owner_;
      listener = listener_;
   }

   @Override
   public void run() {
      // Reports to the listener given to the constructor, not to one held by the owner.
      listener.onError(com.umeng.socialize.b.c_2.QQ,
              new Throwable(com.umeng.socialize.b.e_2.NotInstall.getMessage()));
   }
}
