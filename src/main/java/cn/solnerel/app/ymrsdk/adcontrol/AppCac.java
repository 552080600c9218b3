/*
 * Prepares the SDK for an app key. init reads the phone IMSI and IMEI and passes them, with the
 * key and the device product and model, to UrlEncrypt before requesting the ad switches. When the
 * reply arrives on the handler, its Optimize values are copied into a static map and passed to Ly,
 * where getly reads them later.
 */
package cn.solnerel.app.ymrsdk.adcontrol;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.solnerel.app.ymrsdk.Ly;
import cn.solnerel.app.ymrsdk.Optimize;
import cn.solnerel.app.ymrsdk.services.DataSergetly;
import cn.solnerel.app.ymrsdk.services.PhoneManager;
import cn.solnerel.app.ymrsdk.services.UrlEncrypt;

import java.util.HashMap;
import java.util.Map;

public class AppCac {
    private final String TAG = AppCac.class.getCanonicalName();
    private static AppCac instance;
    private static Map<String, String> swit = new HashMap<String, String>();

    /**
     * Private, so the only instance is the one getInstance creates on its first call.
     */
    private AppCac() {

    }

    public static AppCac getInstance() {
        if (instance == null) {
            instance = new AppCac();
        }
        return instance;
    }

    public void init(Context context, String key) {
        String imsi = PhoneManager.getPhoneIMSI(context);
        String imei = PhoneManager.getPhoneIMEI(context);
        // UrlEncrypt is set up before setSwitch sends its request.
        UrlEncrypt.init(key, imsi, Build.PRODUCT, imei, Build.MODEL);
        setSwitch();
    }

    public void setSwitch() {
        // Created on the thread that calls init, which therefore needs a Looper.
        Handler han = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only a reply with what == 2 carries switches; all other messages are ignored.
                if (msg.what == 2) {
                    Optimize optimize = (Optimize) msg.getData().getSerializable("Optimize");
                    // A null value from Optimize is stored as null, and getly then returns false
                    // for that type.
                    swit.put("banne", optimize.getBanne());
                    swit.put("msimg", optimize.getMsimg());
                    swit.put("mbimg", optimize.getMbimg());
                    swit.put("video", optimize.getVideo());
                    swit.put("fulls", optimize.getFulls());
                    swit.put("renve", optimize.getRenve());
                    // All six keys are written on each reply, so every reply overwrites all six
                    // values in Ly.
                    Ly.getInstance().getAdData(swit);
                }
            }
        };
        new DataSergetly().getadswitch(han);
    }
}
