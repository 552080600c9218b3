/*
 * Registration screen: the user enters a phone number, receives an SMS code, types it in and sends
 * it for checking. Requests go out through RequestsFactory. Replies come back as MessageEvents on
 * EventBus and are handled in onMessageEvent. Every reply case handled there hides the progress
 * bar that the send showed. A correct code stores the phone number, the token and the user JSON,
 * sends the push channel id and posts SHOW_HOME_SCREEN. A wrong code clears the field for another
 * try. A 60-second countdown holds back repeated code requests.
 */
package ch.privotix.privotix.fragments.sigin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.privotix.privotix.App;
import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.MaskEditText.MaskedEditText;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.network.requestbody.CheckSmsCodeRequestBody;
import ch.privotix.privotix.network.requestbody.RegisterRequestBody;
import ch.privotix.privotix.network.responsebody.CheckSmsCodeResponse;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.debug.LLog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Create account fragment
 **/

public class CreateAccountFragment extends SignInBaseFragment {

    private static final String TAG = "CreateAccountFragment";

    @BindView(R.id.caf_phone_number_title)
    TextView mTitleTV;
    @BindView(R.id.caf_phone_number)
    MaskedEditText mPhoneNumberET;
    @BindView(R.id.caf_sms_code)
    MaterialEditText mSmsCode;
    @BindView(R.id.caf_sms_code_send_btn)
    AppCompatButton mSendSmsForCodeBtn;
    @BindView(R.id.caf_send_btn)
    AppCompatButton mSendBtn;

