/*
 * Dialog fragment that lists flower options from a JSONArray, one radio row each, and sends the
 * chosen option's "flowers" value to the host activity. renderFlowerList must run after the view
 * is bound, because it adds rows to llCellFlower. Tapping a row or its radio passes the row's
 * integer tag to selectFlower, which checks only that row and records selectedIndex. The send
 * button reads that index back from flowerArray and calls the activity only if it implements
 * FlowerSelectListener. onStart sizes the window to 90% of the screen width.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoseVideoFlowerDialog extends DialogFragment{
    @BindView(R.id.ll_cell_flower)
    LinearLayoutCompat llCellFlower;

    public interface FlowerSelectListener {
        void onFlowerSelected(int count);
    }


    /**
     * Index into flowerArray. It stays 0 when no entry has "checked" equal to 1, so the first
     * option is sent by default.
     */
    private int selectedIndex = 0;
    /**
     * Stays null until renderFlowerList runs, and the send button does nothing while it is null.
     */
    private JSONArray flowerArray;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_video_chat_chose_flower, container, true);
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_click_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onFlowerSendClicked(v);
            }
        });
    }


    /**
     * Does not dismiss the dialog. With an empty array, getJSONObject(0) throws JSONException,
     * which is caught and printed, and nothing is sent.
     */
    public void onFlowerSendClicked(View v){
        try {
            if (getActivity() instanceof FlowerSelectListener && flowerArray != null){
                JSONObject jsonObject = flowerArray.getJSONObject(selectedIndex);
                ((FlowerSelectListener) getActivity()).onFlowerSelected(jsonObject.optInt("flowers"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are appended to whatever llCellFlower already holds. When several entries are checked,
     * each of their radios shows checked and selectedIndex ends on the last one.
     */
    public void renderFlowerList(JSONArray jsonArray) throws JSONException {
         LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        flowerArray = jsonArray;
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            View cell = layoutInflater.inflate(R.layout.cell_dialog_video_chat_chose_flower,null,false);
            TextView tvGiftPrice = (TextView) cell.findViewById(R.id.tv_gift_price);
            RadioButton tvChose = (RadioButton) cell.findViewById(R.id.rb_chose);
            tvGiftPrice.setText(jsonObject.optString("des"));
            boolean  checked = (jsonObject.optInt("checked") ==1) ;
            if (checked){
                selectedIndex = i;
                tvChose.setChecked(true);
            }else{
                tvChose.setChecked(false);
            }

            // The row index is stored as a tag on both the row and its radio, so the listeners can
            // map a click back to a position.
            cell.setTag(i);
            tvChose.setTag(i);
            // The listener is attached after the initial setChecked, so rendering does not trigger
            // selectFlower.
            tvChose.setOnCheckedChangeListener(new FlowerCheckedListener());
            cell.setOnClickListener(new FlowerClickListener());
            llCellFlower.addView(cell);
        }
    }



    /**
     * Checking the chosen radio fires FlowerCheckedListener, which re-enters selectFlower. The
     * second pass finds it already checked and stops there. An index at or beyond childCount
     * clears every radio and leaves selectedIndex unchanged.
     */
    public void selectFlower(int selected){
        int childCount = llCellFlower.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = llCellFlower.getChildAt(i);

            // Assumes each row's root view is a LinearLayout.
            RadioButton tvChose = (RadioButton)((LinearLayout)childAt).findViewById(R.id.rb_chose);
            
            if (i == selected){
                tvChose.setChecked(true);
                selectedIndex = i;
            }else{
                tvChose.setChecked(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams =buildLayoutParams(getDialog());
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * Copies the dialog's current window attributes, then overrides only width and height.
     * Example: a 1080-pixel-wide display gives a width of 972. It requires an owner activity.
     */
    public static WindowManager.LayoutParams buildLayoutParams(Dialog dialog) {
        Context context = dialog.getOwnerActivity();
        int i = context.getResources().getDisplayMetrics().widthPixels;
        int width = (int) (i * 0.9);

        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.copyFrom(dialog.getWindow().getAttributes());
        localLayoutParams.width = width;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return localLayoutParams;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Unchecking events are ignored, so the setChecked(false) calls inside selectFlower do not
     * loop.
     */
    public class FlowerCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                Object tag = buttonView.getTag();
                String s = tag.toString();
                Integer integer = Integer.parseInt(s);
                selectFlower(integer);
            }
        }
    }



    /**
     * Lets a tap anywhere on the row select it, not just a tap on the radio.
     */
    public class FlowerClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            Integer integer = Integer.parseInt(tag.toString()) ;
            selectFlower(integer);
        }
    }
}
