/*
 * Lists users from loadAngelUsers, paged by the last row's date_lastonline. When a non-refresh
 * load comes back empty and the session user is male, it adds a panel to the inherited container.
 * The panel fetches recommended users and shows them as round avatars. Its button sends their
 * comma-joined ids, then reloads and posts FlagHolder(true) on EventBus. The fragment registers on
 * EventBus in onAttach and unregisters in onDetach. A FlagHolder with flag false reloads the list
 * while the panel exists. The three view fields are shared between showUsers and the network
 * callbacks.
 */
package com.evtatro.tosipai.ui.home.newuserlist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.home.newuserlist.adapter.UserListAdapter;
import com.evtatro.tosipai.ui.home.newuserlist.decoration.UserIistDecoration;
import com.evtatro.tosipai.ui.home.newuserlist.mvp.UserListPresenter;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.event.FlagHolder;
import com.evtatro.tosipai.ui.util.glide.CircleTransform;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserListAngelFragment extends BaseUserListFragment {


    /**
     * Set each time a panel is inflated, and cleared only by removeAngelView once the panel has
     * been taken out of the container.
     */
    private View angelContainerView;
    private LinearLayout angelListLayout = null;
    private TextView setAngelsButton = null;

    public static UserListAngelFragment newInstance(){
        Bundle args = new Bundle();
        UserListAngelFragment fragment = new UserListAngelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister call in onDetach, so FlagHolder events reach
        // onEventMainThread only while the fragment is attached.
        EventBus.getDefault().register(this);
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
        // getLastOnlineDate yields a cursor only when isRefresh is true; otherwise an empty string
        // is sent.
        getPresenter().loadAngelUsers(isRefresh,getLastOnlineDate(isRefresh),hasCache);
    }

    @Override
    public void showUsers(List<UserInfoWithAlbum> listData, boolean isRefresh, boolean hasCache) {
        super.showUsers(listData, isRefresh, hasCache);
        //天使第一次如果是空，并且是男士才显示天使
        if(!isRefresh && listData.isEmpty() && UserSessionStore.getInstance().isMale()){
            // Clearing first keeps repeated empty results from stacking several panels in the
            // container.
            removeAngelView();
            angelContainerView = getActivity().getLayoutInflater().inflate(R.layout.layout_add_sys_angel,null);
            container.addView(angelContainerView);
            // These fields point into the newly inflated panel, so the avatar row starts empty for
            // each new panel.
            angelListLayout = (LinearLayout)angelContainerView.findViewById(R.id.ll_anger_list);
            setAngelsButton = (TextView)angelContainerView.findViewById(R.id.bt_set_angers);
            loadRecommendAngels();
        }else{
            removeAngelView();
        }
    }

    public void removeAngelView(){
        // A panel with no parent is left referenced, so angelContainerView stays non-null in that
        // case.
        if(angelContainerView != null && angelContainerView.getParent() != null){
            container.removeView(angelContainerView);
            angelContainerView = null;
        }
    }

    @UiThread
    public void onEventMainThread(FlagHolder holder){
        // Only flag false triggers a reload, so the FlagHolder(true) posted after a submit does
        // not cause a second reload here.
        if(!holder.flag){
            if(angelContainerView != null){
                requestData(false,true);
            }
        }
    }

    public void loadRecommendAngels(){

        // The request always asks for "female" users, whatever the session user's sex.
        HttpManger.getInstance().createApiService(ApiUserService.class).getRecommendAngelUserList("female")
                .compose(RxTransformers.<List<UserInfo>>unwrapFlowableData())
                .subscribe(new HttpResSubscriber<List<UserInfo>>() {

                    @Override
                    public void onSuccess(List<UserInfo> users) {
                        // The response can arrive after the fragment has detached, and
                        // renderAngels needs the activity for its sizes and image views.
                        if(getActivity() == null){
                            return;
                        }
                        renderAngels(users);
                    }

                    @Override
                    public void onHasError(int code, String error) {
                        showError(error);
                    }

                    public void renderAngels(List<UserInfo> users){
                        // Each avatar is a 48dp square. setMargins takes pixels, so the 20 is a
                        // raw pixel gap on the right.
                        int imageWidth = DensityUtil.dip2px(getActivity(),48);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth,imageWidth);
                        lp.setMargins(0,0,20,0);
                        for(int i =0,size = users.size();i<size;i++){
                            UserInfo userInfo = users.get(i);
                            ImageView img = new ImageView(getActivity());
                            Glide.with(getContext())
                                    .load(userInfo.image_url)
                                    .bitmapTransform(new CircleTransform(getActivity()))
                                    .into(img);
                            // The user id is kept in the view tag so the button can rebuild the id
                            // list from the row's children.
                            img.setTag(userInfo.user_id);
                            angelListLayout.addView(img,lp);
                        }

                       //添加推荐天使
                        setAngelsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int childCount = angelListLayout.getChildCount();
                                StringBuilder idSeries = new StringBuilder();
                                for(int i =0;i<childCount;i++){
                                  View child = angelListLayout.getChildAt(i);
                                    idSeries.append(child.getTag().toString());
                                    if(i <childCount-1){
                                      idSeries.append(",");
                                    }
                                }
                                submitRecommendAngels(idSeries.toString());
                            }
                        });
                    }
                });
    }

    public void submitRecommendAngels(String userIds){
        HttpManger.getInstance().createApiService(ApiUserService.class).addRecommendAngels(userIds)
                .compose(RxTransformers.<String>unwrapFlowableData())
                .subscribe(new HttpResSubscriber<String>() {
                    @Override
                    public void onHasError(int code, String error) {
                        showError(error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Reloads as a non-refresh with cache. If the list now has users,
                        // showUsers removes the panel; the event tells other subscribers that
                        // recommendations were added.
                        requestData(false,true);
                        EventBus.getDefault().post(new FlagHolder(true));
                    }
                });
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new UserListAdapter(getContext());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new UserIistDecoration(3);
    }

    /**
     * Returns "" unless isRefresh is true and the adapter holds at least pageSize items. Otherwise
     * it returns the last item's date_lastonline as a string, so a short first page yields no
     * cursor.
     */
    public String getLastOnlineDate(boolean isRefresh){
        String lastDataOnline = "";
        if(!isRefresh) {
            return lastDataOnline;
        }
        if(getAdapter() == null){
            return lastDataOnline;
        }
        if(getAdapter().getData() == null){
            return lastDataOnline;
        }
        if(getAdapter().getData().size() < UserListPresenter.pageSize){
            return lastDataOnline;
        }
        int lastIndex = getAdapter().getData().size() -1;
        // Assumes every adapter item is a UserInfo, because the cast fails for any other type.
        lastDataOnline =  String.valueOf(((UserInfo) getAdapter().getData().get(lastIndex)).date_lastonline);

        return lastDataOnline;
    }

    @Override
    public void showEmpty(String emptyString, int retryCode) {
        // The emptyString argument is ignored. Male users see no text, and others see a fixed
        // message saying there is no one they guard yet.
        if (UserSessionStore.getInstance().isMale()){
            super.showEmpty("", retryCode);
        } else {
            super.showEmpty("你还没有守护的人", retryCode);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
       EventBus.getDefault().unregister(this);
    }

}
