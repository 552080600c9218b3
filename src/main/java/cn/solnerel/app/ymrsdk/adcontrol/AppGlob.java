/*
 * Wraps an argument array in a Message with the given code and posts it to one shared
 * Handlermanger, created when the class loads.
 */
package cn.solnerel.app.ymrsdk.adcontrol;

import android.os.Handler;
import android.os.Message;

public class AppGlob {


    public static Handler handler = new Handlermanger();

    public static void sendHander(int what, Object s) {
        // The payload must be an Object[]; anything else throws ClassCastException here.
        Object[] obs = (Object[]) s;
        Message m = new Message();
        m.what = what;
        m.obj = obs;
        handler.sendMessage(m);
    }

}
