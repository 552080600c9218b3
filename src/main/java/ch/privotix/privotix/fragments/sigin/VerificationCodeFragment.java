/*
 * Collects the SMS code for the phone number passed in the "key_phone" argument and submits it. A
 * code counts as valid once it has four or more characters after spaces are removed. That rule
 * sets whether the send button is enabled and which icon the next menu item shows, and it guards
 * every submit path. Replies arrive as events in onMessageEvent. On success the token is stored
 * and the app moves to create-profile or to home, depending on the first name. On failure the
 * field is cleared and the screen switches to retry wording. The no-code link asks the server to
 * send the SMS again.
 */
package ch.privotix.privotix.fragments.sigin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.privotix.privotix.App;
import ch.privotix.privotix.R;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.network.requestbody.CheckSmsCodeRequestBody;
import ch.privotix.privotix.network.requestbody.RegisterRequestBody;
import ch.privotix.privotix.network.responsebody.CheckSmsCodeResponse;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.debug.LLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VerificationCodeFragment extends SignInBaseFragment {
    private static final String TAG = VerificationCodeFragment.class.getSimpleName();

    @BindView(R.id.vcf_verification_title)
    TextView mTitleTV;

    @BindView(R.id.vcf_code)
    EditText mCodeET;

    @BindView(R.id.vcf_no_code)
    TextView mNoCodeTV;

    @BindView(R.id.vcf_send_btn)
    AppCompatButton mSendBtn;

    /**
     * Stays an empty string when there are no arguments. If arguments exist without "key_phone",
     * getString returns null.
     */
    private String mPhoneNumber = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_verification_code, container, false);
        ButterKnife.bind(this, view);
        init();
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu would not run for this
        // fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        mMainActivity.setTitle(R.string.verification_code);
        mMainActivity.setHomeIndicator(R.mipmap.ic_arrow_back_24px);
    }

    @Override
    public void onStop() {
        // Unregisters from EventBus on stop, so replies that arrive after onStop are not handled
        // here.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LLog.e(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_next, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LLog.e(TAG, "");
        if (item.getItemId() == R.id.menu_next) {
            // Any length check is left to sendVerificationCodeRequest.
            sendVerificationCodeRequest();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        LLog.e(TAG, "onPrepareOptionsMenu");
        MenuItem nextMenuItem = menu.findItem(R.id.menu_next);
        // This applies the same rule as isValid. "12 34" strips to "1234", length 4, and gets the
        // selected icon, while "12 3" strips to length 3 and gets the normal icon.
        if (mCodeET.getText().toString().replace(" ", "").length() < 4) {
            nextMenuItem.setIcon(R.mipmap.ic_arrow_forward_norm);
        } else {
            nextMenuItem.setIcon(R.mipmap.ic_arrow_forward_selected);
        }
        super.onPrepareOptionsMenu(menu);
    }

    private void init() {
        LLog.e(TAG, "init");
        if (getArguments() != null) {
            mPhoneNumber = getArguments().getString("key_phone");
        }

        // Focus starts in the code field.
        mCodeET.requestFocus();

        mCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LLog.e(TAG, "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LLog.e(TAG, "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LLog.e(TAG, "afterTextChanged");
                // Every edit revalidates, including the setText("") in
                // repeateEnterCodeAfterMistake, which disables the button again.
                validateCodeLength(editable.toString());
            }
        });

        mCodeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action is consumed. Other actions return false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LLog.e(TAG, "onEditorAction");
                    sendVerificationCodeRequest();
                    return true;
                }
                return false;
            }
        });
    }

    private boolean isValid(String code) {
        LLog.e(TAG, "isValid");
        // Spaces are ignored. For example, "1 2 3" has length 3 and is invalid, while "1 2 3 4"
        // has length 4 and is valid.
        return code.replace(" ", "").length() >= 4;
    }

    private void validateCodeLength(String code) {
        LLog.e(TAG, "validateCodeLength");
        mSendBtn.setEnabled(isValid(code));
        // This makes the menu rebuild, so onPrepareOptionsMenu picks the icon that matches the new
        // length.
        mMainActivity.invalidateOptionsMenu();
    }

    private void sendVerificationCodeRequest() {
        LLog.e(TAG, "sendVerificationCodeRequest");
        // Keyboard done and the menu's next reach here too, so a short code is not sent.
        if (!isValid(mCodeET.getText().toString())) return;
        // The progress bar is hidden by any of the three reply cases in onMessageEvent.
        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
        CheckSmsCodeRequestBody body = new CheckSmsCodeRequestBody();
        body.setPhoneNumber(mPhoneNumber);
        // The code is sent with spaces stripped, the same form that isValid measured.
        body.setSmsCode(mCodeET.getText().toString().replace(" ", ""));
        RequestsFactory.sendSmsCodeRequest(body);
    }

    private void repeateEnterCodeAfterMistake() {
        LLog.e(TAG, "repeateEnterCodeAfterMistake");
        // Hides the no-code link, clears the field and swaps the title and button text to retry
        // wording.
        mNoCodeTV.setVisibility(View.GONE);
        mCodeET.setText("");
        mTitleTV.setText(R.string.repeate_enter_code);
        mSendBtn.setText(R.string.send_repeate);
    }

    @OnClick(R.id.vcf_send_btn)
    public void onSendBtnClick() {
        LLog.e(TAG, "onSendBtnClick");
        sendVerificationCodeRequest();
    }

    @OnClick(R.id.vcf_no_code)
    public void onNoCodeClick() {
        LLog.e(TAG, "onNoCodeClick");
        resendSmsCodeRequest();
    }

    private void resendSmsCodeRequest() {
        LLog.e(TAG, "resendSmsCodeRequest");
        // Unlike a submit, a resend needs no valid code and only the phone number is sent.
        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
        RegisterRequestBody body = new RegisterRequestBody();
        body.setPhoneNumber(mPhoneNumber);
        RequestsFactory.resendSmsCodeRequest(body);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");

        switch (event.message) {
            case RESPONSE_SMS_CODE:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                CheckSmsCodeResponse response = (CheckSmsCodeResponse) event.link;
                if (response.getSuccess() == 1) {
                    // Phone and token are written to App's preferences and also through
                    // SharedPreferencesHelper.
                    SharedPreferences.Editor editor = App.getPreferences().edit();
                    editor.putString("pref_phone", mPhoneNumber);
                    editor.putString("pref_token", response.getData().getApi_token());
                    SharedPreferencesHelper.setToken(response.getData().getApi_token());
                    // commit writes synchronously, so the token is saved before any navigation
                    // event is posted.
                    editor.commit();

                    // An empty first name leads to create-profile, and the break leaves the switch
                    // without storing the user or sending the push token.
                    if (response.getData().getFirstName().equalsIgnoreCase("")) {
                        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_CREATE_PROFILE_SCREEN, null));
                        break;
                    }

                    // The same editor is reused, and the second commit adds the user JSON.
                    editor.putString("pref_user", response.getData().toJsonString());
                    SharedPreferencesHelper.setUser(response.getData().toJsonString());
                    editor.commit();
                    RequestsFactory.sendPushToken(SharedPreferencesHelper.getPushChannelId());
                    EventBus.getDefault().post(new MessageEvent(Messages.SHOW_HOME_SCREEN, null));
                } else {
                    // The server's message is shown first, then the field is reset for another
                    // try.
                    Snackbar.make(mCodeET, response.getMessage(), Snackbar.LENGTH_LONG).show();
                    repeateEnterCodeAfterMistake();
                }
                break;

            case RESPONSE_RESEND_SMS_CODE:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                Snackbar.make(mCodeET, R.string.sms_code_sent, Snackbar.LENGTH_LONG).show();
                break;

            // On a server error the typed code stays in place and only an error Snackbar is shown.
            case RESPONSE_SERVER_ERROR:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                Snackbar.make(mCodeET, R.string.error_register, Snackbar.LENGTH_LONG).show();
                break;
        }
    }
}
