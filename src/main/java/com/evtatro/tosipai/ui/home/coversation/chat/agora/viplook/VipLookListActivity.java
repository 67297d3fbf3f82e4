/*
 * Loads the first page of ongoing video chats from getVideoChatList and shows one row per call,
 * with both sides' nickname, id, balance and avatar, plus the room and a relative start time. The
 * list reloads on every resume and on each pull-down. A successful reply replaces the whole list,
 * and the adapter reads straight from the shared orders list. An error keeps the rows that were
 * already shown and only toasts the server's message.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.viplook;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiVideoChatService;
import com.evtatro.tosipai.http.data.chat.VIpLookVideoChatOrderInfo;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.glide.CircleTransform;
import com.evtatro.tosipai.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The admin's list of the video chats going on (opened from the "Me" tab's nickname in admin
 * mode): caller and callee with their balances and when each call started, from
 * getVideoChatList. Pull down to reload.
 */
public class VipLookListActivity extends BaseActivity {
    /**
     * Only page 1 is ever requested, so at most 50 chats are shown.
     */
    private static final int PER_PAGE = 50;

    /**
     * Shared with OrderAdapter and replaced wholesale on each successful load.
     */
    private final List<VIpLookVideoChatOrderInfo> orders = new ArrayList<>();
    private SwipeRefreshLayout swipeContainer;
    private TextView tvEmpty;
    private OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_look_list);
        setTitle("视频聊天");
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_vip_look);
        adapter = new OrderAdapter(this);
        listView.setAdapter(adapter);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers the first open, since onResume follows onCreate.
        loadOrders();
    }

    private void loadOrders() {
        HttpManger.getInstance().createApiService(ApiVideoChatService.class).getVideoChatList(1, PER_PAGE).compose(RxTransformers.<List<VIpLookVideoChatOrderInfo>>unwrapFlowableData()).subscribe(new HttpResSubscriber<List<VIpLookVideoChatOrderInfo>>() {
            @Override
            public void onSuccess(List<VIpLookVideoChatOrderInfo> list) {
                // Replies that arrive after the screen starts closing are dropped.
                if (isFinishing()) {
                    return;
                }
                // Stops the pull spinner; when the load came from onResume this has no visible
                // effect.
                swipeContainer.setRefreshing(false);
                orders.clear();
                // A null list is treated as empty.
                if (list != null) {
                    orders.addAll(list);
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setText("当前没有视频聊天");
                // The empty text appears only after a successful empty reply, never after an
                // error.
                tvEmpty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onHasError(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                swipeContainer.setRefreshing(false);
                showToast(msg);
            }
        });
    }

    private class OrderAdapter extends BaseAdapter {
        private final Context context;

        OrderAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public VIpLookVideoChatOrderInfo getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, as rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; its child views are looked up by id on every bind.
            View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_vip_look_list, parent, false);
            VIpLookVideoChatOrderInfo order = getItem(position);
            ((TextView) view.findViewById(R.id.tv_from_nick)).setText(order.from_nickname + "(" + order.fromid + ") " + order.from_money + "钻石");
            ((TextView) view.findViewById(R.id.tv_to_nick)).setText(order.to_nickname + "(" + order.toid + ") " + order.to_money + "钻石");
            ((TextView) view.findViewById(R.id.tv_look_info)).setText("房间:" + order.chat_room_id + "  开始:" + AppUtil.formatRelativeTime(parseLong(order.starttime)));
            loadAvatar(order.from_image_url, (ImageView) view.findViewById(R.id.iv_from_avatar));
            loadAvatar(order.to_image_url, (ImageView) view.findViewById(R.id.iv_to_avatar));
            return view;
        }

        private void loadAvatar(String url, ImageView into) {
            // Crops each avatar to a circle and caches the original download on disk.
            Glide.with(context).load(url).transform(new CircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(into);
        }
    }

    /**
     * Turns starttime text into a number, falling back to 0: "1700000000" gives 1700000000, while
     * "" or "abc" gives 0.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
