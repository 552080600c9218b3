/*
 * Shows the privacy policy screen from a fixed layout and sets the activity title to the contract
 * string on each resume. EventBus delivery to onMessageEvent ends on stop. onMessageEvent receives
 * messages but does nothing for any of them, RESPONSE_SERVER_ERROR included.
 */
package ch.privotix.privotix.fragments.sigin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.debug.LLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrivacyPolicyFragment extends SignInBaseFragment {
    private static final String TAG = PrivacyPolicyFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        // No fields are bound here, so the binding only ties the layout to this fragment.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        mMainActivity.setTitle(R.string.contract);
    }

    @Subscribe
    public void onMessageEvent(final MessageEvent msg) {
        LLog.e(TAG, "onMessageEvent");
        switch (msg.message) {
            case RESPONSE_SERVER_ERROR:
                break;
        }
    }
}
