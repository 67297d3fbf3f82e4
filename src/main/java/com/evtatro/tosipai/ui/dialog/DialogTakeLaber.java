/*
 * Lets the user write a label about another user and sends it to the server. newInstance packs the
 * target user id, item id and avatar URL into arguments, and onAttach copies them into fields.
 * onViewCreated loads the avatar and wires the buttons, and submitLabel sends the text together
 * with the current user's id. Success shows a thank-you toast and cancels the dialog. An error
 * shows the server message and leaves the dialog open so the user can try again.
 */
package com.evtatro.tosipai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.image.CircleTransform;

/**
 * 功能:给用户打标签
 */
public class DialogTakeLaber extends DialogFragment {
    @BindView(R.id.ed_laber_info)
    EditText edLaberInfo;
    @BindView(R.id.tips2)
    TextView tips2;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * Copied from the arguments in onAttach; a key that was not supplied leaves its field null.
     */
    private String userId, itemId, avatarUrl;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;


    /**
     * The argument keys used here must match the ones read in onAttach: userId, item_id and
     * userAvatar.
     */
    public static DialogTakeLaber newInstance(String userId, String itemId,String avatarurl) {

        DialogTakeLaber dialog = new DialogTakeLaber();
        Bundle args = new Bundle();
        args.putString("userAvatar", avatarurl);
        args.putString("userId", userId);
        args.putString("item_id", itemId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        // The fields are filled here so they are ready before onViewCreated loads the avatar and
        // before any submit.
        super.onAttach(activity);
        userId = getArguments().getString("userId");
        itemId = getArguments().getString("item_id");
        avatarUrl = getArguments().getString("userAvatar");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_user_take_laber, container, true);
        // The transparent window background shows only the layout's own drawing.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after binding, so ivAvatar is set. The image is loaded from the URL passed
        // through the arguments.
        Glide.with(getActivity())
              .load(avatarUrl)
              .transform(new CircleTransform(getActivity()))
              .into(ivAvatar);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text shorter than two characters is rejected with a toast and no request is
                // made; for example "a" is refused, while "ab" goes to submitLabel.
                String laber = edLaberInfo.getText().toString();
                if (laber.length() < 2) {
                    Toast.makeText(getActivity(), "不少于两个字", Toast.LENGTH_SHORT).show();
                } else {
                    submitLabel(laber);
                }

            }
        });

    }

    /**
     * Sends the current user's id, the target user id, the label text and the item id, in that
     * order. The request is passed through flatMapHttpResult before a subscriber handles the
     * outcome.
     */
    public void submitLabel(String tags) {
        HttpManger.getInstance().getApiService()
                  .userTakelabel(UserSessionStore.getInstance().getUserIdString(), userId, tags, itemId
                  )
                  .compose(RxTransformers.<HttpResult>flatMapHttpResult())
                  .subscribe(new HttpResProgressSubscriber(getContext()) {
                      @Override
                      public void onSuccess(Object o) {
                          // The value is cast to HttpResult, matching the type parameter given to
                          // the transformer.
                          showSuccess((HttpResult) o);
                      }

                      @Override
                      public void onHasError(int code, String message) {
                          // The dialog is not closed here, so the typed label stays in place for a
                          // retry.
                          Toast.makeText(DialogTakeLaber.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                      }

                      public void showSuccess(HttpResult success) {
                          Dialog dialog = DialogTakeLaber.this.getDialog();
                          // The response may arrive after the dialog is gone. With no Dialog there
                          // is nothing to cancel, so the method returns early and skips the toast
                          // too.
                          if (dialog == null) {
                              return;
                          }
                          Toast.makeText(DialogTakeLaber.this.getActivity(), "谢谢你留下的印象", Toast.LENGTH_SHORT).show();
                          // setCancelable(false) only blocks closing by the user, so this call
                          // still closes the dialog.
                          dialog.cancel();
                      }
                  });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
