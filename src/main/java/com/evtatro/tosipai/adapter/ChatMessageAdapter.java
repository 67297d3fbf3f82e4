/*
 * Turns a list of Hyphenate chat messages into ListView rows for one conversation, picking a row
 * layout per message. getView asks resolveViewType for a type code, inflates rowLayouts[type] on
 * first use and caches that row's views in a ChatViewHolder. It then fills the timestamp and
 * avatar here and leaves type-specific content to the subclass's bindMessageView. The inner click
 * listeners send taps back to the hosting BaseSendMessageActivity, so the Context passed in must
 * be that activity. State shared across rows is the messages list, the cached avatar URLs and the
 * pixel sizes computed once in the constructor.
 */
package com.evtatro.tosipai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.util.DateUtils;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.ui.home.coversation.chat.BaseSendMessageActivity;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.ui.util.image.BlurTransform;
import com.evtatro.tosipai.ui.util.image.ChatImageLoader;
import com.evtatro.tosipai.ui.util.image.CircleTransform;
import com.evtatro.tosipai.ui.util.image.ResizeTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subclasses supply only bindMessageView; type dispatch, row inflation, holder caching, time and
 * avatar binding all happen here.
 */
public abstract class ChatMessageAdapter extends BaseAdapter {

	/**
	 * These values lie far above the 0..29 range allowed by getViewTypeCount, so they cannot be
	 * confused with a row view type.
	 */
	public static final int TYPE_RESERVED_A = 240;
	public static final int TYPE_RESERVED_B = 241;
	public static final int TYPE_RESERVED_C = 242;

	/**
	 * Each TYPE_ value doubles as the index into rowLayouts and as the view-type id returned to
	 * the ListView, so it must stay below getViewTypeCount and keep pace with the array order.
	 */
	public static int TYPE_IN_TEXT = 0;
	public static int TYPE_OUT_TEXT = 1;
	public static int TYPE_IN_VOICE = 2;
	public static int TYPE_OUT_VOICE = 3;
	public static int TYPE_IN_BURN_IMAGE = 4;
	public static int TYPE_OUT_BURN_IMAGE = 5;
	public static int TYPE_IN_REDPACKAGE = 6;
	public static int TYPE_OUT_REDPACKAGE = 7;
	public static int TYPE_IN_GUESS = 8;
	public static int TYPE_OUT_GUESS = 9;
	public static int TYPE_IN_REQUEST_REDPACKAGE = 10;
	public static int TYPE_OUT_REQUEST_REDPACKAGE = 11;
	public static int TYPE_NOTIFICATION = 12;
	public static int TYPE_LABEL = 13;
	public static int TYPE_IN_CUSTOM = 14;

	public static int TYPE_IN_CHAT_IMAGE = 15;
	public static int TYPE_OUT_CHAT_IMAGE = 16;
	public static int TYPE_IN_CHAT_VIDEO = 17;
	public static int TYPE_OUT_CHAT_VIDEO = 18;
	public static int TYPE_IN_BURN_VIDEO = 19;
	public static int TYPE_OUT_BURN_VIDEO = 20;
	public static int TYPE_IN_GAME = 21;
	public static int TYPE_IN_VIDEO_CALL = 22;
	public static int TYPE_OUT_VIDEO_CALL = 23;


	/**
	 * Looked up once from the chat client by the username given to the constructor.
	 */
	public EMConversation conversation;
	public CircleTransform circleTransform;

	public Context context;
	public LayoutInflater inflater;

	/**
	 * Used both as the conversation id and, in AvatarClickListener, as the only sender whose
	 * avatar opens a profile page.
	 */
	public String username;
	/**
	 * Backing data for getCount and getItem; after changing it, callers must call
	 * notifyDataSetChanged so the ListView re-reads it.
	 */
	public List<EMMessage> messages = new ArrayList<EMMessage>();

