/*
 * Looks up the profile activity's views by resource id and stores each one in the matching
 * activity field, then later sets those same fields back to null. The constructor runs every
 * lookup against one root view, by default the window's decor view, so the activity's layout must
 * already be inflated when it is called. After unbind runs, the activity's bound fields are null.
 * A second unbind on the same instance throws instead of clearing again.
 */
package com.evtatro.tosipai.ui.user.mvpuserinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.widget.tagview.TagGroup;

/**
 * Holds the activity between binding and unbinding. The constructor fills the activity's view
 * fields, and unbind empties them.
 */
public class UserinfoActivityNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. unbind uses null here to detect a repeated call.
   */
  private UserinfoActivityNew activity;

  @UiThread
  public UserinfoActivityNew_ViewBinding(UserinfoActivityNew target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found. If the content view has not been set yet, the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserinfoActivityNew_ViewBinding(UserinfoActivityNew activity, View
       view) {
    // Kept so unbind knows which activity's fields to clear.
    this.activity = activity;

    // Each lookup is required: if no view has the id, or the view is not of the given class, the
    // call fails with an exception. The quoted text is the field description used in that
    // failure's message.
    activity.albumPager = Utils.findRequiredViewAsType(view, R.id.albumPager, "field 'albumPager'",
        ViewPager.class);
    activity.tvAlbumIndex = Utils.findRequiredViewAsType(view, R.id.tv_album_index, "field 'tvAlbumIndex'",
        TextView.class);
    activity.tvAlbumCount = Utils.findRequiredViewAsType(view, R.id.tv_album_count, "field 'tvAlbumCount'",
        TextView.class);
    activity.llIndexInfo = Utils.findRequiredViewAsType(view, R.id.ll_index_info, "field 'llIndexInfo'",
        LinearLayout.class);
    // Binding follows layout order and not dependency order. Each lookup is independent, so any
    // missing view stops construction at the first failing id.
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.toolbarLayout = Utils.findRequiredViewAsType(view, R.id.toolbar_layout, "field 'toolbarLayout'",
        CollapsingToolbarLayout.class);
    activity.appBar = Utils.findRequiredViewAsType(view, R.id.app_bar, "field 'appBar'",
        AppBarLayout.class);
    activity.tvGenderAge = Utils.findRequiredViewAsType(view, R.id.tvGenderAge, "field 'tvGenderAge'",
        TextView.class);
    activity.tv_Vip = Utils.findRequiredViewAsType(view, R.id.tv_Vip, "field 'tv_Vip'",
        TextView.class);
    activity.tvLeaveValue = Utils.findRequiredViewAsType(view, R.id.tv_leave_value, "field 'tvLeaveValue'",
        TextView.class);
    activity.tvTimeAndLocation = Utils.findRequiredViewAsType(view, R.id.tv_time_and_location, "field 'tvTimeAndLocation'",
        TextView.class);
    activity.tvUserName = Utils.findRequiredViewAsType(view, R.id.tv_user_name, "field 'tvUserName'",
        TextView.class);
    activity.tvAngelNum = Utils.findRequiredViewAsType(view, R.id.tv_angel_num, "field 'tvAngelNum'",
        TextView.class);
    activity.tvShowAngerEmpty = Utils.findRequiredViewAsType(view, R.id.tv_show_anger_empty, "field 'tvShowAngerEmpty'",
        TextView.class);
    activity.pbloadAngers = Utils.findRequiredViewAsType(view, R.id.pbload_angers, "field 'pbloadAngers'",
        ProgressBar.class);
    activity.ivAnger3 = Utils.findRequiredViewAsType(view, R.id.iv_anger_3, "field 'ivAnger3'",
        ImageView.class);
    activity.fm3 = Utils.findRequiredViewAsType(view, R.id.fm3, "field 'fm3'",
        FrameLayout.class);
    activity.ivAnger2 = Utils.findRequiredViewAsType(view, R.id.iv_anger_2, "field 'ivAnger2'",
        ImageView.class);
    activity.fm2 = Utils.findRequiredViewAsType(view, R.id.fm2, "field 'fm2'",
        FrameLayout.class);
    activity.ivAnger1 = Utils.findRequiredViewAsType(view, R.id.iv_anger_1, "field 'ivAnger1'",
        ImageView.class);
    // Bound as FrameLayout, so the view with this id must be a FrameLayout or a subclass. The
    // field's name prefix plays no part in the lookup.
    activity.llAngersListContent = Utils.findRequiredViewAsType(view, R.id.ll_angers_list_content, "field 'llAngersListContent'",
        FrameLayout.class);
    activity.llAngersList = Utils.findRequiredViewAsType(view, R.id.ll_angers_list, "field 'llAngersList'",
        LinearLayout.class);
    activity.tvUserPageVideoTitle = Utils.findRequiredViewAsType(view, R.id.tv_user_page_video_title, "field 'tvUserPageVideoTitle'",
        TextView.class);
    activity.llToshowViews = Utils.findRequiredViewAsType(view, R.id.ll_toshow_views, "field 'llToshowViews'",
        LinearLayout.class);
    activity.llToshow = Utils.findRequiredViewAsType(view, R.id.ll_toshow, "field 'llToshow'",
        LinearLayout.class);
    activity.tvUserid = Utils.findRequiredViewAsType(view, R.id.tv_userid, "field 'tvUserid'",
        TextView.class);
    activity.tvEmptyTag = Utils.findRequiredViewAsType(view, R.id.tv_empty_tag, "field 'tvEmptyTag'",
        TextView.class);
    // TagGroup is the app's own widget class. Both this field and tagHobby require the layout to
    // use that class for their ids.
    activity.tagGroup = Utils.findRequiredViewAsType(view, R.id.tag_group, "field 'tagGroup'",
        TagGroup.class);
    activity.netScrollview = Utils.findRequiredViewAsType(view, R.id.net_scrollview, "field 'netScrollview'",
        NestedScrollView.class);
    activity.chatForBuy = Utils.findRequiredViewAsType(view, R.id.chat_for_buy, "field 'chatForBuy'",
        LinearLayout.class);
    // Requested as LinearLayout, so the layout must declare this id on a LinearLayout or a
    // subclass, or construction fails.
    activity.tvSendFllower = Utils.findRequiredViewAsType(view, R.id.tv_send_fllower, "field 'tvSendFllower'",
        LinearLayout.class);
    activity.llVideoChat = Utils.findRequiredViewAsType(view, R.id.ll_video_chat, "field 'llVideoChat'",
        LinearLayout.class);
    activity.llChatView = Utils.findRequiredViewAsType(view, R.id.ll_chat_view, "field 'llChatView'",
        LinearLayout.class);
    activity.coordLayout = Utils.findRequiredViewAsType(view, R.id.coord_layout, "field 'coordLayout'",
        CoordinatorLayout.class);
    activity.tvIsAuth = Utils.findRequiredViewAsType(view, R.id.tv_is_auth, "field 'tvIsAuth'",
        TextView.class);
    activity.tvAuthName = Utils.findRequiredViewAsType(view, R.id.tv_auth_name, "field 'tvAuthName'",
        TextView.class);
    activity.ivUserAuthValue = Utils.findRequiredViewAsType(view, R.id.iv_user_auth_value, "field 'ivUserAuthValue'",
        ImageView.class);
    // The id and field name are used exactly as spelled; renaming either one requires changing the
    // layout id or the activity field to match.
    activity.progiressbar = Utils.findRequiredViewAsType(view, R.id.progiressbar, "field 'progiressbar'",
        ProgressBar.class);
    activity.tvTotalFlower = Utils.findRequiredViewAsType(view, R.id.tv_total_flower, "field 'tvTotalFlower'",
        TextView.class);
    activity.tagHobby = Utils.findRequiredViewAsType(view, R.id.tag_hobby, "field 'tagHobby'",
        TagGroup.class);
    activity.tvProfession = Utils.findRequiredViewAsType(view, R.id.tv_profession, "field 'tvProfession'",
        TextView.class);
    activity.tvAffective = Utils.findRequiredViewAsType(view, R.id.tv_affective, "field 'tvAffective'",
        TextView.class);
    activity.tvConstellation = Utils.findRequiredViewAsType(view, R.id.tv_constellation, "field 'tvConstellation'",
        TextView.class);
    activity.tvHometown = Utils.findRequiredViewAsType(view, R.id.tv_hometown, "field 'tvHometown'",
        TextView.class);
    activity.tvCharmSite = Utils.findRequiredViewAsType(view, R.id.tv_charm_site, "field 'tvCharmSite'",
        TextView.class);
    activity.tvCreatedate = Utils.findRequiredViewAsType(view, R.id.tv_createdate, "field 'tvCreatedate'",
        TextView.class);
    activity.tvFlowerTitle = Utils.findRequiredViewAsType(view, R.id.tv_flower_title, "field 'tvFlowerTitle'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserinfoActivityNew activity = this.activity;
    // A second unbind finds the reference already null and throws, which makes unbinding a
    // one-time operation.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference first marks this binder as spent before the fields are touched.
    this.activity = null;

    // Clears every field that the constructor set, so the activity no longer holds view
    // references. Code that reads these fields after unbind gets null. A field added to the
    // constructor needs a matching line here.
    activity.albumPager = null;
    activity.tvAlbumIndex = null;
    activity.tvAlbumCount = null;
    activity.llIndexInfo = null;
    activity.toolbar = null;
    activity.toolbarLayout = null;
    activity.appBar = null;
    activity.tvGenderAge = null;
    activity.tv_Vip = null;
    activity.tvLeaveValue = null;
    activity.tvTimeAndLocation = null;
    activity.tvUserName = null;
    activity.tvAngelNum = null;
    activity.tvShowAngerEmpty = null;
    activity.pbloadAngers = null;
    activity.ivAnger3 = null;
    activity.fm3 = null;
    activity.ivAnger2 = null;
    activity.fm2 = null;
    activity.ivAnger1 = null;
    activity.llAngersListContent = null;
    activity.llAngersList = null;
    activity.tvUserPageVideoTitle = null;
    activity.llToshowViews = null;
    activity.llToshow = null;
    activity.tvUserid = null;
    activity.tvEmptyTag = null;
    activity.tagGroup = null;
    activity.netScrollview = null;
    activity.chatForBuy = null;
    activity.tvSendFllower = null;
    activity.llVideoChat = null;
    activity.llChatView = null;
    activity.coordLayout = null;
    activity.tvIsAuth = null;
    activity.tvAuthName = null;
    activity.ivUserAuthValue = null;
    activity.progiressbar = null;
    activity.tvTotalFlower = null;
    activity.tagHobby = null;
    activity.tvProfession = null;
    activity.tvAffective = null;
    activity.tvConstellation = null;
    activity.tvHometown = null;
    activity.tvCharmSite = null;
    activity.tvCreatedate = null;
    activity.tvFlowerTitle = null;
  }
}
