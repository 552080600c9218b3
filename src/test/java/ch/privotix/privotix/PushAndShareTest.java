package ch.privotix.privotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ch.privotix.privotix.activities.MainActivity;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.utils.SharedPreferencesHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.ContestBackend;

/** J27 push through the manifest's PushReceiver, J28 sharing from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushAndShareTest {
    private static final String PUSH = "com.baidu.android.pushservice.action.";

    private final Application app = RuntimeEnvironment.getApplication();

    private void push(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent bind(int errorCode, String channelId) {
        return new Intent(PUSH + "RECEIVE").putExtra("method", "bind")
                .putExtra("error_code", errorCode).putExtra("channel_id", channelId);
    }

    @Test
    public void boundChannelIdIsSentByTheNextTokenUpdate() {
        final ContestBackend backend = TestSupport.backend();
        SharedPreferencesHelper.setToken("token-3");
        push(bind(0, "channel-new"));
        push(bind(30607, "channel-failed"));

        RequestsFactory.sendPushToken(SharedPreferencesHelper.getPushChannelId());
        TestSupport.waitFor(() -> "channel-new".equals(backend.member(3).get("push_token").getAsString()));
    }

    @Test
    public void messageIsNotifiedOnTheChannelAndItsClickOpensMain() {
        push(new Intent(PUSH + "MESSAGE").putExtra("message", "New contest"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New contest", shadowOf(notification).getContentText());
        assertEquals(notification.getChannelId(), manager.getNotificationChannel(notification.getChannelId()).getId());

        push(new Intent(PUSH + "notification.CLICK").putExtra("title", "竞赛8"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolbarShareHandsTitleAndLinkToTheChosenApp() throws Exception {
        TestSupport.backend();
        SharedPreferencesHelper.setToken("token-1");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestSupport.launch();
        Intent home = shadowOf(app).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();

        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_item_share));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView targets = dialog.getRecyclerView();
        targets.measure(0, 0);
        targets.layout(0, 0, 1000, 1000);
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(main.getString(R.string.app_name)) && text.contains("http://app.example"));
    }
}
