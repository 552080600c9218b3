/*
 * Offers the sign-in choices: creating an account, WeChat login, QQ login and a link to the
 * politics screen. Each path except the politics link first checks the consent checkbox, and shows
 * a Snackbar instead when it is unticked. A QQ result arrives in onActivityResult, which packs the
 * access token and openid into a Bundle and posts a SOCIAL_AUTH event. onMessageEvent turns that
 * event into a social-auth request. On the RESPONSE_SOCIAL_REGISTRATION reply it stores the
 * session, sends the push channel id and asks for the home screen, with the progress bar shown and
 * hidden through events around the request.
 */
package ch.privotix.privotix.fragments.sigin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.privotix.privotix.R;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.network.requestbody.SocialAuthRequestBody;
import ch.privotix.privotix.network.responsebody.CheckSmsCodeResponse;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.debug.LLog;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLoginMethodFragment extends SignInBaseFragment {
    private static final String TAG = SelectLoginMethodFragment.class.getSimpleName();

    @BindView(R.id.create_account)
    TextView mCreateAccountTV;

    @BindView(R.id.caf_wechat_login_btn)
    AppCompatButton mWechatLoginBtn;

    @BindView(R.id.caf_qq_login_btn)
    AppCompatButton mQQLoginBtn;

    @BindView(R.id.caf_politics)
    TextView mPoliticsTV;

    @BindView(R.id.caf_politics_check)
    CheckBox mPoliticsCB;

    /**
     * Built anew on each WeChat click and kept in this field.
     */
    private IWXAPI api;
    private Tencent mTencent;
    /**
     * Set by init during onCreateView, so it exists before any QQ click can pass it to login.
     */
    private IUiListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_select_login_method, container, false);
        // Binding must come before init and before any click handler, because the handlers read
        // the bound fields such as mPoliticsCB.
        ButterKnife.bind(this, view);
        init();

        return view;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        mMainActivity.hideToolbar();

        // Clears the title rather than setting one, matching the hidden toolbar.
        mMainActivity.setTitle("");
    }

    // Receives the QQ login result and forwards the token for social authentication
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no Intent does nothing. requestCode and resultCode are not checked, so any
        // result that carries data is read as QQ JSON.
        if (data != null) {
            String token = data.getStringExtra("key_response");

            try {
                // If the JSON lacks access_token or openid, getString throws JSONException, the
                // stack trace is printed and no SOCIAL_AUTH event is posted.
                JSONObject jsonObject = new JSONObject(token);
                Bundle bundle = new Bundle();
                bundle.putString("social_token", jsonObject.getString("access_token"));
                // The "qq" tag becomes the app field of the request body in onMessageEvent.
                bundle.putString("social_type", "qq");
                bundle.putString("open_id", jsonObject.getString("openid"));

                EventBus.getDefault().post(new MessageEvent(Messages.SOCIAL_AUTH, bundle));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");

        switch (event.message) {
            case SOCIAL_AUTH:
                // The progress bar shown here is hidden again only when
                // RESPONSE_SOCIAL_REGISTRATION arrives.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
                SocialAuthRequestBody body = new SocialAuthRequestBody();
                // The link must be a Bundle holding social_type and social_token. open_id falls
                // back to an empty string when the Bundle has no such key.
                Bundle bundle = (Bundle) event.link;
                body.setApp(bundle.getString("social_type"));
                body.setCode(bundle.getString("social_token"));
                body.setOpenId(bundle.getString("open_id", ""));

                RequestsFactory.requestSocialAuth(body);
                break;

            case RESPONSE_SOCIAL_REGISTRATION:
                // The progress bar is hidden whatever the outcome. When success is not 1, nothing
                // else happens and the user stays on this screen.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                CheckSmsCodeResponse response = (CheckSmsCodeResponse) event.link;
                if (response.getSuccess() == 1) {
                    // The order is to save the token and user, then send the push channel id, then
                    // post the home-screen event.
                    SharedPreferencesHelper.setToken(response.getData().getApi_token());
                    SharedPreferencesHelper.setUser(response.getData().toJsonString());
                    RequestsFactory.sendPushToken(SharedPreferencesHelper.getPushChannelId());
                    EventBus.getDefault().post(new MessageEvent(Messages.SHOW_HOME_SCREEN, null));
                }
                break;
        }
    }

    @OnClick(R.id.create_account)
    public void onCreateAccountClick() {
        LLog.e(TAG, "onCreateAccountClick");
        // The same consent gate guards account creation, WeChat and QQ.
        if (mPoliticsCB.isChecked()) {
            EventBus.getDefault().post(new MessageEvent(Messages.SHOW_CREATE_ACCOUNT_SCREEN, null));
        } else {
            Snackbar.make(mPoliticsCB, R.string.require_consent, Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.caf_wechat_login_btn)
    public void onWechatBtnClick() {
        LLog.e(TAG, "onWechatBtnClick");
        if (mPoliticsCB.isChecked()) {
            api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

            final SendAuth.Req req = new SendAuth.Req();
            // Asks WeChat for the snsapi_userinfo scope.
            req.scope = "snsapi_userinfo";
            api.sendReq(req);
        } else {
            Snackbar.make(mPoliticsCB, R.string.require_consent, Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.caf_qq_login_btn)
    public void onQQBtnClick() {
        LLog.e(TAG, "onQQBtnClick");

        if (mPoliticsCB.isChecked()) {
            // A new Tencent instance is created on every QQ click, tied to mMainActivity.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mMainActivity);

            // With a session that is still valid, the click starts no login and shows nothing.
            if (!mTencent.isSessionValid()) {
                // Passing this fragment brings the result to onActivityResult, while mListener's
                // callbacks only log.
                mTencent.login(this, "get_user_info", mListener);
            }
        } else {
            Snackbar.make(mPoliticsCB, R.string.require_consent, Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.caf_politics)
    public void onPoliticsClick() {
        LLog.e(TAG, "onPoliticsClick");
        // The keyboard is hidden before switching to the politics screen.
        hideKeyboard();
        mMainActivity.showPoliticsScreen();
    }

    private void init() {
        // Each of the three callbacks only logs. Token handling happens in onActivityResult.
        mListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                LLog.e(TAG, "onComplete");
            }

            @Override
            public void onError(UiError error) {
                LLog.e(TAG, "onError");
            }

            @Override
            public void onCancel() {
                LLog.e(TAG, "onCancel");
            }
        };
    }

    private void hideKeyboard() {
        LLog.e(TAG, "hideKeyboard");
        View view = mMainActivity.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
