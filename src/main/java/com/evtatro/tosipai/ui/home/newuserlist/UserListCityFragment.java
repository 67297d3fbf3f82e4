/*
 * Lists users near the stored latitude and longitude from AppSettingsStore. loadData first checks
 * for a stored latitude. If none is stored, it asks the presenter for a location and requests data
 * when one arrives; otherwise it defers to the base loadData. The empty state becomes a location
 * prompt whose button relocates, reloads or opens system settings, depending on the permission and
 * the stored latitude. Banners are ignored.
 */
package com.evtatro.tosipai.ui.home.newuserlist;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.http.data.bean.Banner;
import com.evtatro.tosipai.ui.home.newuserlist.adapter.UserListCityAdapter;
import com.evtatro.tosipai.ui.home.newuserlist.decoration.UserIistDecoration;
import com.evtatro.tosipai.ui.home.newuserlist.mvp.UserListPresenter;

import java.util.List;

public class UserListCityFragment extends BaseUserListFragment {

    /**
     * Only index 1, fine location, is checked in this class.
     */
    private static final String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static UserListCityFragment newInstance(){
        Bundle args = new Bundle();
        UserListCityFragment fragment = new UserListCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAdapter().openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                float[] values = new float[]{0.85f, 1.07f, 1f};
                Animator scaleY = ObjectAnimator.ofFloat(view, "scaleY", values);
                Animator scaleX = ObjectAnimator.ofFloat(view, "scaleX", values);
                return new Animator[]{scaleY, scaleX};
            }
        });
    }

    @Override
    protected void requestData(boolean isRefresh, boolean hasCache) {
        super.requestData(isRefresh, hasCache);
        // Passes the coordinates as stored strings; with no stored latitude, loadData goes through
        // requestLocation instead.
        getPresenter().loadCityUsers(isRefresh,
                getOppositeSexParam(),
                AppSettingsStore.getInstance().getLatitude(),
                AppSettingsStore.getInstance().getLongitude(),
                hasCache);
    }

    @Override
    public void loadData() {
        // An empty latitude means no fix has been saved. If the callback gets null, nothing is
        // reloaded here, and the list stays in whatever state the base class left it.
        if (TextUtils.isEmpty(AppSettingsStore.getInstance().getLatitude())){
            getPresenter().requestLocation(new UserListPresenter.LocationCallback() {
                @Override
                public void onLocation(BDLocation location) {
                    if (location != null){
                        requestData(false, true);
                    }
                }
            });
        } else {
            super.loadData();
        }
    }



    /**
     * Left empty so no banners are shown on this list.
     */
    @Override
    public void showBanners(List<Banner> banners) {
        // pass
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Returns early when the base class left no empty view, or the empty view is not in a
        // layout, so the lookups below are never made on a detached view.
        if(getEmptyView()==null || getEmptyView().getParent() == null)return;
        getEmptyView().setVisibility(View.VISIBLE);
        ImageView emptyIcon = (ImageView)(getEmptyView().findViewById(com.evtatro.tosipai.R.id.error_img));
        TextView tvErrorTitle = (TextView)(getEmptyView().findViewById(R.id.error_title));
        // The title tells the user that getting the location failed and to allow location in the
        // system privacy settings.
        tvErrorTitle.setText("获取位置失败\n请在 设置->权限隐私 中开启允许定位");
        emptyIcon.setImageResource(R.drawable.ic_empty_location);
        TextView tvErrorReload = (TextView)(getEmptyView().findViewById(R.id.tv_error_reload));
        tvErrorReload.setVisibility(View.VISIBLE);
        tvErrorReload.setText("开启定位权限");
        tvErrorReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fine location granted and no stored latitude, it locates first and opens
                // Settings if that fails. With a latitude already stored, it reloads at once.
                // Without the permission, it opens the general Settings screen rather than the
                // app's own page.
                if (hasPermission(getContext(), permissions[1])) {
                    if (TextUtils.isEmpty(AppSettingsStore.getInstance().getLatitude())){
                        //如果已经授权，则 主动去定位
                        getPresenter().requestLocation(new UserListPresenter.LocationCallback() {
                            @Override
                            public void onLocation(BDLocation location) {
                                if (location == null){
                                    showError("定位失败");
                                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                } else {
                                    requestData(false, true);
                                }
                            }
                        });
                    } else {
                        requestData(false, true);
                    }


                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            }
        });
    }

    public  boolean hasPermission (Context context, String permission){//判断是否有权限
        // The result is true only when the check returns PERMISSION_GRANTED.
        return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new UserListCityAdapter(getContext());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new UserIistDecoration(3);
    }
}
