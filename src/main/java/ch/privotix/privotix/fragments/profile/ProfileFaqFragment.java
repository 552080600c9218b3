/*
 * Shows the FAQ page. Creating the view binds the WebView, then init shows the progress indicator
 * through EventBus and asks RequestsFactory for the FAQ. The reply arrives as a MessageEvent in
 * onMessageEvent, which loads its HTML into the WebView. Both the FAQ reply and a server error
 * hide the progress indicator, and other messages are ignored.
 */
package ch.privotix.privotix.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.fragments.MainBaseFragment;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.debug.LLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFaqFragment extends MainBaseFragment {
    private static final String TAG = ProfileFaqFragment.class.getSimpleName();
    @BindView(R.id.webview)
    WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_faq_profile, container, false);
        // Binding must come before init, because the reply handler that init leads to writes into
        // mWebView.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        mMainActivity.setTitle(R.string.faq);
    }

    @Override
    protected void init() {
        LLog.e(TAG, "init");
        // Paired with the SHOW_PROGRESSBAR false posts in onMessageEvent.
        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
        RequestsFactory.requestGetFaq();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");
        switch (event.message) {

            case RESPONSE_FAQ:
                ResponseBody response = (ResponseBody) event.link;
                try {
                    // An OkHttp body can be read only once; the JSON is expected to carry the page
                    // markup as a string under data.
                    JSONObject jsonObject = new JSONObject(response.string());
                    String data = jsonObject.getString("data");

                    mWebView.getSettings().setJavaScriptEnabled(true);
                    // The markup is rendered inline as UTF-8 HTML rather than fetched from a URL.
                    mWebView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Placed after the try so the indicator is hidden even when reading or parsing
                // fails.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                break;

            case RESPONSE_SERVER_ERROR:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                break;
        }
    }
}
