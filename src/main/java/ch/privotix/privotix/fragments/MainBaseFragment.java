package ch.privotix.privotix.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import ch.privotix.privotix.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the fragments shown in MainActivity. They receive EventBus events while started, so
 * each must have a {@code @Subscribe} method and must not register itself.
 */
public abstract class MainBaseFragment extends Fragment {
    /**
     * The MainActivity this fragment is attached to, set before onCreateView.
     */
    protected MainActivity mMainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Sets up the bound views; the subclasses call it from onCreateView.
     */
    protected abstract void init();
}
