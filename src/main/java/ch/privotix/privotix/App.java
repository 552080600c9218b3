package ch.privotix.privotix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.solnerel.app.ymrsdk.SolnerelAd;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

/**
 * The application. It holds the one SharedPreferences file that the token, the user, the phone,
 * the first-run flag and the push channel id are kept in.
 */
public class App extends Application {
    private static App sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        SolnerelAd.getInstance().setAppKey(this, "SOLNEREL_APP_KEY_PLACEHOLDER");
        PushManager.startWork(this, PushConstants.LOGIN_TYPE_API_KEY, "BAIDU_PUSH_API_KEY_PLACEHOLDER");
    }

    public static App getInstance() {
        return sInstance;
    }

    public static SharedPreferences getPreferences() {
        return sInstance.getSharedPreferences(sInstance.getPackageName(), Context.MODE_PRIVATE);
    }
}
