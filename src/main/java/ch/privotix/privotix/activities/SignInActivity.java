/*
 * Runs the sign-in flow. On init it asks for camera and then storage permission on API 23 and up,
 * and reads the stored token to choose between the login-method screen and MainActivity. After
 * that, navigation comes from EventBus MessageEvents posted while the flow is under way. Each
 * message swaps in the matching fragment through BaseActivity's showFragment or toggles the
 * progress bar. The toolbar field mToolbar, inherited from BaseActivity, is shown or hidden as the
 * screens change. The permission requests and the token routing run one after the other in init,
 * so the first screen is chosen without waiting for the permission answers.
 */
package ch.privotix.privotix.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import ch.privotix.privotix.App;
import ch.privotix.privotix.fragments.sigin.CreateAccountFragment;
import ch.privotix.privotix.fragments.sigin.CreateProfileFagment;
import ch.privotix.privotix.fragments.sigin.PrivacyPolicyFragment;
import ch.privotix.privotix.fragments.sigin.SelectLoginMethodFragment;
import ch.privotix.privotix.fragments.sigin.VerificationCodeFragment;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.debug.LLog;

import org.greenrobot.eventbus.Subscribe;

public class SignInActivity extends BaseActivity {
	private final static String TAG = SignInActivity.class.getSimpleName();

	/**
	 * Camera (REQUEST_CAMERA) is asked first; once it is granted, storage (REQUEST_READ) is asked, so
	 * only one dialog shows at a time. An empty grantResults, as when the request is cancelled,
	 * counts as denied.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		LLog.e(TAG, "onRequestPermissionsResult");
		switch (requestCode) {
			case Consts.REQUEST_CAMERA: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					LLog.e(TAG, "onRequestPermissionsResult. OK");
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						LLog.e(TAG, "onCreate. No permission");
						requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Consts.REQUEST_READ);
					}
				}
				break;
			}
			case Consts.REQUEST_READ: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					LLog.e(TAG, "onRequestPermissionsResult. OK");
				}
				break;
			}
		}
	}

	@Override
	public void init() {
		LLog.e(TAG, "init");
		super.init();

		// Runtime permission dialogs exist only from API 23 (M), which is why
		// checkPermissionCameraAndReadStorage carries @RequiresApi and is guarded here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermissionCameraAndReadStorage();
		}

		// check if user has account
		// A missing or empty token sends the user to login selection. Any non-empty token goes
		// straight to the main screen without being checked here.
		String token = App.getPreferences().getString("pref_token", "");
		if (token.equalsIgnoreCase("")) {
			showSelectLoginMethodScreen();
		} else {
			showHomeScreen();
		}
	}

	/**
	 * Storage is requested here only when camera is already granted. Otherwise the REQUEST_CAMERA
	 * callback asks for it after camera is granted.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void checkPermissionCameraAndReadStorage() {
		LLog.e(TAG, "checkPermissionCameraAndReadStorage");
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// request permission
			requestPermissions(new String[]{Manifest.permission.CAMERA}, Consts.REQUEST_CAMERA);
		} else {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				LLog.e(TAG, "onCreate. No permission");
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Consts.REQUEST_READ);
			}
		}
	}

	/**
	 * Public so other code can hide the toolbar. Only showPoliticsScreen and
	 * showCreateAccountScreen make it visible again.
	 */
	public void hideToolbar() {
		mToolbar.setVisibility(View.GONE);
	}

	/**
	 * Sets the toolbar visible before the fragment is shown, in case hideToolbar was called
	 * earlier.
	 */
	public void showPoliticsScreen() {
		LLog.e(TAG, "showPoliticsScreen");
		mToolbar.setVisibility(View.VISIBLE);
		showFragment(new PrivacyPolicyFragment(), true);
	}

	private void showCreateAccountScreen() {
		LLog.e(TAG, "showCreateAccountScreen");
		mToolbar.setVisibility(View.VISIBLE);
		showHomeButton(false);
		showFragment(new CreateAccountFragment(), true);
	}

	/**
	 * Passes false to showFragment, as showCreateProfileScreen does, while the create-account,
	 * verification and privacy screens pass true.
	 */
	private void showSelectLoginMethodScreen() {
		LLog.e(TAG, "showSelectLoginMethodScreen");
		showHomeButton(false);
		showFragment(new SelectLoginMethodFragment(), false);
	}

	/**
	 * The phone travels as the fragment argument "key_phone". VerificationCodeFragment must read
	 * that same key.
	 */
	private void showVerificationCodeScreen(String phone) {
		LLog.e(TAG, "showVerificationCodeScreen");
		Bundle bundle = new Bundle();
		bundle.putString("key_phone", phone);
		VerificationCodeFragment verificationCodeFragment = new VerificationCodeFragment();
		verificationCodeFragment.setArguments(bundle);
		showFragment(verificationCodeFragment, true);
	}

	private void showCreateProfileScreen() {
		LLog.e(TAG, "showCreateProfileScreen");
		showFragment(new CreateProfileFagment(), false);
	}

	/**
	 * finish() closes this activity after MainActivity starts, so Back from the main screen does
	 * not return to sign-in.
	 */
	private void showHomeScreen() {
		LLog.e(TAG, "showHomeScreen");
		Intent intent = new Intent(SignInActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * EventBus calls this for each posted MessageEvent. The payload in event.link is cast by
	 * message type: a String phone for SHOW_VERIFIATION_CODE_SCREEN and a Boolean for
	 * SHOW_PROGRESSBAR. A payload of another type throws ClassCastException here.
	 */
	@Subscribe
	public void onMessageEvent(MessageEvent event) {
		LLog.e(TAG, "onMessageEvent");
		switch (event.message) {
			case SHOW_VERIFIATION_CODE_SCREEN:
				showVerificationCodeScreen((String) event.link);
				break;
			case SHOW_CREATE_PROFILE_SCREEN:
				showCreateProfileScreen();
				break;
			case SHOW_HOME_SCREEN:
				showHomeScreen();
				break;
			case SHOW_PROGRESSBAR:
				showProgressBar((Boolean) event.link);
				break;
			case SHOW_CREATE_ACCOUNT_SCREEN:
				showCreateAccountScreen();
				break;
			// Messages not listed above, such as CATEGORY_SELECTED, are ignored by this activity.
			default:
				break;
		}
	}
}
