/*
 * Connects the fields of a UserEditeActivity to views in its layout, and later releases them. The
 * constructor looks up each view by resource id under a root view, checks its type and stores it
 * in the matching activity field. unbind sets those same fields back to null and drops the
 * activity reference. The binding must therefore be built after the activity's layout is in place,
 * and each binding can be unbound only once.
 */
package com.evtatro.tosipai.ui.home.mine.edite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.widget.tagview.TagGroup;

public class UserEditeActivity_ViewBinding implements Unbinder {
  /**
   * The one activity this binding fills in; it is non-null from construction until unbind, and
   * that null check is how a repeated unbind is detected.
   */
  private UserEditeActivity target;

  /**
   * Uses the window's decor view as the search root, so an id can be found anywhere in the
   * activity's window; building the binding before the content view is set would make the required
   * lookups below fail.
   */
  @UiThread
  public UserEditeActivity_ViewBinding(UserEditeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserEditeActivity_ViewBinding(UserEditeActivity target, View source) {
    this.target = target;

    target.ivIconBlun = Utils.findRequiredViewAsType(source, R.id.iv_icon_blun, "field 'ivIconBlun'", ImageView.class);
    target.albumPager = Utils.findRequiredViewAsType(source, R.id.albumPager, "field 'albumPager'", ViewPager.class);
    target.tvMenuUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_menu_update_info, "field 'tvMenuUpdateInfo'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.tvLeaveValue = Utils.findRequiredViewAsType(source, R.id.tv_leave_value, "field 'tvLeaveValue'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivUserAuthValue = Utils.findRequiredViewAsType(source, R.id.iv_user_auth_value, "field 'ivUserAuthValue'", ImageView.class);
    target.tvAuthName = Utils.findRequiredViewAsType(source, R.id.tv_auth_name, "field 'tvAuthName'", TextView.class);
    target.tvIsAuth = Utils.findRequiredViewAsType(source, R.id.tv_is_auth, "field 'tvIsAuth'", TextView.class);
    target.ivAddAlbum = Utils.findRequiredViewAsType(source, R.id.iv_add_album, "field 'ivAddAlbum'", ImageView.class);
    target.llImagesLayout = Utils.findRequiredViewAsType(source, R.id.ll_images_layout, "field 'llImagesLayout'", LinearLayout.class);
    target.tvToshowCount = Utils.findRequiredViewAsType(source, R.id.tv_toshow_count, "field 'tvToshowCount'", TextView.class);
    target.llToshowViews = Utils.findRequiredViewAsType(source, R.id.ll_toshow_views, "field 'llToshowViews'", LinearLayout.class);
    target.tvShowVideoEmpty = Utils.findRequiredViewAsType(source, R.id.tv_show_video_empty, "field 'tvShowVideoEmpty'", TextView.class);
    target.llToshow = Utils.findRequiredViewAsType(source, R.id.ll_toshow, "field 'llToshow'", LinearLayout.class);
    target.tvEditedData = Utils.findRequiredViewAsType(source, R.id.tv_edited_data, "field 'tvEditedData'", TextView.class);
    target.tvUserid = Utils.findRequiredViewAsType(source, R.id.tv_userid, "field 'tvUserid'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.tvAffective = Utils.findRequiredViewAsType(source, R.id.tv_affective, "field 'tvAffective'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tvConstellation'", TextView.class);
    target.tvHometown = Utils.findRequiredViewAsType(source, R.id.tv_hometown, "field 'tvHometown'", TextView.class);
    target.tvCharmSite = Utils.findRequiredViewAsType(source, R.id.tv_charm_site, "field 'tvCharmSite'", TextView.class);
    target.tvCreatedate = Utils.findRequiredViewAsType(source, R.id.tv_createdate, "field 'tvCreatedate'", TextView.class);
    target.tvAddHoby = Utils.findRequiredViewAsType(source, R.id.tv_add_hoby, "field 'tvAddHoby'", TextView.class);
    // tagHobby and tagGroup are two separate TagGroup widgets bound from two different ids;
    // swapping the ids would swap which widget each field drives.
    target.tagHobby = Utils.findRequiredViewAsType(source, R.id.tag_hobby, "field 'tagHobby'", TagGroup.class);
    target.tvEmptyTag = Utils.findRequiredViewAsType(source, R.id.tv_empty_tag, "field 'tvEmptyTag'", TextView.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagGroup.class);
    target.netScrollview = Utils.findRequiredViewAsType(source, R.id.net_scrollview, "field 'netScrollview'", NestedScrollView.class);
    // This id is written in camel case, unlike most ids here, and it must match the layout
    // exactly, so renaming it in XML needs the same change on this line.
    target.tvGenderAge = Utils.findRequiredViewAsType(source, R.id.tvGenderAge, "field 'tvGenderAge'", TextView.class);
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_Vip, "field 'tvVip'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.llAuthInfo = Utils.findRequiredViewAsType(source, R.id.ll_auth_info, "field 'llAuthInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local before it is cleared, so the activity's fields can still be
    // reached after this.target is set to null.
    UserEditeActivity target = this.target;
    // A second call finds target already null and throws, so each binding supports exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity holds no view
    // references after unbinding; a field added to the constructor needs a matching line in this
    // list.
    target.ivIconBlun = null;
    target.albumPager = null;
    target.tvMenuUpdateInfo = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.tvLeaveValue = null;
    target.tvUserName = null;
    target.ivUserAuthValue = null;
    target.tvAuthName = null;
    target.tvIsAuth = null;
    target.ivAddAlbum = null;
    target.llImagesLayout = null;
    target.tvToshowCount = null;
    target.llToshowViews = null;
    target.tvShowVideoEmpty = null;
    target.llToshow = null;
    target.tvEditedData = null;
    target.tvUserid = null;
    target.tvProfession = null;
    target.tvAffective = null;
    target.tvConstellation = null;
    target.tvHometown = null;
    target.tvCharmSite = null;
    target.tvCreatedate = null;
    target.tvAddHoby = null;
    target.tagHobby = null;
    target.tvEmptyTag = null;
    target.tagGroup = null;
    target.netScrollview = null;
    target.tvGenderAge = null;
    target.tvVip = null;
    target.tvBirthday = null;
    target.llAuthInfo = null;
  }
}