    private MenuItem menuItemNext;
    /**
     * Holds the latest resend countdown so onDestroyView can cancel it. Each resend click replaces
     * it.
     */
    private CountDownTimer mTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onStop() {
        // After this, replies posted while the screen is stopped are not delivered to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops onTick/onFinish from touching the button once the view is
        // gone. While the screen is only stopped, the countdown runs on and re-enables the button.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        mMainActivity.setTitle(R.string.create_account);
        // The home indicator shows a close icon on this screen.
        mMainActivity.setHomeIndicator(R.mipmap.ic_close_24px);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LLog.e(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_next, menu);
        // The Next item found here is handled in onOptionsItemSelected, which sends the
        // registration request.
        menuItemNext = menu.findItem(R.id.menu_next);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LLog.e(TAG, "");
        // Next sends the registration request for the current number. The item is still passed to
        // super, so the base class sees every selection.
        if (item.getItemId() == R.id.menu_next) {
            sendRegisterRequest();
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        LLog.e(TAG, "init");
        mPhoneNumberET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the right compound drawable clears the field
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right compound drawable. A tap counts when its x lies within
                    // that drawable's width of the right edge: with a 600px field and a 48px icon,
                    // any x >= 552 clears the field. Returning true consumes that release.
                    if (event.getX() >= (mPhoneNumberET.getWidth() - mPhoneNumberET.getCompoundDrawables()[2].getBounds().width())) {
                        mPhoneNumberET.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
        mPhoneNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard acts like the Next menu item.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LLog.e(TAG, "onEditorAction");
                    sendRegisterRequest();
                    return true;
                }
                return false;
            }
        });

        mSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LLog.e(TAG, "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LLog.e(TAG, "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LLog.e(TAG, "afterTextChanged");
                // The code is re-checked after every edit, so the send button follows the typed
                // length.
                validateCodeLength(s.toString());
            }
        });

        mSmsCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LLog.e(TAG, "onEditorAction");
                    sendVerificationCodeRequest();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Spaces are removed, then at least four characters are needed. "12 3" becomes "123" and
     * fails; "12 34" becomes "1234" and passes; empty text fails.
     */
    private boolean isValid(String text) {
        LLog.e(TAG, "isValid");
        text = text.replace(" ", "");
        return text.length() >= 4;
    }

    private void validateCodeLength(String code) {
        LLog.e(TAG, "validateCodeLength");
        // Until the first edit, the button keeps whatever enabled state the layout gives it.
        mSendBtn.setEnabled(isValid(code));
    }

    private void sendRegisterRequest(){
        LLog.e(TAG, "sendRegisterRequest");
        // The progress bar is shown before the request and hidden again when a reply event
        // arrives.
        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
        RegisterRequestBody request = new RegisterRequestBody();
        // Dashes and spaces are stripped, so "12 34-56" is sent as "123456".
        request.setPhoneNumber(mPhoneNumberET.getText().toString().replace("-", "").replace(" ", ""));
        // The language code comes from the device's default locale, for example "de".
        request.setLang(Locale.getDefault().getLanguage());
        RequestsFactory.requestRegistration(request);
    }

    private void sendVerificationCodeRequest() {
        LLog.e(TAG, "sendVerificationCodeRequest");
        // Keyboard done on the code field reaches here too, so a short code is not sent.
        if (!isValid(mSmsCode.getText().toString())) return;
        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
        CheckSmsCodeRequestBody request = new CheckSmsCodeRequestBody();
        // Same normalisation as in sendRegisterRequest, so both requests carry the same number.
        request.setPhoneNumber(mPhoneNumberET.getText().toString().replace("-", "").replace(" ", ""));
        request.setSmsCode(mSmsCode.getText().toString().replace(" ", ""));
        RequestsFactory.sendSmsCodeRequest(request);
    }

    private void repeateEnterCodeAfterMistake(){
        LLog.e(TAG, "repeateEnterCodeAfterMistake");
        // Clearing the field fires the text watcher, and because empty text fails isValid, the
        // send button is disabled until a new code is typed.
        mSmsCode.setText("");
        mTitleTV.setText(R.string.repeate_enter_code);
        mSendSmsForCodeBtn.setText(R.string.send_repeate);
    }

    @OnClick(R.id.caf_sms_code_send_btn)
    public void onSendSmsCodeBtnClick() {
        LLog.e(TAG, "onSendSmsCodeBtnClick");
        // A new code is requested by repeating the registration request.
        sendRegisterRequest();
        mSendSmsForCodeBtn.setEnabled(false);
        // The button stays disabled for 60000 ms, with a tick every 1000 ms. Each tick shows the
        // whole seconds left, so 59500 ms shows "59". The finish callback re-enables the button
        // and restores its resend label.
        mTimer = new CountDownTimer(60000L, 1000) {

            public void onTick(long millisUntilFinished) {
                mSendSmsForCodeBtn.setText(String.valueOf((int) (millisUntilFinished / 1000)));
            }

            public void onFinish() {
                mSendSmsForCodeBtn.setEnabled(true);
                mSendSmsForCodeBtn.setText(R.string.send_repeate);
            }

        }.start();
    }

    @OnClick(R.id.caf_send_btn)
    public void onSendBtnClick() {
        LLog.e(TAG, "onSendBtnClick");
        // Validity is checked again inside, so a disabled-looking state is not relied on.
        sendVerificationCodeRequest();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");
        // Messages not listed here are ignored.
        switch (event.message) {
            case RESPONSE_REGISTRATION:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                break;
            case RESPONSE_RESEND_SMS_CODE:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                break;
            case RESPONSE_SMS_CODE:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                // The reply object travels in event.link. A success value of 1 means the code was
                // accepted.
                CheckSmsCodeResponse response = (CheckSmsCodeResponse) event.link;
                if (response.getSuccess() == 1) {
                    // The phone number and token are committed first, then the user JSON in a
                    // second commit. The token and user are also handed to
                    // SharedPreferencesHelper. Both are stored before the push token request and
                    // the switch to the home screen.
                    SharedPreferences.Editor editor = App.getPreferences().edit();
                    editor.putString("pref_phone", mPhoneNumberET.getText().toString().replace("-", "").replace(" ", ""));
                    editor.putString("pref_token", response.getData().getApi_token());
                    SharedPreferencesHelper.setToken(response.getData().getApi_token());
                    editor.commit();
                    editor.putString("pref_user", response.getData().toJsonString());
                    SharedPreferencesHelper.setUser(response.getData().toJsonString());
                    editor.commit();
                    RequestsFactory.sendPushToken(SharedPreferencesHelper.getPushChannelId());
                    EventBus.getDefault().post(new MessageEvent(Messages.SHOW_HOME_SCREEN, null));
                } else {
                    repeateEnterCodeAfterMistake();
                }
                break;
            case RESPONSE_SERVER_ERROR:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                // The snackbar is anchored to the phone field, so it needs the view to still be
                // bound.
                Snackbar.make(mPhoneNumberET, R.string.error_register, Snackbar.LENGTH_LONG).show();
                break;
        }
    }
}
