package cn.solnerel.app.ymrsdk.services;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an ad event (ad/event) off the main thread: type "0" a show, "1" a click; id may be null.
 */
public class DataSeruhua {
    private final String TAG = DataSeruhua.class.getCanonicalName();

    public void notifyClickReq(String id, String type) {
        final Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UrlEncrypt.get("ad/event", map);
                } catch (Exception e) {
                    Log.e(TAG, "notifyClickReq", e);
                }
            }
        }).start();
    }
}
