/*
 * Keeps app-wide settings in the IPreference store that MyApplication hands out, with one key per
 * field. Server-sent AppConfig and SelfConfig objects are split into keys when saved, and new
 * objects are rebuilt from those keys when read. Local UI and device flags sit beside them as
 * single getter and setter pairs. Nothing is held in memory: every read and write goes through
 * getPreference() again, so a value is only as current as the store. The price helpers and
 * getSplashUrl add fixed fallbacks on top of the stored strings.
 */
package com.evtatro.tosipai.cache;

import android.text.TextUtils;

import com.evtatro.tosipai.http.data.account.AppConfig;
import com.evtatro.tosipai.http.data.account.SelfConfig;
import com.evtatro.tosipai.http.data.cache.IPreference;
import com.evtatro.tosipai.ui.home.MyApplication;

/**
 * 应用配置和参数的存取
 */
public class AppSettingsStore {
    /**
     * Created eagerly when the class loads, and getInstance just returns it. The field is public
     * and not final, so assigning to it changes what every later getInstance() call returns.
     */
    public static AppSettingsStore INSTANCE = new AppSettingsStore();

    public static AppSettingsStore getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the same ten keys that getAppConfig reads back, one to one. A key renamed here must
     * also be renamed there, or the value reads back as the store's default.
     */
    public void saveAppConfig(AppConfig config) {
        IPreference pref = getPreference();
        pref.put("auth_video_demo", config.auth_video_demo);
        pref.put("auth_video_thum", config.auth_video_thum);
        pref.put("dz_angel_flower", config.dz_angel_flower);
        pref.put("dz_video_flower", config.dz_video_flower);
        pref.put("is_can_chat", config.is_can_chat);
        pref.put("is_repeat_video", config.is_repeat_video);
        pref.put("splash_url", config.splash_url);
        pref.put("show_hot", config.show_hot);
        pref.put("show_video_mode", config.show_video_mode);
        pref.put("is_can_recoder_dz_video", config.is_can_recoder_dz_video);
    }

    /**
     * Writes the keys that getSelfConfig reads back. Fields not listed here are not persisted.
     */
    public void saveSelfConfig(SelfConfig config) {
        IPreference pref = getPreference();
        pref.put("is_video_hello", config.is_video_hello);
        pref.put("is_can_send_video", config.is_can_send_video);
        pref.put("is_rebbag_mass", config.is_rebbag_mass);
        pref.put("is_video_hello", config.is_video_hello);
        pref.put("reg_show_num", config.reg_show_num);
        pref.put("redbag_video_mass", config.redbag_video_mass);
        pref.put("bind_mobile_show_num", config.bind_mobile_show_num);
        pref.put("bind_wechat_show_num", config.bind_wechat_show_num);
        // A null rank_url is stored as "", which is also getSelfConfig's fallback when the key is
        // absent, so readers see "" in both cases.
        pref.put("rank_url", config.rank_url == null ? "" : config.rank_url);
    }

    /**
     * Goes through getSelfConfig, so a count that was never stored starts from its fallback of 3
     * and is saved as 2. The count never drops below zero: 0 stays 0 and is written back
     * unchanged.
     */
    public void decrementRegShowNum() {
        int num = getSelfConfig().reg_show_num;
        if (num > 0) num -= 1;
        setRegShowNum(num);
    }

    public void setRegShowNum(int num) {
        getPreference().put("reg_show_num", num);
    }

    /**
     * Four counters and rank_url get explicit fallbacks (3, 1, 5, 3 and ""). The other three
     * fields use the single-argument getter, so their fallback is whatever IPreference supplies.
     */
    public SelfConfig getSelfConfig() {
        SelfConfig config = new SelfConfig();
        config.is_rebbag_mass = getPreference().getInteger("is_rebbag_mass");
        config.is_can_send_video = getPreference().getInteger("is_can_send_video");
        config.is_video_hello = getPreference().getInteger("is_video_hello");
        config.reg_show_num = getPreference().getInteger("reg_show_num", 3);
        config.redbag_video_mass = getPreference().getInteger("redbag_video_mass", 1);
        config.bind_mobile_show_num = getPreference().getInteger("bind_mobile_show_num", 5);
        config.bind_wechat_show_num = getPreference().getInteger("bind_wechat_show_num", 3);
        config.rank_url = getPreference().getString("rank_url", "");
        return config;
    }

