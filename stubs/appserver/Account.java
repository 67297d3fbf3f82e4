// Stand-in for the app's own server (part of appserver.AppServer): one user account as the server keeps it.
// Other areas read and change these fields (balance, profile) under the server's lock.
package appserver;

import com.evtatro.tosipai.http.data.account.UserAccounts;

public class Account {
    /** user_id: always above 99 (UserSessionStore.isLoggedIn needs that). */
    public final long id;
    /** Null for an account made by WeChat sign-in and never bound to a mobile. */
    public String mobile;
    /** Plain text: the app stores it and the chat SDK logs in with it. */
    public String password;
    /** The current session's token; null before the first login. */
    public String token;
    public String nickname = "";
    public String imageUrl = "";
    /** "male" / "female", empty until the profile is completed. */
    public String gender = "";
    /** As the app sends it, "Y-M-D". */
    public String birthday = "";
    public int admin;
    /** Balance in diamonds; a new account has none. */
    public int diamond;
    /** Unix seconds. */
    public long createdate;
    public long lastOnline;
    /** Unix seconds until which the account is gagged (0 = not gagged). */
    public long gagUntil;
    public boolean blocked;
    /** The account's own config (3163/user_config.php): may send videos, may forward red-packet videos (1 = yes). */
    public int isCanSendVideo = 1;
    public int isRebbagMass;
    public String wechatOpenid;

    Account(long id) {
        this.id = id;
    }

    /** The app's own test (UserSessionStore.isProfileIncomplete): gender, picture and nickname set. */
    public boolean profileComplete() {
        return !gender.isEmpty() && !imageUrl.isEmpty() && !nickname.isEmpty();
    }

    /** The shape the login-type endpoints answer. */
    public UserAccounts toUserAccounts() {
        UserAccounts u = new UserAccounts();
        u.user_id = id;
        u.mobile = mobile == null ? "" : mobile;
        u.nickname = nickname;
        u.image_url = imageUrl;
        u.gender = gender;
        u.password = password;
        u.token = token;
        u.login = profileComplete() ? 1 : 0;
        u.admin = admin;
        return u;
    }
}
