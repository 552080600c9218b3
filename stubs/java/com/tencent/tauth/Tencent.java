/*
 * Stand-in for Tencent's QQ connect SDK (com.tencent.tauth, not served by any registry): login
 * starts QQ's login screen for a result from the calling fragment. That screen answers with an
 * intent whose "key_response" extra is JSON holding "access_token" and "openid"; the fragment's
 * onActivityResult reads it.
 */
package com.tencent.tauth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class Tencent {
    /** Action of the intent that opens QQ's login screen. */
    public static final String ACTION_LOGIN = "com.tencent.connect.action.LOGIN";
    /** Request code of the login, as the fragment's onActivityResult receives it. */
    public static final int REQUEST_LOGIN = 11101;
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The stand-in stores no session: the login's answer goes to the fragment and is not handed
     * back here, so each login starts QQ's screen again.
     */
    public boolean isSessionValid() {
        return false;
    }

    /**
     * Opens QQ's login screen for a result from the fragment. When no app handles it, the
     * listener's onError hears so.
     *
     * @param scope Permissions asked for, such as "get_user_info"
     * @return 0 when the screen was started, -1 otherwise
     */
    public int login(Fragment fragment, String scope, IUiListener listener) {
        final Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("client_id", mAppId);
        intent.putExtra("scope", scope);
        try {
            fragment.startActivityForResult(intent, REQUEST_LOGIN);
            return 0;
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
            }
            return -1;
        }
    }
}
