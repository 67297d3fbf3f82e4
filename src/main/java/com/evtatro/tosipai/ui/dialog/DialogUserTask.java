/*
 * Builds a task dialog entirely in code, fetches the day_task record for the user id in its
 * arguments, and renders an overall completion line plus one row per task. The request starts in
 * onViewCreated, its callbacks write into the views made in onCreateView, and onDestroyView
 * disposes the request and clears those view references so late callbacks stop at the null guards.
 */
package com.evtatro.tosipai.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.data.bean.DayTaskInfo;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;

/**
 * The daily task of a level-4 account: the overall completion and, per task, how much of its goal
 * is done, as the server's day_task reports them for the user id given to newInstance. The overall
 * figure is also stored as the session's task value, which the "Me" tab shows.
 */
public class DialogUserTask extends DialogFragment {
    private String userId;
    private TextView totalView;
    private LinearLayout itemsLayout;
    private HttpResSubscriber<DayTaskInfo> request;

    public static DialogUserTask newInstance(String userId) {
        DialogUserTask dialog = new DialogUserTask();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give a null id, which is still passed to day_task; the session update
        // in showTask is then skipped.
        userId = getArguments() == null ? null : getArguments().getString("user_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar has to be turned off before the dialog's content is set, which happens
        // after this method returns; getDialog is null when the fragment is not shown as a dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 16);
        root.setPadding(pad, pad, pad, pad);

        TextView title = text(context, "每日任务", 18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        totalView = text(context, "加载中...", 15);
        totalView.setGravity(Gravity.CENTER);
        root.addView(totalView);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout);
        TextView close = text(context, "知道了", 16);
        close.setGravity(Gravity.CENTER);
        close.setTextColor(Color.parseColor("#3F7FE5"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        root.addView(close);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTask();
    }

    public void loadTask() {
        request = new HttpResSubscriber<DayTaskInfo>() {
            @Override
            public void onSuccess(DayTaskInfo info) {
                showTask(info);
            }

            @Override
            public void onHasError(int code, String msg) {
                // On failure the message replaces the loading text while the view still exists,
                // and is also toasted while attached to an activity.
                if (totalView != null) {
                    totalView.setText(msg);
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpManger.getInstance().getApiService().day_task(userId)
                .compose(RxTransformers.<DayTaskInfo>unwrapFlowableData())
                .subscribe(request);
    }

    public void showTask(DayTaskInfo info) {
        // Returns without effect if the view was destroyed or the fragment detached before the
        // response arrived.
        if (totalView == null || getActivity() == null) {
            return;
        }
        // Only the logged-in user's own result updates the session task value; viewing another
        // user's tasks leaves it untouched.
        if (userId != null && userId.equals(UserSessionStore.getInstance().getUserIdString())) {
            UserSessionStore.getInstance().setTask(info.task);
        }
        // Above 99 only the word is shown, so 100 gives "已完成" and 60 gives "已完成60%".
        totalView.setText(info.task > 99 ? "已完成" : "已完成" + info.task + "%");
        // Clearing first keeps rows from piling up when loadTask runs again on the same view.
        itemsLayout.removeAllViews();
        addItem("登录", info.login);
        addItem("打招呼", info.say_hello);
        addItem("聊天", info.chat);
        addItem("视频聊天", info.chat1);
        addItem("发布私房视频", info.toshow);
    }

    private void addItem(String name, DayTaskInfo.Info item) {
        if (item == null) {
            return;
        }
        Context context = getActivity();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView nameView = text(context, name, 15);
        row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Rows read finish/goal until the goal is reached, e.g. 3 of 5 gives a grey "3/5" and 6 of
        // 5 gives a green "已完成"; min caps the count at the goal.
        int done = Math.min(item.finish, item.goal);
        TextView stateView = text(context, item.finish >= item.goal ? "已完成" : done + "/" + item.goal, 15);
        stateView.setTextColor(item.finish >= item.goal ? Color.parseColor("#3FB950") : Color.parseColor("#999999"));
        row.addView(stateView);
        itemsLayout.addView(row);
    }

    /**
     * Shared style for every label: size in sp, dark grey text and 8dp padding on all sides.
     */
    private TextView text(Context context, String label, int sp) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor("#333333"));
        int pad = dp(context, 8);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /**
     * Converts dp to pixels with the screen density, truncating any fraction, e.g. 16dp at density
     * 2.75 is 44px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing keeps a response still in flight from reaching the callbacks; clearing the
        // view fields makes any callback that still runs hit the null guards.
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        totalView = null;
        itemsLayout = null;
    }
}