	/**
	 * Peer avatar URL; when empty, bindAvatar fills it from the first received message carrying a
	 * user_image attribute, and later rows reuse that value.
	 */
	private String peerAvatarUrl;
	private String selfAvatarUrl;

	/**
	 * Overrides both avatar sources; an empty self URL falls back to the session store's image,
	 * and an empty peer URL falls back to the message attribute.
	 */
	public void setAvatarUrls(String peerAvatarUrl, String selfAvatarUrl) {
		this.peerAvatarUrl = peerAvatarUrl;
		this.selfAvatarUrl = selfAvatarUrl;
	}

	public ChatImageLoader imageLoader;

	/**
	 * Pixel sizes from the constructor: 4dp and 128dp, so on a screen of density 3.0 roughly 12px
	 * and 384px.
	 */
	public int minSize = 0;
	public int maxSize = 0;

	public boolean multiSelect;

	/**
	 * Indexed directly by view type in getView, so entry N must be the layout for the TYPE_
	 * constant equal to N; with 24 entries, types 0 to 23 are valid. Inserting a layout without
	 * shifting the constants would inflate the wrong row.
	 */
	public int[] rowLayouts = new int[]{
			R.layout.row_in_txtmsg_layout,
			R.layout.row_out_txtmsg_layout,
			R.layout.row_in_voicemsg_layout,
			R.layout.row_out_voicemsg_layout,
			R.layout.row_in_burn_image_layout,
			R.layout.row_out_burn_image_layout,
			R.layout.row_in_redpackage_layout,
			R.layout.row_out_redpackage_layout,
			R.layout.row_in_2or1_layout,
			R.layout.row_out_2or1_layout,
			R.layout.row_in_req_redpak_layout,
			R.layout.row_out_req_redpak_layout,
			R.layout.row_notfication,
			R.layout.row_in_laber_layout,
			R.layout.row_in_custom_layout,
			R.layout.row_in_chat_image_layout,
			R.layout.row_out_chat_image_layout,
			R.layout.row_in_chat_video_layout,
			R.layout.row_out_chat_video_layout,
			R.layout.row_in_chat_burn_video_layout,
			R.layout.row_out_chat_burn_video_layout,
			R.layout.row_in_game,
			R.layout.row_in_video_call_layout,
			R.layout.row_out_video_call_layout,
	};

	/**
	 * Sizes are computed before the image loader is built because ChatImageLoader receives
	 * minSize.
	 */
	public ChatMessageAdapter(Context context, String username) {
		minSize = DensityUtil.dip2px(context, 4);
		maxSize = DensityUtil.dip2px(context, 128);
		this.context = context;
		this.username = username;
		this.inflater = LayoutInflater.from(context);
		conversation = EMClient.getInstance().chatManager().getConversation(username);
		circleTransform = new CircleTransform(context);
		imageLoader = new ChatImageLoader(context, minSize);
	}


