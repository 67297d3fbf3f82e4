/*
 * Lets the user bind a phone number to the account. It prefills the number, checks the input,
 * requests an SMS code, and then submits the number, code and password. Sending a code disables
 * the send button. A successful send starts a 60-second Rx countdown whose ticks rewrite the
 * button label and whose completion re-enables it, while a failed send re-enables the button at
 * once. The countdown subscription is kept in countDownDisposable, so a successful bind can stop
 * it after the returned accounts are saved to the session store and the screen finishes.
 */
package com.evtatro.tosipai.ui.home.mine.bind;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiRegistService;
import com.evtatro.tosipai.http.data.account.UserAccounts;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.util.AppUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class BindPhoneNumActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_phonenum)
    TextInputEditText edPhonenum;
    @BindView(R.id.ed_sms_code)
    EditText edSmsCode;
    @BindView(R.id.bt_send_code)
    TextView btSendCode;
    @BindView(R.id.bt_next)
    TextView btNext;
    @BindView(R.id.ed_phone_password)
    TextInputEditText edPhonePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_num_layout);
        ButterKnife.bind(this);
        setTitle("绑定手机");
        enableHomeAsUp();

        // When AppUtil yields a device number, it fills the field and focus moves to the password,
        // since the number needs no typing.
        String phoneNum = AppUtil.getPhoneNum(getActivityContext());

        if (!TextUtils.isEmpty(phoneNum)) {
            edPhonenum.setText(phoneNum);
            edPhonePassword.requestFocus();
        }

        btSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces are stripped before the check, so a number typed with spaces, such as
                // "138 0000 0000", still passes isMobileNumber.
                String phone = edPhonenum.getText().toString().replaceAll(" ", "");
                if(!AppUtil.isMobileNumber(phone)){
                    edPhonenum.setError("请填写正确手机号");
                    showToast3("请填写正确手机号");
                    return;
                }

                sendSmsCode2(phone);

                // The button is disabled before the request answers, so repeated taps cannot fire
                // several sends; sendSmsCode2 re-enables it on error through
                // setCountingDown(false).
                btSendCode.setEnabled(false);
                edSmsCode.requestFocus();
            }
        });

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = edPhonenum.getText().toString();
                // A number passes only if it starts with "1" and has at least 11 characters once
                // spaces are removed. The SMS code then needs at least 5 characters and the
                // password at least 6, and each failed check shows a toast and stops without a
                // request.
                if (phoneNum.replaceAll(" ", "").length() >= 11 && phoneNum.startsWith("1")) {

                    if (edSmsCode.getText().toString().length() < 5) {
                        showToast3("请填写验证码");
                        return;
                    }

                    String password = edPhonePassword.getText().toString();

                    if (password.length() < 6) {
                        showToast3("密码必须大于6位");
                        return;
                    }

                    bindPhone(phoneNum, edSmsCode.getText().toString(), password);
                } else {
                    showToast3("请填写正确手机号");
                }
            }
        });
    }



    /**
     * Calls upMobile with number, password and code in that order, and unwrapFlowableData turns
     * the response into the UserAccounts that reach onSuccess.
     */
    public void bindPhone(String mobile, String code, String password){
        HttpManger.getInstance().createApiService(ApiRegistService.class)
                .upMobile(mobile,password,code)
                .compose(RxTransformers.<UserAccounts>unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<UserAccounts>(getActivityContext()){

                    @Override
                    public void onSuccess(UserAccounts userAccounts) {
                        // Accounts are saved before finishing so screens that read
                        // UserSessionStore, such as BindStatusActivity in onResume, see the bound
                        // number; the countdown is then disposed so its ticks stop touching the
                        // send button.
                        UserSessionStore.getInstance().saveAccounts(userAccounts);
                        finish();
                        if (countDownDisposable != null && !countDownDisposable.isDisposed()){
                            countDownDisposable.dispose();
                        }
                    }

                    @Override
                    public void onHasError(int errorCode, String msg) {
                        // The server message is shown unchanged and the fields keep their input,
                        // so the user can submit again.
                        showToast3(msg);
                    }
                });
    }

    /**
     * Success starts the countdown with the button still disabled; an error shows the message and
     * makes the button tappable again.
     */
    public void sendSmsCode2(String phoneNum){
        HttpManger.getInstance().createApiService(ApiRegistService.class)
                .sendSmsCode(phoneNum)
                .compose(RxTransformers.<HttpResult>flatMapHttpResult())
                .subscribe(new HttpResSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult postResult2) {
                        showToast3("发送成功");
                        setCountingDown(true);
                    }

                    @Override
                    public void onHasError(int errorCode, String msg) {
                        showToast3(msg);
                        setCountingDown(false);
                    }
                });

    }

    /**
     * Set in the timer's onSubscribe and null until the first countdown starts; bindPhone disposes
     * it on success.
     */
    private Disposable countDownDisposable = null;

    /**
     * true keeps the button disabled and starts a fresh countdown; false only re-enables it.
     */
    private void setCountingDown(boolean isCountingDown) {
        if (isCountingDown) {
            btSendCode.setEnabled(false);
            startTimer();
        } else {
            btSendCode.setEnabled(true);
        }
    }


    public void startTimer() {
        // interval emits 0, 1, 2, ... once a second, starting at once; take(61) keeps 0 through 60
        // and then completes, and map turns each into seconds left: 60 - 0 = 60 first, down to 60
        // - 60 = 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)   //定时器，从0开始，60秒后激活Observable的OnComplete()方法（即执行操作1分钟），间隔为1秒
                .take(60 + 1)
                .compose(RxTransformers.<Long>singleIoMain())
                .map(new Function<Long, Long>() {
                       @Override
                       public Long apply(Long num) {
                           return 60 - num; //每秒-1；
                       }
                   }
                )
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Runs on subscribe, before any tick, so the label shows 59s straight
                        // away; the first tick (value 60) then rewrites it.
                        setSendCodeState(60 - 1, false);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Keeping the handle lets bindPhone cancel the countdown.
                        countDownDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long remaining) {
                        onCountdownTick(remaining);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() { //完成后重置重新发送按钮！
                        // Runs after the 0 tick, leaving the button enabled with the plain send
                        // label.
                        resetSendCodeButton();
                    }
                });
    }

    public void resetSendCodeButton() {
        setSendCodeState(0, true);
    }

    /**
     * A tick of 1 or 0 re-enables the button with the send label, so "(1s)" and "(0s)" never
     * appear; ticks 60 down to 2 show as e.g. "(2s)".
     */
    public void onCountdownTick(long remainingSecs) {
        if(remainingSecs <= 1){
            setSendCodeState(0, true);
        }else {
            setSendCodeState((int) remainingSecs, false);
        }
    }


    /**
     * second is used only when disabled, giving the resend string plus "(Ns)". The call does
     * nothing while btSendCode is null, and an exception from resources or the view is printed and
     * swallowed, so a tick cannot crash the screen.
     */
    public void setSendCodeState(int second, boolean isSendEnable) {
        if (btSendCode != null) {
            try {
                if (isSendEnable) {
                    btSendCode.setEnabled(true);
                    btSendCode.setText(getResources().getString(R.string.send_code));
                } else {
                    btSendCode.setEnabled(false);
                    btSendCode.setText(getResources().getString(R.string.resend_code) + "(" + second + "s)");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Short toast tied to the activity context.
     */
    public void showToast3(String msg){

        Toast.makeText(this.getActivityContext(),msg,Toast.LENGTH_SHORT).show();
    }
}
