package ch.privotix.privotix.fragments.sigin;

import android.content.Context;
import android.support.v4.app.Fragment;

import ch.privotix.privotix.activities.SignInActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the fragments shown in SignInActivity. They receive EventBus events from onStart, so
 * each must have a {@code @Subscribe} method. Some unregister themselves in onStop before calling
 * super, so the unregistering here happens only when still registered.
 */
public abstract class SignInBaseFragment extends Fragment {
    /**
     * The SignInActivity this fragment is attached to, set before onCreateView.
     */
    protected SignInActivity mMainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (SignInActivity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }
}
