/*
 * Fetches the ad switch settings on a new thread and sends them to the caller's handler as message
 * 2, with the Optimize object under the "Optimize" key.
 */
package cn.solnerel.app.ymrsdk.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

import cn.solnerel.app.ymrsdk.Optimize;

/**
 * Fetches the ad switches (ad/switch) off the main thread; hands back message 2 with the "Optimize" extra.
 */
public class DataSergetly {
    private final String TAG = DataSergetly.class.getCanonicalName();

    public void getadswitch(final Handler han) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No own parameters, so the query holds only the ids stored by
                    // UrlEncrypt.init.
                    String body = UrlEncrypt.get("ad/switch", new HashMap<String, String>());
                    Optimize optimize = body == null ? null : new Gson().fromJson(body, Optimize.class);
                    // A non-200 reply gives a null body, and Gson gives null for an empty one.
                    // Either way the handler gets no message.
                    if (optimize == null) return;
                    Message m = han.obtainMessage(2);
                    Bundle data = new Bundle();
                    data.putSerializable("Optimize", optimize);
                    m.setData(data);
                    han.sendMessage(m);
                } catch (Exception e) {
                    // Network and parse failures are only logged, so the caller again gets no
                    // message.
                    Log.e(TAG, "getadswitch", e);
                }
            }
        }).start();
    }
}
