/*
 * Shows a dialog describing a repeat-video offer from a MassInfo; tapping its send label opens
 * RepeatVideoActivity for the given message and chat, then cancels the dialog. newInstance packs
 * the message id, the MassInfo and the chat name into the arguments, and onAttach reads them back
 * into fields. onViewCreated then fills the five bound text views and wires the click. The
 * argument keys must match between newInstance and onAttach. massInfo must be present before the
 * view is created because its getters are called without a null check.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.chat.MassInfo;
import com.evtatro.tosipai.ui.home.toshow.repeatvideo.RepeatVideoActivity;

public class RepeatVideoDialog extends DialogFragment {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_now_money)
    TextView tvNowMoney;
    @BindView(R.id.tv_click_send)
    TextView tvClickSend;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    private MassInfo massInfo;
    private String msg_id;
    private String nowChatName;



    /**
     * The MassInfo goes into the arguments as a Serializable, so it is restored together with the
     * two strings when the fragment is recreated.
     */
    public static RepeatVideoDialog newInstance(String msg_id,MassInfo massInfo,String nowChatName) {

        RepeatVideoDialog fragment=new RepeatVideoDialog();
        Bundle args=new Bundle();
        args.putString("msg_id",msg_id);
        args.putSerializable("massInfo",massInfo);
        args.putString("nowchatname",nowChatName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        massInfo = (MassInfo) getArguments().getSerializable("massInfo");
        msg_id = getArguments().getString("msg_id");
        nowChatName=getArguments().getString("nowchatname");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_repete_video, container, true);
        ButterKnife.bind(this,inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvDes.setText(massInfo.getDes());
        tvTitle.setText(massInfo.getTitle());
        // Appending an empty string turns the value into text, so a numeric count is not taken by
        // setText as a string resource id.
        tvNowMoney.setText(massInfo.getFlowers()+"");
        tvNotice.setText(massInfo.getNotice());
        tvClickSend.setText(massInfo.getBt_msg());

        tvClickSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), RepeatVideoActivity.class);
                intent.putExtra("msg_id",msg_id);
                intent.putExtra("nowchatname",nowChatName);
                startActivity(intent);
                // The activity is started before the dialog is cancelled, so the fragment is still
                // attached while the intent is built and sent.
                getDialog().cancel();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