    /**
     * Looked up on every call rather than cached, so each getter line in this class goes through
     * MyApplication.getInstance() again.
     */
    public IPreference getPreference() {
        return MyApplication.getInstance().getPreference();
    }

    public AppConfig getAppConfig() {
        AppConfig config = new AppConfig();
        config.auth_video_demo = getPreference().getString("auth_video_demo");
        config.auth_video_thum = getPreference().getString("auth_video_thum");
        config.dz_angel_flower = getPreference().getString("dz_angel_flower");
        config.dz_video_flower = getPreference().getString("dz_video_flower");
        config.splash_url = getPreference().getString("splash_url");
        config.is_repeat_video = getPreference().getInteger("is_repeat_video");
        config.is_can_chat = getPreference().getInteger("is_can_chat");
        config.is_can_recoder_dz_video = getPreference().getInteger("is_can_recoder_dz_video");
        config.show_video_mode = getPreference().getInteger("show_video_mode");
        // show_hot is the only AppConfig field with an explicit fallback, 1, so it reads as 1
        // until a config containing it has been saved.
        config.show_hot = getPreference().getInteger("show_hot", 1);
        return config;
    }

    public String getSplashUrl() {
        String url = getPreference().getString("splash_url");
        String defaultUrl = "http://img.app.example/images/splash_url20180111.jpg?t=1";
        // TextUtils.isEmpty treats null and "" alike, so either an absent key or a stored empty
        // string yields the built-in URL.
        return TextUtils.isEmpty(url) ? defaultUrl: url;
    }

    /**
     * @return 默认不存在返回的是599,999,1999,5999,9999
     */
    public String[] getVideoFlowerPrices() {
        // Rebuilds the whole AppConfig to read one field. split(",") keeps spaces and drops
        // trailing empty entries: "599, 999," gives ["599", " 999"]. The fallback gives five
        // entries.
        String prices = getAppConfig().dz_video_flower;
        String defaultPrice = "599,999,1999,5999,9999";
        if (TextUtils.isEmpty(prices)) prices = defaultPrice;
        return prices.split(",");
    }

    /**
     * @return 默认不存在返回的是599,999,1999,5999,9999
     */
    public String[] getAngelFlowerPrices() {
        // Same steps and the same fallback list as getVideoFlowerPrices, but it reads
        // dz_angel_flower.
        String prices = getAppConfig().dz_angel_flower;
        String defaultPrice = "599,999,1999,5999,9999";
        if (TextUtils.isEmpty(prices)) prices = defaultPrice;
        return prices.split(",");
    }

    public boolean isLookAuthDemo() {
        return getPreference().getBoolean("isLookAuthDemo", false);
    }

    public void setLookAuthDemo(boolean isLookAuthDemo) {
        getPreference().put("isLookAuthDemo", isLookAuthDemo);
    }

    public boolean isFirstRegist() {
        return getPreference().getBoolean("isFirstRegist", false);
    }

    public void setFirstRegist(boolean firstRegist) {
        getPreference().put("isFirstRegist", firstRegist);
    }
    /**
     * Returned by getIndexTab while no index_tab value is stored. It is an instance field, not
     * static, and is handed back unchanged, without being decoded here.
     */
    String defaultIndexTab = "W3sidGFiIjoiYW5nZWwiLCJ0YWJfbmFtZSI6Ilx1NWI4OFx1NjJhNCJ9LHsidGFiIjoib25saW5lIiwidGFiX25hbWUiOiJcdTU3MjhcdTdlYmYifSx7InRhYiI6InN0YXJ0IiwidGFiX25hbWUiOiJcdTY2MWZcdTk4OWMifSx7InRhYiI6ImhvdCIsInRhYl9uYW1lIjoiXHU3MGVkXHU5NWU4In0seyJ0YWIiOiJjaXR5IiwidGFiX25hbWUiOiJcdTU0MGNcdTU3Y2UifSx7InRhYiI6Im5ld191c2VyIiwidGFiX25hbWUiOiJcdTY1YjBcdTRlYmEifSx7InRhYiI6ImNoYXJtIiwidGFiX25hbWUiOiJcdTliNDVcdTUyOWIifSx7InRhYiI6InJpY2giLCJ0YWJfbmFtZSI6Ilx1OGQyMVx1NzMyZSJ9XQ==";

