/*
 * Runnable that reports a failed user-profile request to the owner's infoListener with action code
 * 2, joining the RequestForUserProfileFailed message with the JSON exception's message.
 */
package com.umeng.qq.share;

import org.json.JSONException;

class ProfileErrorTask implements Runnable {
   final QQAuthHelper owner;
   final JSONException error;

   ProfileErrorTask(QQAuthHelper owner_,JSONException error_ ){
       owner = owner_;
       error = error_;
   }

   @Override
   public void run() {
      owner.infoListener.onError(com.umeng.socialize.b.c_2.QQ, 2,
              new Throwable(com.umeng.socialize.b.e_2.RequestForUserProfileFailed.getMessage() + error.getMessage()));
   }
}
