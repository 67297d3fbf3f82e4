/*
 * A bottom-anchored dialog fragment lists the comments of one show and lets the user post text,
 * image or recorded-audio comments, and reply to or delete existing ones. newInstance stores the
 * arguments, and onAttach reads them back. onCreateView binds the views, onViewCreated wires them,
 * and onActivityCreated registers for the host activity's picked-image result. The list is
 * reloaded from the server on every onResume and after each successful send or delete. The fields
 * content_type, imagePath, audioPath, audioSeconds and replyUserId carry the pending comment from
 * the input widgets to sendComment, and the send subscriber resets them on success. The host
 * activity must be a MediaChoseActivity, because the code casts to it.
 */
package com.evtatro.tosipai.ui.home.toshow.showdetail.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.adapter.CommentListAdapter;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiToShowService;
import com.evtatro.tosipai.http.data.baiduupload.UplodeResult;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.data.video.ShowComment;
import com.evtatro.tosipai.http.exception.UploadException;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.toshow.showverticalpage.MediaChoseActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.transform.CircleTransform;
import com.evtatro.tosipai.ui.util.voice.base.VoicePlayBaseListener;
import com.evtatro.tosipai.util.FileUtils2;
import com.evtatro.tosipai.util.upload.BosUploader;
import com.evtatro.tosipai.widget.record.AudioRecordTouchHelper;
import com.rockerhieu.emojicon.EmojiconEditText;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ToshowCommentBottomSheetDialog extends DialogFragment {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_show_press_recoder)
    TextView tvShowPressRecoder;
    @BindView(R.id.detail_input_camera)
    ImageView detailInputCamera;
    @BindView(R.id.detail_input_audio_btn)
    ImageView detailInputAudioBtn;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.detail_input_send_layout)
    LinearLayout detailInputSendLayout;
    @BindView(R.id.ed_showcomment)
    EmojiconEditText edShowcomment;
    @BindView(R.id.detail_input_layout)
    LinearLayout detailInputLayout;
    @BindView(R.id.hide_more_menu)
    View hideMoreMenu;
    @BindView(R.id.input_content)
    LinearLayout inputContent;
    @BindView(R.id.send_progress)
    ProgressBar sendProgress;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.baselistview)
    ListView baselistview;
    @BindView(R.id.tv_is_buy)
    TextView tvIsBuy;

    /**
     * Id of the show whose comments are listed and to which new comments are posted; it comes from
     * the "showid" argument.
     */
    private long showId;
    /**
     * User being replied to. It is set by a tap or by the long-press reply entry and passed to
     * every sendShowComment call. It is 0 until a reply target is chosen and is reset to 0 after a
     * successful send.
     */
    private long replyUserId;

    private Unbinder unbinder = null;
    /**
     * Read only by removeComment, which returns early while this is null.
     */
    private ArrayList<Object> comments = null;
    /**
     * Replaced by a new adapter on every successful load.
     */
    private CommentListAdapter commentAdapter = null;
    /**
     * Empty means no image is attached. When it names an existing file, the text send path uploads
     * the image first.
     */
    private String imagePath = "";
    private String audioPath = "";
    /**
     * Whole seconds cut from the recorder's float, so 3.7 s becomes 3. It is sent with every
     * comment type and stays 0 unless audio was recorded.
     */
    private int audioSeconds = 0;
    /**
     * Comment kind, matching the type code passed to sendShowComment: 1 text, 2 image, 3 audio.
     * sendComment tests only for 3; any other value takes the text path, which then chooses image
     * or plain by whether imagePath exists.
     */
    private int content_type = 1;
    private long userId;
    /**
     * Enables tap-to-reply and the long-press menu, and hides the tvIsBuy notice.
     */
    private boolean isBuyVideo = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {//如果当前SDK大于等于19，那么这个Dialog的样式就是透明状态栏的样式
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The Bundle keys here must match the ones read in onAttach.
     */
    public static ToshowCommentBottomSheetDialog newInstance(long showId, long userId, boolean isBuyVideo) {

        ToshowCommentBottomSheetDialog fragment = new ToshowCommentBottomSheetDialog();
        Bundle args = new Bundle();
        args.putLong("showid", showId);
        args.putBoolean("isBuyVideo", isBuyVideo);
        args.putLong("userid", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, the ids stay 0 and isBuyVideo stays false.
        if (getArguments() != null) {
            showId = getArguments().getLong("showid");
            userId = getArguments().getLong("userid");
            isBuyVideo = getArguments().getBoolean("isBuyVideo");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so it also refreshes when returning from the image
        // picker.
        loadComments(showId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        // Only buyers get the long-press menu. The tap listener below checks isBuyVideo on its own
        // as well.
        if (isBuyVideo) {
            initItemLongClick();
            tvIsBuy.setVisibility(View.GONE);
        } else {
            tvIsBuy.setVisibility(View.VISIBLE);
        }
        // Finishing a recording sends the audio comment at once, without using the send button.
        AudioRecordTouchHelper audioRecordTouchHelper = new AudioRecordTouchHelper(getContext(), new AudioRecordTouchHelper.OnRecordFinishedListener() {

            @Override
            public void onRecordFinished(String path, float seconds) {
                content_type = 3;
                audioPath = path;
                audioSeconds = (int) seconds;
                sendComment(userId, showId);
            }
        });
        tvShowPressRecoder.setOnTouchListener(audioRecordTouchHelper.getTouchListener());

        edShowcomment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows while there is text or an attached image file; otherwise
                // the audio button shows. For example, clearing all text with an image attached
                // keeps send visible.
                if (s.length() > 0 || FileUtils2.isFileExists(imagePath)) {
                    tvSend.setVisibility(View.VISIBLE);
                    detailInputAudioBtn.setVisibility(View.GONE);
                } else {
                    tvSend.setVisibility(View.GONE);
                    detailInputAudioBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        detailInputAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the hold-to-record label and the text field; the keyboard is
                // hidden when entering record mode.
                if (tvShowPressRecoder.getVisibility() == View.VISIBLE) {
                    tvShowPressRecoder.setVisibility(View.GONE);
                    edShowcomment.setVisibility(View.VISIBLE);
                } else {
                    tvShowPressRecoder.setVisibility(View.VISIBLE);
                    edShowcomment.setVisibility(View.GONE);
                    hideKeyboard(edShowcomment);
                }
            }
        });
        detailInputCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MediaChoseActivity) getActivity()).pickImageWithRequest(0);
                // sendComment only separates 3 from other values, so this 2 still routes a send
                // through the text path. That path uses an image only if imagePath names an
                // existing file.
                content_type = 2;
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(userId, showId);
            }
        });
        baselistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tap-to-reply works only for buyers, and replying to one's own comment is refused
                // with a toast.
                if (isBuyVideo) {
                    ShowComment comment = (ShowComment) parent.getAdapter().getItem(position);
                    if (comment.user_id == userId) {
                        showToast("不能回复自己");
                    } else {
                        replyUserId = comment.user_id;
                        edShowcomment.setHint("回复评论");
                        showKeyboard();
                        // In record mode the text field is hidden, so the forced keyboard is
                        // closed again. The reply target then goes out with the next recording
                        // through replyUserId.
                        if (tvShowPressRecoder.getVisibility() == View.VISIBLE) {
                            hideKeyboard(edShowcomment);
                        } else edShowcomment.requestFocus();
                    }
                }
            }
        });
    }


    /**
     * Requests page 1 with up to 100 comments. unwrapFlowableData yields the list inside the
     * response, and each success builds a fresh adapter.
     */
    public void loadComments(long showId) {

        HttpManger.getInstance().createApiService(ApiToShowService.class)
                .getShowCommentList(showId, 1, 100)
                .compose(RxTransformers.<List<ShowComment>>unwrapFlowableData())
                .subscribe(new HttpResSubscriber<List<ShowComment>>() {

                    @Override
                    public void onSuccess(List<ShowComment> result) {
                        showComments(result);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        // Error toasts are suppressed once the fragment is detached or hidden.
                        if (!isDetached() && !isHidden())
                            showToast(msg);
                    }

                    void showComments(List<ShowComment> data) {
                        // The response can arrive after the fragment has been detached or hidden,
                        // or after its views were released, so the list is left untouched then.
                        if (isDetached() || isHidden() || baselistview == null)
                            return;
                        commentAdapter = new CommentListAdapter(getContext(), data);
                        baselistview.setAdapter(commentAdapter);
                    }

                });
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * On a valid picked path, switches to image mode and shows the text field. It then draws a
     * circular thumbnail of the image into the camera button.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MediaChoseActivity) getActivity()).setOnImagePathListener(new MediaChoseActivity.OnImagePathListener() {
            @Override
            public void onImagePathReady(String path) {

                // A path that is not an existing file leaves all pending state unchanged.
                if (!FileUtils2.isFileExists(path)) {
                    showToast("获取图片错误");
                    return;
                }
                content_type = 2;
                imagePath = path;
                tvSend.setVisibility(View.VISIBLE);
                detailInputAudioBtn.setVisibility(View.GONE);
                tvShowPressRecoder.setVisibility(View.GONE);
                edShowcomment.setVisibility(View.VISIBLE);
                edShowcomment.requestFocus();
                Glide.with(getActivity()).load(path).bitmapTransform(new CircleTransform(getActivity())).into(detailInputCamera);
            }
        });
    }

    /**
     * Compares uid with the user id parsed as an int; an id that is not a number makes parseInt
     * throw.
     */
    private boolean isCurrentUser(long uid) {
        return Integer.parseInt(MyApplication.getInstance().getUserIdString()) == uid;
    }

    /**
     * Menu entries depend on who wrote the comment. The user's own comment offers delete and
     * cancel; others offer report, reply and cancel, with delete added first in admin mode. The
     * click handler indexes the same menuItems array that was shown and dispatches by comparing
     * labels, so the labels here and below must match.
     */
    public void initItemLongClick() {
        baselistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                final ShowComment comment = (ShowComment) parent.getAdapter().getItem(position);
                if (comment != null) {
                    if (isCurrentUser(comment.user_id)) {
                        menuItems = new String[]{"删除", "取消"};
                    } else {
                        menuItems = new String[]{"举报", "回复Ta", "取消"};
                        if (MyApplication.getInstance().isAdminMode()) {
                            menuItems = new String[]{"删除", "举报", "回复Ta", "取消"};
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String s = menuItems[which];
                            if (s.equals("删除")) {
                                // deleteComment2 sends only the comment id to the server, so both
                                // branches issue the same request.
                                if (isCurrentUser(comment.user_id)) {
                                    deleteComment2(comment.user_id, comment.id, position);
                                } else {
                                    deleteComment2(UserSessionStore.getInstance().getUserId(), comment.id, position);
                                }
                            } else if (s.equals("回复Ta")) {
                                replyUserId = comment.user_id;
                                edShowcomment.setHint("回复评论");
                                showKeyboard();
                                edShowcomment.requestFocus();
                            } else if (s.equals("举报")) {
                                // Report only shows a toast; no request is made.
                                showToast("已经举报");
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Shared by all three send paths: it shows a progress indicator labelled "Upload...", and on
     * success it resets the input and reloads the list.
     */
    private HttpResProgressSubscriber<HttpResult> createUploadSubscriber(Context context) {
        return new HttpResProgressSubscriber<HttpResult>(context, "Upload...") {

            @Override
            public void onSuccess(HttpResult result) {
                handleSendResult(result);
            }

            @Override
            public void onHasError(int code, String msg) {
                showToast(msg);
            }

            // Returns the input to plain text mode with no reply target, attachment or recording,
            // and restores the default camera icon.
            void handleSendResult(HttpResult result) {
                edShowcomment.setText("");
                tvSend.setVisibility(View.GONE);
                detailInputAudioBtn.setVisibility(View.VISIBLE);
                hideKeyboard(edShowcomment);
                loadComments(showId);
                replyUserId = 0;
                content_type = 1;
                imagePath = "";
                audioSeconds = 0;
                audioPath = "";
                detailInputCamera.setImageResource(R.drawable.reply_photo);
                FileUtils2.deleteFile(audioPath);
                showToast("评论成功");
            }

        };
    }

    /**
     * Audio mode needs an existing recorded file: it uploads the file, then posts the returned URL
     * as type 3 with empty text. Otherwise the text must not be blank. With an attached image
     * file, the image is uploaded and its URL is posted as type 2 with the text; without one, a
     * type 1 comment with an empty URL is posted. All results go to createUploadSubscriber.
     */
    private void sendComment(long userId, final long showId) {

        if (content_type == 3) {
            if (FileUtils2.isFileExists(audioPath)) {
                String filepath = audioPath;
                // The upload runs on the io scheduler and results are observed on the main thread,
                // where the subscriber updates views.
                BosUploader.uploadAudio(filepath, false).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<UplodeResult, org.reactivestreams.Publisher<HttpResult>>() {
                    @Override
                    public org.reactivestreams.Publisher<HttpResult> apply(UplodeResult result) throws Exception {
                        if (result.isHasError())
                            throw new UploadException(new Throwable("上传失败..."), 500);
                        return HttpManger.getInstance().createApiService(ApiToShowService.class)
                                .sendShowComment(result.getUrlPath(), showId, replyUserId, audioSeconds, 3, "");
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(RxTransformers.flatMapHttpResult())
                        .subscribe(createUploadSubscriber(getContext()));
            } else {
                showToast("录音失败...");
                return;
            }
        } else {
            final String title = edShowcomment.getText().toString();
            // Trimming makes whitespace-only text count as empty. The check applies even with an
            // image attached, so an image with no text is rejected.
            if (TextUtils.isEmpty(title.trim())) {
                Toast.makeText(getActivity(), "评论不可以为空", Toast.LENGTH_SHORT).show();
            } else {
                if (FileUtils2.isFileExists(imagePath)) {
                    String filepath = imagePath;
                    BosUploader.uploadImage(filepath, false).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<UplodeResult, org.reactivestreams.Publisher<HttpResult>>() {
                        @Override
                        public org.reactivestreams.Publisher<HttpResult> apply(UplodeResult result) throws Exception {
                            if (result.isHasError())
                                throw new UploadException(new Throwable("上传失败..."), 500);
                            return HttpManger.getInstance().createApiService(ApiToShowService.class)
                                    .sendShowComment(result.getUrlPath(), showId, replyUserId, audioSeconds, 2, title);
                        }
                    }).compose(RxTransformers.flatMapHttpResult())
                            .subscribe(createUploadSubscriber(getContext()));
                } else {
                    HttpManger.getInstance().createApiService(ApiToShowService.class)
                            .sendShowComment("", showId, replyUserId, audioSeconds, 1, title)
                            .compose(RxTransformers.flatMapHttpResult())
                            .subscribe(createUploadSubscriber(getContext()));
                }
            }
        }
    }


    /**
     * Deletes by comment id and, on success, reloads the whole list rather than removing the row
     * locally.
     */
    public void deleteComment2(long user_id, long id, final int position) {

        HttpManger.getInstance().createApiService(ApiToShowService.class)
                .deleteComment(id)
                .compose(RxTransformers.flatMapHttpResult())
                .subscribe(new HttpResSubscriber<HttpResult>() {

                    @Override
                    public void onSuccess(HttpResult result) {
                        handleDeleteResult(result);
                    }

                    @Override
                    public void onHasError(int code, String msg) {
                        showToast(msg);
                    }

                    void handleDeleteResult(HttpResult result) {
                        showToast("删除成功");
                        loadComments(showId);
                    }

                });
    }

    public void removeComment(int position) {
        // Any position greater than the list size is rejected before the header check.
        if (comments == null || comments.size() < position || commentAdapter == null) {
            return;
        }
        // Header views shift list positions by one, so with a header, position 3 removes comments
        // index 2.
        if (baselistview.getHeaderViewsCount() > 0) {
            if (position > 0 && position <= comments.size()) {
                comments.remove(position - 1);
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            if (position >= 0 && position < comments.size()) {
                comments.remove(position);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(MyApplication.screenWidth, DensityUtil.dip2px(getContext(), 460.0F));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The voice player state is static and shared, so playback started from a comment is
        // stopped when this dialog is destroyed.
        if (VoicePlayBaseListener.currentListener != null && VoicePlayBaseListener.isPlaying) {
            VoicePlayBaseListener.currentListener.stopPlaying();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null, which the late-response check in
        // showComments relies on.
        unbinder.unbind();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_show_comment, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getAttributes().windowAnimations = R.style.DialogAnimation;//dialog弹出的动画
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        return contentView;
    }

    public void hideKeyboard(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles the keyboard, so calling showKeyboard while it is already open
        // closes it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Rebuilt on each long press and read by that menu's click handler.
     */
    public String[] menuItems = null;
}
