/*
 * Receives AppGlob's messages. For code 1121 it sends a report through DataSeruhua, using the
 * array's third element as the ad id and the second as the event type. It ignores 1122, 1123 and
 * every other code.
 */
package cn.solnerel.app.ymrsdk.adcontrol;

import android.os.Handler;
import android.os.Message;

import cn.solnerel.app.ymrsdk.services.DataSeruhua;

public class Handlermanger extends Handler {

    Handlermanger() {
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 1121: { // 上报广告事件
                Object[] obc = (Object[]) msg.obj;
                // Index 2 holds the id, which getView sends as null, and index 1 holds the type
                // "0" or "1".
                new DataSeruhua().notifyClickReq((String) obc[2], (String) obc[1]);
                break;
            }
            case 1122:
            case 1123:
                break;
            default:
                break;
        }
    }
}
