/*
 * Adds a 60-second resend countdown for the SMS verification code button on top of the shared
 * login fragment. requestSmsCode asks the presenter to send the code and starts the timer at once,
 * whatever the send result turns out to be. Each tick reaches the subclass through
 * updateCodeButton, which receives the seconds to show and whether the button can be pressed. The
 * subscription is kept so that onDetach can stop it.
 */
package com.evtatro.tosipai.ui.regist.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.evtatro.tosipai.ui.util.RxTransformers;

import java.util.concurrent.TimeUnit;

public abstract class BaseYZMCodeFragment extends BaseRegistLoginFragment {
    /**
     * Set in onSubscribe; null until startTimer first runs.
     */
    private Disposable timerDisposable = null;

    public BaseYZMCodeFragment() {
    }

    public abstract void updateCodeButton(int seconds, boolean enabled);

    public void resetCodeButton() {
        this.updateCodeButton(0, true);
    }

    public void showCountdown(long countdown) {
        // The last two ticks, 1 and 0, both re-enable the button with 0 seconds, so it becomes
        // pressable one second before the stream ends.
        if (countdown <= 1L) {
            this.updateCodeButton(0, true);
        } else {
            this.updateCodeButton((int)countdown, false);
        }

    }

    public void startTimer() {
        // Emits 60 down to 0, one value per second
        Observable.interval(0L, 1L, TimeUnit.SECONDS).take(61L).compose(RxTransformers.singleIoMain()).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return 60L - aLong;
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Disables the button right away, before the first tick at time zero replaces the
                // label with 60.
                updateCodeButton(59, false);
            }
        }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timerDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                showCountdown(aLong);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // Completion re-enables the button once more after the final tick; onError leaves
                // the button as it was.
                resetCodeButton();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSmsCodeResult(boolean result) {
        super.onSmsCodeResult(result);
        if (result) {
            this.showMessage("发送成功");
        }
    }

    public void requestSmsCode(String phone) {
        this.getPresenter().sendSmsCode3(phone);
        this.startTimer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing stops further ticks from calling updateCodeButton after the fragment has left
        // its activity.
        if (this.timerDisposable != null && !this.timerDisposable.isDisposed()) {
            this.timerDisposable.dispose();
        }

    }
}
