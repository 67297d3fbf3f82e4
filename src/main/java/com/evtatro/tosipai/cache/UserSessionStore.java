/*
 * Keeps the signed-in user's identity, token and account figures as separate keys in the
 * IPreference store from MyApplication. The save methods copy fields from server objects
 * (UserAccounts, MineInfo) into keys, and each getter reads its key again on every call.
 * isLoggedIn, isProfileIncomplete and the is-checks work out a status from the stored values only.
 * logout clears the whole store returned by MyApplication.getInstance().getPreference(), the same
 * call AppSettingsStore uses for its settings.
 */
package com.evtatro.tosipai.cache;

import android.text.TextUtils;

import com.evtatro.tosipai.http.data.account.UserAccounts;
import com.evtatro.tosipai.http.data.cache.IPreference;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.ui.home.MyApplication;

/**
 * 用户信息的读取和保存
 */
public class UserSessionStore {
    /**
     * Created eagerly and public, and not final, so assigning to it changes what getInstance()
     * returns.
     */
    public static UserSessionStore INSTANCE = new UserSessionStore();

    public static UserSessionStore getInstance() {
        return INSTANCE;
    }

    /**
     * 只保存昵称、性别、头像和admin字段
     * @param accounts 即将保存的用户信息
     */
    public void saveAccountSummary(UserAccounts accounts) {
        // Leaves token, user_id, mobile and password as they were, so isLoggedIn gives the same
        // result after this call.
        IPreference pref = MyApplication.getInstance().getPreference();
        pref.put("nickname", accounts.nickname);
        pref.put("gender", accounts.gender);
        pref.put("image_url", accounts.image_url);
        pref.put("admin", accounts.admin);
    }

    public void setImageUrl(String imageUrl) {
        MyApplication.getInstance().getPreference().put("image_url", imageUrl);
    }

    /**
     * Writes the user_id and token that isLoggedIn checks, and password in whatever form
     * accounts.password holds. The image_url stored at the end is the one from accounts.image_url.
     */
    public void saveAccounts(UserAccounts accounts)  {
        IPreference pref = MyApplication.getInstance().getPreference();
        pref.put("nickname", accounts.nickname);
        pref.put("mobile", accounts.mobile);
        pref.put("image_url", accounts.gender);
        pref.put("user_id", accounts.user_id);
        pref.put("token", accounts.token);
        pref.put("password", accounts.password);
        pref.put("gender", accounts.gender);
        pref.put("image_url", accounts.image_url);
        pref.put("admin", accounts.admin);
    }

    public void logout() {
        // Clears every key in the store, not just the ones this class writes, so AppSettingsStore
        // values fall back to their defaults as well.
        MyApplication.getInstance().getPreference().clear();
    }

    public String getToken() {
        return getPreference().getString("token");
    }

    public long getUserId() {
        return getPreference().getLong("user_id");
    }

    public boolean isAdmin() {
        // Only a stored value of exactly 1 counts: 0, 2 or an absent key all give false.
        return getPreference().getInteger("admin") == 1;
    }

    public String getUserIdString() {
        return String.valueOf(getUserId());
    }

    public String getGender() {
        return getPreference().getString("gender");
    }

    public boolean isMale() {
        // Case-sensitive, exact match with "male": "Male" gives false.
        return getGender().equals("male");
    }

    public String getPassword() {
        return getPreference().getString("password");
    }

    public String getMobile() {
        return getPreference().getString("mobile");
    }

    public boolean hasValidMobile() {
        // Needs more than 10 characters, so an 11-character number passes and a 10-character one
        // fails. getMobile() is read from the store twice.
        return !TextUtils.isEmpty(getMobile()) && getMobile().length() > 10;
    }

    public String getNickname() {
        return getPreference().getString("nickname");
    }

    public void setNickname(String nickname) {
        getPreference().put("nickname", nickname);
    }

    public String getImageUrl() {
        return getPreference().getString("image_url");
    }

    /**
     * Copies profile and account figures field by field. mobile is written directly because this
     * class has no setMobile. money, token, user_id and gender are not touched here.
     */
    public void saveMineInfo(MineInfo info) {
        setImageUrl(info.image_url);
        setNickname(info.nickname);
        setLevel(info.level);
        setIsVideo(info.is_video);
        setStatusRemindSms(info.status_remind_sms);
        setDiamond(info.diamond);
        setAngelNum(info.angel_num);
        setMyAngelNum(info.my_angel_num);
        setGradeValue(info.grade_value);
        setTask(info.task);
        setGag(info.gag);
        setVipMark(info.vip_mark);
        setVipDate(info.vip_date);
        setNewMsg(info.new_msg);
        setMoneyEarnPoints(info.money_earn_points);
        setVideoUnitMoney(info.video_unit_money);
        setWechat(info.wechat);
        setPerfect(info.perfect);
        getPreference().put("mobile", info.mobile);
        setAge(info.age);
    }

