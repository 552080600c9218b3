/*
 * Handles callbacks from the Baidu push SDK. A successful bind saves the channel id in shared
 * preferences. A pass-through message is shown as a system notification; on Android O and later, a
 * channel is first registered under a fixed id that the notification builder also uses. A tap on a
 * notification opens MainActivity, while unbind, arrival and the tag callbacks only log or do
 * nothing.
 */
package ch.privotix.privotix.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import ch.privotix.privotix.App;
import ch.privotix.privotix.R;
import ch.privotix.privotix.activities.MainActivity;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.debug.LLog;

import com.baidu.android.pushservice.PushMessageReceiver;

import java.util.List;

public class PushReceiver extends PushMessageReceiver {
    private static final String TAG = PushReceiver.class.getSimpleName();
    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        LLog.e(TAG, "onBind");
        LLog.e(TAG, "errorCode = " + errorCode + " channelid = " + channelId);
        // The channel id is stored only when binding succeeds (0), so a failed bind keeps the
        // earlier value.
        if (errorCode == 0) {
            SharedPreferencesHelper.setPushChannelId(channelId);
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        LLog.e(TAG, "onUnbind");
    }

    /**
     * The three tag callbacks are overridden with empty bodies, so tag results, including failed
     * tags, are dropped.
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    }

    // Shows the pass-through message text as a notification
    @Override
    public void onMessage(Context context, String message, String customContent) {
        LLog.e(TAG, "onMessage");
        // The channel is registered again on every message. Re-creating a channel that already
        // exists with the same id does not reset the settings the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // The builder must use the same channel id that createNotificationChannel registers, or
        // Android O and later will not show the notification. On older versions,
        // NotificationCompat ignores the id. Only message is shown; customContent is not used.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.TRANSPARENT)
                .setContentTitle("竞赛8")
                .setContentText(message)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is always 0, so each new message replaces the notification already
        // on screen instead of stacking another one.
        notificationManager.notify(0, notificationBuilder.build());

    }
    private static final String NOTIFICATION_CHANEL_ID = "notification_channel_id";
    private static final String NOTIFICATION_CHANEL_NAME = "JSB8";
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // The NotificationManager is taken from the App singleton rather than from the context
        // passed to onMessage, so that singleton must already exist when a message arrives.
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // If no NotificationManager is returned, the method exits without registering a channel.
        if (notificationManager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(
                NOTIFICATION_CHANEL_ID,
                NOTIFICATION_CHANEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent) {
        LLog.e(TAG, "onNotificationClicked");

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because the receiver's context is not an Activity. CLEAR_TOP means
        // that if MainActivity is already in the task, the activities above it are closed instead
        // of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContent) {
        LLog.e(TAG, "onNotificationArrived");
    }
}