	@Override
	public int getCount() {
		return messages.size();
	}


	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change whenever messages are inserted above a row.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The ListView keeps a recycle pool per type and requires every getItemViewType result to
		// be in 0..29; the 24 types in use fit.
		return 30;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = (EMMessage) getItem(position);
		int type = resolveViewType(message);
		return type;
	}

	/**
	 * Chooses a row type from direction, SDK message type and the string attribute "type" (empty
	 * when absent). Example: a received text message with type "custom" and custom_type "gameweb"
	 * gives TYPE_IN_GAME, 21, which maps to rowLayouts[21], row_in_game.
	 */
	private int resolveViewType(EMMessage message) {
		int type;
		if (message.direct() == Direct.RECEIVE) {
			// For images, only "burn_pic" selects a burn row; every other value, "redbag_image"
			// included, selects the plain chat image row.
			if (message.getType() == Type.IMAGE) {
				String msgType = message.getStringAttribute("type", "");
				if (msgType.equals("burn_pic")) {
					type = TYPE_IN_BURN_IMAGE;
				} else if (msgType.equals("redbag_image")) {
					type = TYPE_IN_CHAT_IMAGE;
				} else {
					type = TYPE_IN_CHAT_IMAGE;
				}
			} else if (message.getType() == Type.VOICE) {
				type = TYPE_IN_VOICE;
			} else if (message.getType() == Type.VIDEO) {
				String msgType = message.getStringAttribute("type", "");
				if (msgType.equals("burn_pic")) {
					type = TYPE_IN_BURN_VIDEO;
				} else {
					type = TYPE_IN_CHAT_VIDEO;
				}
			} else {
				// Received non-media messages: an empty or unrecognised type string falls back to
				// a text row.
				String msgType = message.getStringAttribute("type", "");
				if (TextUtils.isEmpty(msgType)) {
					type = TYPE_IN_TEXT;
				} else if (msgType.equals("redbag")) {
					type = TYPE_IN_REDPACKAGE;
				} else if (msgType.equals("request_redbag")) {
					type = TYPE_IN_REQUEST_REDPACKAGE;
				} else if (msgType.equals("video_chat_rc")) {
					type = TYPE_IN_VIDEO_CALL;
				} else if (msgType.equals("guess")) {
					type = TYPE_IN_GUESS;
				} else if (msgType.equals("label")) {
					type = TYPE_LABEL;
				} else if (msgType.equals("notify")) {
					type = TYPE_NOTIFICATION;
				} else if(msgType.equals("custom")) {
					String customType = message.getStringAttribute("custom_type", "");
					if(customType.equals("gameweb")){
						type = TYPE_IN_GAME;
					} else {
						type = TYPE_IN_CUSTOM;
					}
				} else {
					type = TYPE_IN_TEXT;
				}
			}
		} else {
			if (message.getType() == Type.IMAGE) {
				String msgType = message.getStringAttribute("type", "");
				if (msgType.equals("burn_pic")) {
					type = TYPE_OUT_BURN_IMAGE;
				} else if (msgType.equals("redbag_image")) {
					type = TYPE_OUT_CHAT_IMAGE;
				} else {
					type = TYPE_OUT_CHAT_IMAGE;
				}
			} else if (message.getType() == Type.VOICE) {
				type = TYPE_OUT_VOICE;
			} else if (message.getType() == Type.VIDEO) {
				String msgType = message.getStringAttribute("type", "");
				if (msgType.equals("burn_pic")) {
					type = TYPE_OUT_BURN_VIDEO;
				} else {
					type = TYPE_OUT_CHAT_VIDEO;
				}
			} else {
				String msgType = message.getStringAttribute("type", "");
				if (TextUtils.isEmpty(msgType)) {
					type = TYPE_OUT_TEXT;
				} else if (msgType.equals("redbag")) {
					type = TYPE_OUT_REDPACKAGE;
				} else if (msgType.equals("request_redbag")) {
					type = TYPE_OUT_REQUEST_REDPACKAGE;
				} else if (msgType.equals("video_chat_rc")) {
					type = TYPE_OUT_VIDEO_CALL;
				} else if (msgType.equals("guess")){
					type = TYPE_OUT_GUESS;
				} else {
					type = TYPE_OUT_TEXT;
				}
			}
		}
		return type;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = (EMMessage) getItem(position);
		// The type is computed before the null check so a new row is inflated with the layout of
		// this message's type.
		final int type = getItemViewType(position);
		ChatViewHolder holder;
		// The ListView only hands back a convertView from the pool for the same view type, so a
		// recycled view's holder always matches this type's layout.
		if (convertView == null) {
			holder = new ChatViewHolder();
			// Inflated with a null parent, so layout parameters from the row's root element are
			// not applied against the list.
			convertView = inflater.inflate(rowLayouts[type], null);
			// Each branch looks up only the views its layout has; holder fields left unset stay
			// null, so binding code must null-check them.
			if (type == TYPE_IN_TEXT || type == TYPE_OUT_TEXT) {
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.contentText = (TextView) convertView.findViewById(R.id.chat_tv_content);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressbar);
				holder.sendErrorIcon = (ImageView) convertView.findViewById(R.id.chat_iv_send_error);
			} else if (type == TYPE_IN_VOICE || type == TYPE_OUT_VOICE) {
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.contentText = (TextView) convertView.findViewById(R.id.chat_tv_content);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressbar);
				holder.sendErrorIcon = (ImageView) convertView.findViewById(R.id.chat_iv_send_error);

				holder.playIcon = (ImageView) convertView.findViewById(R.id.chat_iv_play);
				holder.voiceUnread = (ImageView) convertView.findViewById(R.id.chat_vocie_isunread);

			} else if (type == TYPE_IN_BURN_IMAGE || type == TYPE_OUT_BURN_IMAGE) {
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressbar);
				holder.sendErrorIcon = (ImageView) convertView.findViewById(R.id.chat_iv_send_error);
				holder.sourceText = (TextView) convertView.findViewById(R.id.chat_tv_source);
				holder.contentImage = (ImageView) convertView.findViewById(R.id.chat_iv_image);

			} else if (type == TYPE_IN_REDPACKAGE || type == TYPE_OUT_REDPACKAGE) {
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressbar);
				holder.sendErrorIcon = (ImageView) convertView.findViewById(R.id.chat_iv_send_error);
				holder.subtitleText = (TextView) convertView.findViewById(R.id.chat_tv_subtitle);
				holder.redPackageMoney = (TextView) convertView.findViewById(R.id.chat_tv_redpackage_money);
			} else if (type == TYPE_IN_GUESS || type == TYPE_OUT_GUESS) {
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressbar);
				holder.sendErrorIcon = (ImageView) convertView.findViewById(R.id.chat_iv_send_error);
				holder.subtitleText = (TextView) convertView.findViewById(R.id.chat_tv_subtitle);
			} else if (type == TYPE_IN_REQUEST_REDPACKAGE || type == TYPE_OUT_REQUEST_REDPACKAGE) {
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressbar);
				holder.sendErrorIcon = (ImageView) convertView.findViewById(R.id.chat_iv_send_error);
			} else if (type == TYPE_IN_VIDEO_CALL || type == TYPE_OUT_VIDEO_CALL) {
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressbar);
				holder.sendErrorIcon = (ImageView) convertView.findViewById(R.id.chat_iv_send_error);
				holder.subtitleText = (TextView) convertView.findViewById(R.id.chat_tv_subtitle);
			} else if (type == TYPE_NOTIFICATION) {
				holder.notificationText = (TextView) convertView.findViewById(R.id.chat_tv_notification);
			}  else if (type == TYPE_IN_CUSTOM) {
				holder.customImage = (ImageView) convertView.findViewById(R.id.chat_iv_custom);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.titleText = (TextView) convertView.findViewById(R.id.chat_tv_title);
				holder.subtitleText = (TextView) convertView.findViewById(R.id.chat_tv_subtitle);
			} else if (type == TYPE_LABEL) {
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
			} else if (type == TYPE_OUT_CHAT_IMAGE || type == TYPE_IN_CHAT_IMAGE) {
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressbar);
				holder.sendErrorIcon = (ImageView) convertView.findViewById(R.id.chat_iv_send_error);
				holder.sourceText = (TextView) convertView.findViewById(R.id.chat_tv_source);
				holder.contentImage = (ImageView) convertView.findViewById(R.id.chat_iv_image);
				holder.redNoBackText = (TextView) convertView.findViewById(R.id.tv_rednoback);
			} else if (type == TYPE_OUT_CHAT_VIDEO || type == TYPE_IN_CHAT_VIDEO) {
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressbar);
				holder.sendErrorIcon = (ImageView) convertView.findViewById(R.id.chat_iv_send_error);
				holder.sourceText = (TextView) convertView.findViewById(R.id.chat_tv_source);
				holder.contentImage = (ImageView) convertView.findViewById(R.id.chat_iv_image);
				holder.redNoBackText = (TextView) convertView.findViewById(R.id.tv_rednoback);
				holder.videoDuration = (TextView) convertView.findViewById(R.id.chat_tv_videoduration);
				holder.repeatVideo = (ImageView) convertView.findViewById(R.id.iv_repeat_video);
				holder.mediaLayout = (RelativeLayout) convertView.findViewById(R.id.rl_chat_media);
			} else if (type == TYPE_OUT_BURN_VIDEO || type == TYPE_IN_BURN_VIDEO) {
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
				holder.timeText = (TextView) convertView.findViewById(R.id.chat_time);
				holder.avatar = (ImageView) convertView.findViewById(R.id.chat_iv_avatar);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressbar);
				holder.sendErrorIcon = (ImageView) convertView.findViewById(R.id.chat_iv_send_error);
				holder.sourceText = (TextView) convertView.findViewById(R.id.chat_tv_source);
				holder.contentImage = (ImageView) convertView.findViewById(R.id.chat_iv_image);
				holder.redNoBackText = (TextView) convertView.findViewById(R.id.tv_rednoback);
				holder.videoDuration = (TextView) convertView.findViewById(R.id.chat_tv_videoduration);
				holder.mediaLayout = (RelativeLayout) convertView.findViewById(R.id.rl_chat_media);
			} else if (type == TYPE_IN_GAME) {
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
				holder.clickView = convertView.findViewById(R.id.chat_click_view);
				holder.gameFromImage = (ImageView) convertView.findViewById(R.id.iv_game_from_image);
				holder.gameToImage = (ImageView) convertView.findViewById(R.id.iv_game_to_image);
				holder.gameIcon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
				holder.gameContent = (TextView) convertView.findViewById(R.id.tv_game_content);
			}

			// The holder is stored in the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}

		// Notification rows have no time view, so the check stops a NullPointerException there.
		if (holder.timeText != null){
			holder.timeText.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
		}
		// Avatar binding runs on every bind, including recycled rows, so a reused view never keeps
		// the previous message's image.
		bindAvatar(message, holder);
		// Only received rows get the profile click handler; AvatarClickListener then decides
		// whether to open anything.
		if (message.direct() == Direct.RECEIVE && holder.avatar != null) {
			View.OnClickListener clickListener = new AvatarClickListener(message);
			holder.avatar.setOnClickListener(clickListener);
		}
		bindMessageView(holder, message, type);
		return convertView;
	}


	/**
	 * Sent rows use selfAvatarUrl, or the session store's image when it is empty. Received rows
	 * show a fixed system logo when the int attribute "system" is 1; otherwise they use the cached
	 * peer URL or the message's user_image, and a placeholder drawable when both are empty.
	 */
	private void bindAvatar(EMMessage message, ChatViewHolder holder) {
		if (holder.avatar != null) {
			String url = null;

			if (message.direct() == Direct.SEND) {
				if (!TextUtils.isEmpty(selfAvatarUrl)) {
					url = selfAvatarUrl;
					loadAvatar(holder.avatar, url);
				} else {
					url = UserSessionStore.getInstance().getImageUrl();
					loadAvatar(holder.avatar, url);
				}

			} else {
				int isSystem = message.getIntAttribute("system", 0);
				if (isSystem == 1) {
					holder.avatar.setImageResource(R.drawable.ic_chat_sys_logo);
				} else {
					url = peerAvatarUrl;
					if (TextUtils.isEmpty(url)) {
						String image = message.getStringAttribute("user_image", "");
						if (!TextUtils.isEmpty(image)) {
							url = image;
							// Caching the first non-empty user_image means later received rows
							// skip the attribute lookup and stay consistent with it.
							peerAvatarUrl = url;
						}
					}
					if (!TextUtils.isEmpty(url)) {
						loadAvatar(holder.avatar, url);
					} else {
						holder.avatar.setImageResource(R.drawable.theme_button_over);
					}
				}
			}
		}
	}

	/**
	 * Called last in getView with the holder, message and resolved type; subclasses fill content
	 * views, using null checks for views that type did not look up.
	 */
	public abstract void bindMessageView(ChatViewHolder holder,
										 EMMessage message, int id);

	/**
	 * Hands a failed outgoing message back to the activity for sending again; the Context must be
	 * a BaseSendMessageActivity or the cast throws ClassCastException.
	 */
	public class ResendClickListener implements View.OnClickListener {

		EMMessage message;

		public ResendClickListener(EMMessage msg) {
			this.message = msg;
		}

		@Override
		public void onClick(View v) {
			((BaseSendMessageActivity) context).addOutgoingMessage(message);
		}
	}

	/**
	 * Routes a tap on a message body to the matching activity action based on the message's row
	 * type.
	 */
	public class MessageActionListener implements View.OnClickListener {

		EMMessage message;
		ChatViewHolder viewHolder;

		public MessageActionListener(EMMessage msg, ChatViewHolder holder) {
			this.message = msg;
			this.viewHolder = holder;
		}

		@Override
		public void onClick(View v) {
			// The type is recomputed from the message rather than taken from the row, so the
			// action matches the message even when the holder is reused.
			int type = resolveViewType(message);
			if (type == TYPE_IN_BURN_IMAGE || type == TYPE_OUT_BURN_IMAGE || type == TYPE_IN_BURN_VIDEO || type == TYPE_OUT_BURN_VIDEO) {
				((BaseSendMessageActivity)context).openBurnMedia(message);
			} else if(type == TYPE_IN_REDPACKAGE) {
				((BaseSendMessageActivity) context).openRedPacket(message, peerAvatarUrl);
			} else if(type == TYPE_OUT_REDPACKAGE) {
				((BaseSendMessageActivity) context).showSelfRedPacket(message);
			} else if(type == TYPE_IN_CHAT_IMAGE || type == TYPE_IN_CHAT_VIDEO || type == TYPE_OUT_CHAT_IMAGE || type == TYPE_OUT_CHAT_VIDEO) {
				((BaseSendMessageActivity)context).handleRedPacketClick(message);
			} else if (type == TYPE_LABEL){
				((BaseSendMessageActivity)context).showLabelDialog(message);
			} else if (type == TYPE_IN_CUSTOM) {
				// A custom row whose custom_type is "gameweb" would already resolve to
				// TYPE_IN_GAME, so in practice this branch opens a web page.
				String gameValue = message.getStringAttribute("custom_type", "");
				if (gameValue.equals("gameweb")) {
					// A missing game_id becomes the string "0".
					String gameId = "" + message.getIntAttribute("game_id", 0);
					((BaseSendMessageActivity) context).showGamePkDialog(message, gameId);
				} else {
					String url = message.getStringAttribute("url", "");
					String title = message.getStringAttribute("title", "标题");
					// Only http and https links are opened; anything else, including an empty url,
					// leaves the tap with no effect.
					if (!isWebUrl(url)) {
						return;
					}

					Intent i_webview = new Intent(context, WebViewActivity.class);
					i_webview.putExtra("title", title);
					i_webview.putExtra("url", url);
					context.startActivity(i_webview);
				}
			} else if (type == TYPE_IN_GAME) {
				String gameId = "" + message.getIntAttribute("game_id", 0);
				((BaseSendMessageActivity) context).showGamePkDialog(message, gameId);
			} else if (type == TYPE_IN_REQUEST_REDPACKAGE) {
				((BaseSendMessageActivity) context).openRedPacketSend();
			}

		}
	}

	/**
	 * Opens the peer's profile from a received message's avatar.
	 */
	public class AvatarClickListener implements View.OnClickListener {

		EMMessage message;

		public AvatarClickListener(EMMessage msg) {
			this.message = msg;
		}

		@Override
		public void onClick(View v) {
			// Returns at once for two fixed sender ids and for any sender other than this
			// conversation's username, so only the peer's own messages lead to the profile.
			if (message.getFrom().equals("admin") || message.getFrom().equals("19000000")
					|| !message.getFrom().equals(username)) {
				return;
			} else {
				int isSystem = message.getIntAttribute("system", 0);
				// Messages flagged with system equal to 1 open nothing even when they come from
				// the peer.
				if (isSystem == 1) {
					// system messages open no profile
				} else {
					Intent userinfoIntent = new Intent(context, UserinfoActivityNew.class);
					userinfoIntent.putExtra("user_id", username);
					context.startActivity(userinfoIntent);
				}
			}
		}
	}

	/**
	 * Trims the input and compares the parsed scheme ignoring case: a scheme of "HTTPS" returns
	 * true, "file" or no scheme returns false, and null or empty input returns false before
	 * parsing.
	 */
	private static boolean isWebUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Caches both the source and the transformed result on disk, and crops to a circle with the
	 * shared circleTransform.
	 */
	public void loadAvatar(ImageView imageView, String url) {
		Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).transform(circleTransform).into(imageView);
	}

	/**
	 * Received images load from thumbUrl with blur argument 13 and size argument minSize/4, so for
	 * minSize 12 that is 3 by integer division. Sent images prefer the local file when it exists,
	 * with blur 23 and minSize; thumbLocal must be non-null on that path, since new File(null)
	 * throws a NullPointerException.
	 */
	public void loadMessageImage(ImageView imageView, String thumbUrl, String thumbLocal, Direct direct, boolean isSelf) {
		if (direct == Direct.RECEIVE) {
			Glide.with(context).load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new BlurTransform(context, 13), new ResizeTransform(context, minSize / 4, 0)).into(imageView);
		} else {
			if (new File(thumbLocal).exists()) {
				Glide.with(context).load(thumbLocal).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new BlurTransform(context, 23), new ResizeTransform(context, minSize, 0)).into(imageView);
			} else {
				Glide.with(context).load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new BlurTransform(context, 23), new ResizeTransform(context, minSize, 0)).into(imageView);
			}
		}
	}

	/**
	 * Matches loadMessageImage except that received images use blur argument 6 instead of 13.
	 */
	public void loadMessageImageDefault(ImageView imageView, String thumbUrl, String thumbLocal, Direct direct) {
		if (direct == Direct.RECEIVE) {
			Glide.with(context).load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new BlurTransform(context, 6), new ResizeTransform(context, minSize / 4, 0)).into(imageView);
		} else {
			if (new File(thumbLocal).exists()) {
				Glide.with(context).load(thumbLocal).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new BlurTransform(context, 23), new ResizeTransform(context, minSize, 0)).into(imageView);
			} else {
				Glide.with(context).load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new BlurTransform(context, 23), new ResizeTransform(context, minSize, 0)).into(imageView);
			}
		}
	}

	/**
	 * One instance per inflated row, kept in the row's tag; each view type fills only its subset
	 * of these fields, and the rest stay null.
	 */
	public static class ChatViewHolder {
		ImageView avatar;
		TextView redNoBackText;
		LinearLayout contentLayout;
		View clickView;
		TextView timeText;
		TextView contentText;
		ProgressBar progressBar;
		ImageView sendErrorIcon;
		ImageView playIcon;
		ImageView voiceUnread;
		TextView sourceText;
		ImageView contentImage;
		TextView redPackageMoney;
		ImageView customImage;
		TextView notificationText;
		TextView subtitleText;
		TextView titleText;
		ImageView gameFromImage;
		ImageView gameToImage;
		ImageView gameIcon;
		TextView gameContent;

		//Video
		TextView videoDuration;
		ImageView repeatVideo;
		RelativeLayout mediaLayout;
	}
}
