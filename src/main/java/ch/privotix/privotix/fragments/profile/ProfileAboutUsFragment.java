/*
 * Shows an about page. When the view is created, the fragment shows the progress bar over the
 * event bus and requests the page content. The answer arrives as a MessageEvent: for
 * RESPONSE_ABOUT, the "data" string in the JSON body is loaded into the WebView as HTML. Both
 * RESPONSE_ABOUT and RESPONSE_SERVER_ERROR hide the progress bar again; other messages are
 * ignored.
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

public class ProfileAboutUsFragment extends MainBaseFragment {

    private static final String TAG = "ProfileAboutUsFragment";

    @BindView(R.id.webview) WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_about_us_profile, container, false);
        // Binding has to come before any response can arrive, since onMessageEvent writes to
        // mWebView.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");

        super.onResume();

        // Set on every resume, so the title comes back after returning from another screen.
        mMainActivity.setTitle(R.string.about_us);
    }

    @Override
    protected void init() {
        LLog.e(TAG, "init");

        // Paired with the hide posts below, which one of the two handled responses sends.
        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));

        RequestsFactory.requestGetAbout();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");

        switch (event.message) {

            case RESPONSE_ABOUT: {

                // For this message the event's link field carries the raw HTTP body.
                ResponseBody responseBody = (ResponseBody) event.link;

                try {

                    // string() reads the whole body into memory, and an OkHttp body can be read
                    // only once.
                    JSONObject object = new JSONObject(responseBody.string());
                    // If "data" is missing, getString throws JSONException; the page is then not
                    // loaded, but the progress bar is still hidden below.
                    String data = object.getString("data");
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    // The HTML string is loaded as text/html in UTF-8, with an empty base URL and
                    // history URL.
                    mWebView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Runs after a successful load and after either caught exception alike.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));

            } break;

            // On a server error only the progress bar is hidden, and the WebView keeps whatever it
            // showed before.
            case RESPONSE_SERVER_ERROR: {
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
            } break;
        }
    }
}
