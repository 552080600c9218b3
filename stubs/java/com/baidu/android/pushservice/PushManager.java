/*
 * Stand-in for Baidu push's PushManager (the SDK is not served by any registry). startWork does
 * the push service's part plainly: it binds this app at once and answers with the bind callback
 * (error code 0 and a channel id made for this app and key), broadcast to the app's own receiver
 * as PushMessageReceiver.onReceive takes it.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public final class PushManager {
    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        String channelId = String.valueOf((context.getPackageName() + "/" + apiKey).hashCode() & Integer.MAX_VALUE);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND)
                .putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey)
                .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId));
    }
}
