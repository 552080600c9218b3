package ch.privotix.privotix.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.utils.debug.LLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the activities that show one fragment at a time under a toolbar (SignInActivity,
 * ContestActivity). Subclasses receive EventBus events while started, so each must have a
 * {@code @Subscribe} method.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        ButterKnife.bind(this);
        init();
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
     * Main components initialization; subclasses call super first, so the toolbar is the action
     * bar before they touch it.
     */
    public void init() {
        LLog.e(TAG, "init");
        initToolbar();
    }

    /**
     * Makes the toolbar the action bar, with the Up button shown until a screen hides it.
     */
    protected void initToolbar() {
        LLog.e(TAG, "initToolbar");
        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Up goes back one screen, and from the first one leaves the activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        LLog.e(TAG, "onSupportNavigateUp");
        onBackPressed();
        return true;
    }

    /**
     * Replaces the fragment in the container
     *
     * @param fragment       Fragment
     * @param addToBackStack True if Back should return to the current fragment
     */
    public void showFragment(final Fragment fragment, boolean addToBackStack) {
        LLog.e(TAG, "showFragment");
        final String fragmentName = fragment.getClass().getSimpleName();
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, fragmentName)
                    .addToBackStack(fragmentName)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, fragmentName)
                    .commit();
        }
    }

    public void showProgressBar(final Boolean showProgress) {
        LLog.e(TAG, "showProgressBar");
        mProgressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    public void showHomeButton(final boolean show) {
        LLog.e(TAG, "showHomeButton");
        getSupportActionBar().setDisplayHomeAsUpEnabled(show);
    }

    /**
     * Shows the Up button with the given icon
     *
     * @param resId Drawable resource of the icon
     */
    public void setHomeIndicator(final int resId) {
        LLog.e(TAG, "setHomeIndicator");
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(resId);
    }
}
