// Stand-in for the app's own server (part of appserver.AppServer): accounts, SMS codes, sessions and the account
// endpoints of ApiRegistService (userRdCode, userLogin, userLoginCode, userRegister, userResetPassword, upMobile,
// uploadReg, third_bind_un) and ApiService (third, third_bind, userGag). Form fields are read under the names the
// interfaces declare. Every login-type call starts a new session (new token) and answers UserAccounts.
package appserver;

import com.evtatro.tosipai.http.data.account.UserAccounts;
import com.evtatro.tosipai.http.data.user.GagInfo;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class Accounts {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern BIRTHDAY = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2}");

    private final Map<Long, Account> byId = new LinkedHashMap<Long, Account>();
    /** The code last sent to each mobile and not used yet. */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 100001;

    Accounts(AppServer s) {
        s.route(AppServer.API, "user/userRdCode.php", this::sendSmsCode);
        s.route(AppServer.API, "user/userLogin.php", this::userLogin);
        s.route(AppServer.API, "user/userLoginCode.php", this::userLoginCode);
        s.route(AppServer.API, "user/userRegister.php", this::userRegister);
        s.route(AppServer.API, "user/userResetPassword.php", this::userResetPassword);
        s.route(AppServer.API, "user/upMobile.php", this::upMobile);
        s.route(AppServer.API, "user/uploadReg.php", this::uploadReg);
        s.route(AppServer.API, "171015/third.php", this::wechatLogin);
        s.route(AppServer.API, "171015/third_bind.php", this::bindWechat);
        s.route(AppServer.API, "3163/third_bind_un.php", this::unBindWechat);
        s.route(AppServer.API, "user/userGag.php", this::userGag);
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---- state ----

    public Account byId(long id) {
        return byId.get(id);
    }

    public Account byMobile(String mobile) {
        String m = normalize(mobile);
        for (Account a : byId.values()) {
            if (m.equals(a.mobile)) return a;
        }
        return null;
    }

    public Iterable<Account> all() {
        return byId.values();
    }

    Account add(String mobile, String password, String nickname, String gender, String imageUrl) {
        if (mobile != null && byMobile(mobile) != null) throw new IllegalArgumentException("mobile taken: " + mobile);
        Account a = newAccount();
        a.mobile = mobile == null ? null : normalize(mobile);
        a.password = password;
        a.nickname = nickname == null ? "" : nickname;
        a.gender = gender == null ? "" : gender;
        a.imageUrl = imageUrl == null ? "" : imageUrl;
        return a;
    }

    private Account newAccount() {
        Account a = new Account(nextId++);
        a.createdate = now();
        a.lastOnline = a.createdate;
        byId.put(a.id, a);
        return a;
    }

    String smsCodeFor(String mobile) {
        return smsCodes.get(normalize(mobile));
    }

    /** The caller of a call that needs a login: user_id and token must belong together. */
    Account caller(Request r) throws ApiError {
        String uid = r.param("user_id");
        String token = r.param("token");
        Account a = null;
        if (uid != null && token != null && !token.isEmpty()) {
            try {
                a = byId.get(Long.parseLong(uid.trim()));
            } catch (NumberFormatException ignored) {
                a = null;
            }
        }
        if (a == null || !token.equals(a.token)) throw new ApiError(AppServer.CODE_TOKEN, "登录已失效，请重新登录");
        if (a.blocked) throw new ApiError(AppServer.CODE_BLOCKED, "账号已被封禁");
        a.lastOnline = now();
        return a;
    }

    /** As the app types it: spaces dropped, a "+xx" country prefix dropped (AppUtil.getPhoneNum does the same). */
    static String normalize(String mobile) {
        String m = mobile == null ? "" : mobile.replaceAll("\\s", "");
        if (m.startsWith("+") && m.length() > 3) m = m.substring(3);
        return m;
    }

    private static String mobileParam(Request r) throws ApiError {
        String m = normalize(r.param("mobile"));
        if (!MOBILE.matcher(m).matches()) throw new ApiError(AppServer.CODE_FAIL, "请填写正确手机号");
        return m;
    }

    private static String passwordParam(Request r) throws ApiError {
        String p = r.param("password");
        if (p == null || p.length() < 6) throw new ApiError(AppServer.CODE_FAIL, "密码必须大于6位");
        return p;
    }

    /** Checks the code sent to this mobile and uses it up. */
    private void useCode(String mobile, Request r) throws ApiError {
        String code = r.param("code");
        String sent = smsCodes.get(mobile);
        if (code == null || code.trim().isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "请填写验证码");
        if (sent == null || !sent.equals(code.trim())) throw new ApiError(AppServer.CODE_FAIL, "验证码错误");
        smsCodes.remove(mobile);
    }

    private UserAccounts newSession(Account a) throws ApiError {
        if (a.blocked) throw new ApiError(AppServer.CODE_BLOCKED, "账号已被封禁");
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.lastOnline = now();
        return a.toUserAccounts();
    }

    // ---- endpoints ----

    /** GET user/userRdCode.php mobile: "sends" a fresh 6-digit code to the mobile. */
    Object sendSmsCode(Request r) throws ApiError {
        String m = mobileParam(r);
        smsCodes.put(m, String.format("%06d", random.nextInt(1000000)));
        JsonObject data = new JsonObject();
        data.addProperty("mobile", m);
        return data;
    }

    /** POST user/userLogin.php mobile, password. */
    Object userLogin(Request r) throws ApiError {
        String m = mobileParam(r);
        Account a = byMobile(m);
        if (a == null) throw new ApiError(AppServer.CODE_NO_ACCOUNT, "该手机号未注册");
        String p = r.param("password");
        if (p == null || a.password == null || !a.password.equals(p)) throw new ApiError(AppServer.CODE_FAIL, "密码错误");
        return newSession(a);
    }

    /** POST user/userLoginCode.php mobile, code: the code proves the mobile; a new mobile gets a new account. */
    Object userLoginCode(Request r) throws ApiError {
        String m = mobileParam(r);
        useCode(m, r);
        Account a = byMobile(m);
        if (a == null) {
            a = newAccount();
            a.mobile = m;
            a.password = randomPassword();
        }
        return newSession(a);
    }

    /** POST user/userRegister.php mobile, password, code. */
    Object userRegister(Request r) throws ApiError {
        String m = mobileParam(r);
        String p = passwordParam(r);
        if (byMobile(m) != null) throw new ApiError(AppServer.CODE_FAIL, "该手机号已注册");
        useCode(m, r);
        Account a = newAccount();
        a.mobile = m;
        a.password = p;
        return newSession(a);
    }

    /** POST user/userResetPassword.php mobile, password, code. */
    Object userResetPassword(Request r) throws ApiError {
        String m = mobileParam(r);
        String p = passwordParam(r);
        Account a = byMobile(m);
        if (a == null) throw new ApiError(AppServer.CODE_NO_ACCOUNT, "该手机号未注册");
        useCode(m, r);
        a.password = p;
        return newSession(a);
    }

    /** POST user/upMobile.php mobile, password, code: binds a mobile (and a password) to the caller. */
    Object upMobile(Request r) throws ApiError {
        Account a = r.login();
        String m = mobileParam(r);
        String p = passwordParam(r);
        Account other = byMobile(m);
        if (other != null && other != a) throw new ApiError(AppServer.CODE_FAIL, "该手机号已绑定其他账号");
        useCode(m, r);
        a.mobile = m;
        a.password = p;
        return a.toUserAccounts();
    }

    /** POST user/uploadReg.php nickname, gender, birthday, image_file_url (URL or ""): completes the profile. */
    Object uploadReg(Request r) throws ApiError {
        Account a = r.login();
        String nickname = r.param("nickname", "").trim();
        String gender = r.param("gender", "");
        String birthday = r.param("birthday", "").trim();
        String image = r.param("image_file_url", "").trim();
        if (nickname.isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "请设定昵称");
        if (!gender.equals("male") && !gender.equals("female")) throw new ApiError(AppServer.CODE_FAIL, "请选择性别");
        if (!BIRTHDAY.matcher(birthday).matches()) throw new ApiError(AppServer.CODE_FAIL, "请设定出生日期");
        a.nickname = nickname;
        a.gender = gender;
        a.birthday = birthday;
        if (!image.isEmpty()) a.imageUrl = image;
        return a.toUserAccounts();
    }

    /** POST 171015/third.php openid, unionid, nickname, image_url, gender: WeChat sign-in, new account on first use. */
    Object wechatLogin(Request r) throws ApiError {
        String openid = r.required("openid");
        Account a = byOpenid(openid);
        if (a == null) {
            a = newAccount();
            a.password = randomPassword();
            a.wechatOpenid = openid;
            a.nickname = r.param("nickname", "");
            a.imageUrl = r.param("image_url", "");
            a.gender = r.param("gender", "");
        }
        return newSession(a);
    }

    /** POST 171015/third_bind.php openid, unionid: binds a WeChat account to the caller. */
    Object bindWechat(Request r) throws ApiError {
        Account a = r.login();
        String openid = r.required("openid");
        Account other = byOpenid(openid);
        if (other != null && other != a) throw new ApiError(AppServer.CODE_FAIL, "该微信已绑定其他账号");
        a.wechatOpenid = openid;
        JsonObject data = new JsonObject();
        data.addProperty("openid", openid);
        data.addProperty("user_id", String.valueOf(a.id));
        return data;
    }

    /** GET 3163/third_bind_un.php: unbinds the caller's WeChat account; data is the openid that was bound. */
    Object unBindWechat(Request r) throws ApiError {
        Account a = r.login();
        if (a.wechatOpenid == null) throw new ApiError(AppServer.CODE_FAIL, "未绑定微信");
        String openid = a.wechatOpenid;
        a.wechatOpenid = null;
        return openid;
    }

    /** GET user/userGag.php action=status: the end of the caller's gag in Unix seconds (0 = none), the minutes left in the text. */
    Object userGag(Request r) throws ApiError {
        Account a = r.login();
        if (!"status".equals(r.param("action"))) throw new ApiError(AppServer.CODE_FAIL, "未知操作");
        GagInfo g = new GagInfo();
        long left = Math.max(0, a.gagUntil - now());
        g.gag = left > 0 ? a.gagUntil : 0;
        g.degag_des = left > 0 ? "你已被禁言，剩余" + ((left + 59) / 60) + "分钟后自动解除" : "你未被禁言";
        return g;
    }

    private Account byOpenid(String openid) {
        for (Account a : byId.values()) {
            if (openid.equals(a.wechatOpenid)) return a;
        }
        return null;
    }

    private String randomPassword() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }
}
