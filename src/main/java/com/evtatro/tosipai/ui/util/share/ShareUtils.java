/*
 * Builds Umeng UMWeb link cards with a title, thumbnail and description, and sends them through
 * ShareAction. shareVideo opens a panel offering four targets and ignores the outcome;
 * shareVideoWithListener skips the panel, posts to WeChat Moments and reports to the caller's
 * listener. shareUrl shares an app link with fixed text and the launcher icon, and buildShareText
 * chooses the description for both video methods.
 */
package com.evtatro.tosipai.ui.util.share;

import android.app.Activity;
import android.text.TextUtils;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {
	public static final int DEFAULT_SHARE_TYPE = 2;

	/**分享视频*/
	public static void shareVideo(Activity activity, ToShowInfo showInfo) {

		String text = buildShareText(showInfo.nickname, showInfo.content);
		UMWeb web = new UMWeb(showInfo.share_url);
		web.setTitle("「星颜」视频分享");//标题
		// The thumbnail URL is thumb_url with "@!h_188" appended.
		web.setThumb(new UMImage(activity, showInfo.thumb_url + "@!h_188"));
		web.setDescription(text);//描述
		ShareAction shareAction = new ShareAction(activity)
			.setDisplayList(SHARE_MEDIA.WEIXIN,
			SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.WEIXIN_FAVORITE,
			SHARE_MEDIA.SINA);
		// open() shows the selection panel; every callback is empty, so success, failure and
		// cancel are all ignored.
		shareAction
			.withMedia(web)
			.setCallback(new UMShareListener() {
				@Override public void onStart(SHARE_MEDIA platform) {

				}

				@Override public void onResult(SHARE_MEDIA platform) {

				}

				@Override public void onError(SHARE_MEDIA platform, Throwable throwable) {
				}

				@Override public void onCancel(SHARE_MEDIA platform) {
				}
			}).open();
	}

	/**
	 * Four cases: no nickname and no content gives "她说:我在私拍等你哦"; no nickname with content "hi"
	 * gives "她说:hi"; nickname "x" with no content gives "「x」在星颜说:你有一个小视频等待播放"; both give
	 * "「x」在星颜说:hi".
	 */
	public static String buildShareText(String nickName, String content) {
		if (TextUtils.isEmpty(nickName)) {
			return TextUtils.isEmpty(content) ? "她说:我在私拍等你哦" : "她说:" + content;
		}
		return TextUtils.isEmpty(content) ?
			"「" + nickName + "」在星颜说:你有一个小视频等待播放" :
			"「" + nickName + "」在星颜说:" + content;
	}

	public static void shareVideoWithListener(Activity activity, ToShowInfo showInfo,UMShareListener listener) {

		String text = buildShareText(showInfo.nickname, showInfo.content);

		UMWeb web = new UMWeb(showInfo.share_url);
		web.setTitle("「星颜」视频分享");//标题
		web.setThumb(new UMImage(activity, showInfo.thumb_url + "@!h_188"));
		web.setDescription(text);//描述
		// share() posts straight to WEIXIN_CIRCLE without the panel, so listener sees that one
		// platform only.
		new ShareAction(activity)
			.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
			.withMedia(web).setCallback(listener).share();

	}

	/**分享H5链接*/
	public static void shareUrl(Activity activity, String url, UMShareListener listener) {
		String title = "『星颜』最爽视频社交app";
		String content = "体验私人订制现拍视频,1v1视频聊天";
		UMWeb web = new UMWeb(url);
		web.setTitle(title);//标题
		web.setDescription(content);//描述
		web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));

		// A null listener is replaced by one that does nothing, so setCallback always receives an
		// object.
		if(listener == null){
			listener = new UMShareListener() {
				@Override public void onStart(SHARE_MEDIA platform) {

				}

				@Override public void onResult(SHARE_MEDIA platform) {

				}

				@Override public void onError(SHARE_MEDIA platform, Throwable throwable) {

				}

				@Override public void onCancel(SHARE_MEDIA platform) {

				}
			};
		}
		new ShareAction(activity)
			.setDisplayList(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN_FAVORITE,
				SHARE_MEDIA.SINA)
			.withMedia(web)
			.setCallback(listener)
			.open();

	}

}
