/*
 * Shows up to six radio buttons labelled with amount strings and keeps one of them checked. The
 * checked label is read back either as a float divided by 100 or as a whole int. init wires up the
 * group and fills it with the default amounts, which callers can later replace through
 * setUpdateData.
 */
package com.evtatro.tosipai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtatro.tosipai.R;

public class ChoseMoneyView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    RadioGroup moneyGroup;
    RadioButton rbMoney1, rbMoney2, rbMoney3, rbMoney4, rbMoney5, rbMoney6;

    public ChoseMoneyView(Context context) {
        super(context);
        init(context);
    }

    public ChoseMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChoseMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_chose_money, this);
        moneyGroup = (RadioGroup) findViewById(R.id.chose_group);
        moneyGroup.setOnCheckedChangeListener(this);

        rbMoney1 = (RadioButton) findViewById(R.id.rb_money_1);
        rbMoney2 = (RadioButton) findViewById(R.id.rb_money_2);
        rbMoney3 = (RadioButton) findViewById(R.id.rb_money_3);
        rbMoney4 = (RadioButton) findViewById(R.id.rb_money_4);
        rbMoney5 = (RadioButton) findViewById(R.id.rb_money_5);
        rbMoney6 = (RadioButton) findViewById(R.id.rb_money_6);
        rbMoney6.setVisibility(View.GONE);
        // amounts is already set at this point, because field initializers run as soon as the
        // superclass constructor returns, before init is called. The five defaults fill buttons
        // one to five, and the sixth stays hidden.
        setUpdateData(amounts);
    }

    public String[] amounts = new String[]{"99", "999", "1999", "5999", "9999"};

    public void setUpdateData(String[] amounts) {
        this.amounts = amounts;
        int count = amounts.length;
        if (count > 6) {
            count = 6;
        }

        for (int i = 0; i < count; i++) {
            // Assumes the group's first children are the radio buttons in order. Any values past
            // the sixth are ignored.
            RadioButton rbMoney = (RadioButton) moneyGroup.getChildAt(i);
            rbMoney.setVisibility(View.VISIBLE);
            rbMoney.setText(amounts[i]);

        }
        // Checking the first button keeps a selection present for the getters, and it also fires
        // onCheckedChanged.
        rbMoney1.setChecked(true);

    }

    public float getChoseMoney() {//返回的是人民币单位
        RadioButton rb = (RadioButton) findViewById(moneyGroup.getCheckedRadioButtonId());
        // A label of 999 gives 9.99, while a label that is not a number throws
        // NumberFormatException.
        return Float.parseFloat(rb.getText().toString()) / 100f;
    }

    public int getFllowers() {//返回的是粉丝数
        RadioButton rb = (RadioButton) findViewById(moneyGroup.getCheckedRadioButtonId());
        // Reads the same checked label as getChoseMoney, but as a whole number, so 999 gives 999.
        return Integer.parseInt(rb.getText().toString());
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        Log.e("onCheckedChanged", getChoseMoney() + "....");
    }
}
