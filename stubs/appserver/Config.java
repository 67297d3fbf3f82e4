// Stand-in for the app's own server (part of appserver.AppServer): the app-wide settings, user/appconfig.php
// (AppConfig) and user/updata.php (AppUpdate). Plain defaults that leave the app's features on; a test may change
// the public fields or set a newer version with AppServer.setLatestAppVersion.
package appserver;

import com.evtatro.tosipai.http.data.account.AppConfig;
import com.evtatro.tosipai.http.data.bean.AppUpdate;

public class Config {
    /** The app's own version (CommentInterceptor sends ver=511). */
    public static final int APP_VERSION = 511;

    /** What user/appconfig.php answers. */
    public final AppConfig appConfig = new AppConfig();
    /** What user/updata.php answers: the latest version there is. */
    public final AppUpdate latest = new AppUpdate();

    Config(AppServer s) {
        // auth_video_demo: Auth names the demo video it serves.
        appConfig.auth_video_thum = "";
        appConfig.index_tab = "";
        appConfig.show_hot = 1;
        appConfig.is_can_chat = 1;
        appConfig.is_can_recoder_dz_video = 1;
        appConfig.is_repeat_video = 0;
        appConfig.show_video_mode = 1;
        appConfig.splash_url = "";
        appConfig.dz_video_flower = "599,999,1999,5999,9999";
        appConfig.dz_angel_flower = "599,999,1999,5999,9999";
        setLatest(APP_VERSION, false, "", "", "");
        s.route(AppServer.API, "user/appconfig.php", this::getAppConfig);
        s.route(AppServer.API, "user/updata.php", this::checkUpdateApp);
    }

    void setLatest(int appVersion, boolean forceUpdate, String title, String content, String url) {
        latest.app_version = appVersion;
        latest.forceupdate = forceUpdate;
        latest.title = title == null ? "" : title;
        latest.content = content == null ? "" : content;
        latest.url = url == null ? "" : url;
        latest.type = "android";
    }

    /** GET user/appconfig.php: no login needed (the app asks at start). */
    Object getAppConfig(Request r) {
        return appConfig;
    }

    /** GET user/updata.php: the latest version; the app compares it with its own. */
    Object checkUpdateApp(Request r) {
        return latest;
    }
}
