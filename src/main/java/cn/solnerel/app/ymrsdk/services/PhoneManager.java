package cn.solnerel.app.ymrsdk.services;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the phone's ids for the ad requests. Gives "" when the phone gives none or the app may not read them.
 */
public class PhoneManager {

    public static String getPhoneIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getPhoneIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