    public IPreference getPreference() {
        return MyApplication.getInstance().getPreference();
    }

    public int getNewMsg() {
        return getPreference().getInteger("new_msg");
    }

    public void setNewMsg(int newMsg) {
        getPreference().put("new_msg", newMsg);
    }

    public int getLevel() {
        return getPreference().getInteger("level");
    }

    public void setLevel(int level) {
        getPreference().put("level", level);
    }

    public int getAge() {
        // Defaults to -1, so an age that was never saved can be told apart from a stored 0.
        return getPreference().getInteger("age", -1);
    }

    public void setAge(int age) {
        getPreference().put("age", age);
    }

    public boolean isWechatBound() {
        // Only an exact stored 1 counts as bound.
        return getPreference().getInteger("wechat") == 1;
    }

    public void setWechat(int wechat) {
        getPreference().put("wechat", wechat);
    }

    public void setVideoUnitMoney(int videoUnitMoney) {
        getPreference().put("video_unit_money", videoUnitMoney);
    }

    public int getVideoUnitMoney() {
        // The fallback depends on the stored grade: above 20 gives 12, 11 to 20 gives 6, and
        // anything else gives 3. For example, grade 15 with nothing stored returns 6, while a
        // stored video_unit_money always wins.
        int defaultValue = 3;
        if (getGradeValue() > 20) {
            defaultValue = 12;
        } else if (getGradeValue() > 10) {
            defaultValue = 6;
        }
        return getPreference().getInteger("video_unit_money", defaultValue);
    }

    public int getMoney() {
        return getPreference().getInteger("money");
    }

    public void setMoney(int money) {
        getPreference().put("money", money);
    }

    public int getIsVideo() {
        return getPreference().getInteger("is_video");
    }

    public void setIsVideo(int isVideo) {
        getPreference().put("is_video", isVideo);
    }

    public int getStatusRemindSms() {
        return getPreference().getInteger("status_remind_sms");
    }

    public void setStatusRemindSms(int statusRemindSms) {
        getPreference().put("status_remind_sms", statusRemindSms);
    }

    public int getDiamond() {
        return getPreference().getInteger("diamond");
    }

    public void setDiamond(int diamond) {
        getPreference().put("diamond", diamond);
    }

    public int getAngelNum() {
        return getPreference().getInteger("angel_num");
    }

    public void setAngelNum(int angelNum) {
        getPreference().put("angel_num", angelNum);
    }

    public int getMyAngelNum() {
        return getPreference().getInteger("my_angel_num");
    }

    public void setMyAngelNum(int myAngelNum) {
        getPreference().put("my_angel_num", myAngelNum);
    }

    public int getGradeValue() {
        return getPreference().getInteger("grade_value");
    }

    public void setGradeValue(int gradeValue) {
        getPreference().put("grade_value", gradeValue);
    }

    public int getTask() {
        return getPreference().getInteger("task");
    }

    public void setTask(int task) {
        getPreference().put("task", task);
    }

    public long getGag() {
        return getPreference().getLong("gag");
    }

    public void setGag(long gag) {
        getPreference().put("gag", gag);
    }

    public int getVipMark() {
        return getPreference().getInteger("vip_mark");
    }

    public void setVipMark(int vipMark) {
        getPreference().put("vip_mark", vipMark);
    }

    public long getVipDate() {
        return getPreference().getLong("vip_date");
    }

    public void setVipDate(long vipDate) {
        getPreference().put("vip_date", vipDate);
    }

    public long getMoneyEarnPoints() {
        return getPreference().getLong("money_earn_points");
    }

    public void setMoneyEarnPoints(long moneyEarnPoints) {
        getPreference().put("money_earn_points", moneyEarnPoints);
    }

    public int getPerfect() {
        return getPreference().getInteger("perfect");
    }

    public void setPerfect(int perfect) {
        getPreference().put("perfect", perfect);
    }

    public boolean isLoggedIn() {
        // Both conditions are needed: a user_id of 100 with a non-empty token gives true, while 99
        // gives false whatever the token.
        return getUserId() > 99 && !TextUtils.isEmpty(getToken());
    }

    /**
     * 设置了头像 昵称 性别 视为完善过
     * @return 任一为空时返回true
     */
    public boolean isProfileIncomplete() {
        // Checks gender, image_url and nickname, the fields saveAccountSummary also writes, but
        // not admin. Any one null or empty makes the result true.
        if (TextUtils.isEmpty(getGender()) || TextUtils.isEmpty(getImageUrl())
                || TextUtils.isEmpty(getNickname())) {
            return true;
        }
        return false;
    }
}