    public String getIndexTab() {
        return getPreference().getString("index_tab", defaultIndexTab);
    }

    /**
     * Stores the given string as is. Once set, it replaces defaultIndexTab for every later
     * getIndexTab call.
     */
    public void setIndexTab(String defaulIndexTAb) {
        getPreference().put("index_tab", defaulIndexTAb);
    }

    public String getSort() {
        return getPreference().getString("sort", "new");
    }

    public void setSort(String sort) {
        getPreference().put("sort", sort);
    }

    /**
     * The caller supplies the fallback, so two callers can see different results while sortGender
     * is unset.
     */
    public String getSortGender(String defaultGender) {
        return getPreference().getString("sortGender", defaultGender);
    }

    public void setSortGender(String sortGender) {
        getPreference().put("sortGender", sortGender);
    }

    /**
     * 应用安装后第一次启动
     */
    public boolean isFirstStart() {
        // Defaults to true, so it reads true until setFirstStart(false) has been stored.
        return getPreference().getBoolean("isFirstStart", true);
    }

    public void setFirstStart(boolean isFirstStart) {
        getPreference().put("isFirstStart", isFirstStart);
    }

    public boolean isShowVideoEndAlert() {
        // Starts as true. The only writer in this class is disableVideoEndAlert, which stores
        // false, so nothing here turns it back on.
        return getPreference().getBoolean("isShowVideoEndAlert", true);
    }

    public void disableVideoEndAlert() {
        getPreference().put("isShowVideoEndAlert", false);
    }


    public boolean isScUserSetAngelVideoChat() {
        return getPreference().getBoolean("sc_user_set_angel_video_chat", false);
    }

    public void setScUserSetAngelVideoChat(boolean isSet) {
        getPreference().put("sc_user_set_angel_video_chat", isSet);
    }

    public boolean is720P() {
        // Defaults to true, unlike most flags here, which default to false.
        return getPreference().getBoolean("is_720_P", true);
    }

    public void set720P(boolean is720P) {
        getPreference().put("is_720_P", is720P);
    }

    public boolean isOpenAdmin() {
        return getPreference().getBoolean("isopenadmin", false);
    }

    public void setOpenAdmin(boolean isopenadmin) {
        getPreference().put("isopenadmin", isopenadmin);
    }

    /**
     * Voice defaults to on and speak (next pair) defaults to off, so the two read differently on a
     * fresh install.
     */
    public boolean isOpenVoice() {
        return getPreference().getBoolean("is_open_voice", true);
    }

    public void setOpenVoice(boolean isOpenVoice) {
        getPreference().put("is_open_voice", isOpenVoice);
    }

    public boolean isOpenSpeak() {
        return getPreference().getBoolean("is_open_speak", false);
    }

    public void setOpenSpeak(boolean isOpenSpeak) {
        getPreference().put("is_open_speak", isOpenSpeak);
    }

    public boolean isSpVideoFirst() {
        return getPreference().getBoolean("is_sp_video_first", false);
    }

    public void setSpVideoFirst(boolean spVideoFirst) {
        getPreference().put("is_sp_video_first", spVideoFirst);
    }

    public boolean isSpScAutoPlay() {
        // Auto-play reads as on until it is explicitly stored as false.
        return getPreference().getBoolean("sp_sc_auto_play", true);
    }

    public void setSpScAutoPlay(boolean spScAutoPlay) {
        getPreference().put("sp_sc_auto_play", spScAutoPlay);
    }

    /**
     * Latitude and longitude are kept as strings with "" as the fallback, so an unset location
     * reads as empty text, not null or 0.
     */
    public void setLatitude(String latitude) {
        getPreference().put("latitude", latitude);
    }

    public String getLatitude() {
        return getPreference().getString("latitude", "");
    }

    public String getLongitude() {
        return getPreference().getString("longitude", "");
    }

    public void setLongitude(String longitude) {
        getPreference().put("longitude", longitude);
    }
}
