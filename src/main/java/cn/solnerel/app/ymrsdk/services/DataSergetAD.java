package cn.solnerel.app.ymrsdk.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;

import cn.solnerel.app.ymrsdk.Params;

/**
 * Fetches the ad for map's "type" (ad/data) off the main thread; hands back message 1 with the "params" extra.
 * Nothing comes back when the server has no ad of that type.
 */
public class DataSergetAD {
    private final String TAG = DataSergetAD.class.getCanonicalName();

    public void getAdData(final Map<String, String> map, final Handler han) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = UrlEncrypt.get("ad/data", map);
                    Params params = body == null ? null : new Gson().fromJson(body, Params.class);
                    if (params == null) return;
                    Message m = han.obtainMessage(1);
                    Bundle data = new Bundle();
                    data.putSerializable("params", params);
                    m.setData(data);
                    han.sendMessage(m);
                } catch (Exception e) {
                    Log.e(TAG, "getAdData", e);
                }
            }
        }).start();
    }
}
