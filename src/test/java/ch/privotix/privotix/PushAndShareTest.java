/*
 * Checks the manifest's push receiver and the two share paths on the main screen. Push tests send
 * broadcasts with the push service action prefix to the app's own package, idle the main looper so
 * the receiver runs, and then inspect the stored channel id, the posted notification or the
 * started activity. The share test signs in with a stored token, launches MainActivity and picks
 * targets from the MaterialDialog share list, first from the toolbar and then from the vote button
 * in the profile history.
 */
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

/** Push through the manifest's PushReceiver, sharing from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushAndShareTest {
    /**
     * RECEIVE, MESSAGE and notification.CLICK are appended to this prefix to form the broadcast
     * actions.
     */
    private static final String PUSH = "com.baidu.android.pushservice.action.";

    private final Application app = RuntimeEnvironment.getApplication();

    private void push(Intent intent) {
        // Setting the package keeps the broadcast within the app; idle() lets the receiver run
        // before the caller checks anything.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a "bind" result as the receiver gets it, with its error code and channel id.
     */
    private Intent bind(int errorCode, String channelId) {
        return new Intent(PUSH + "RECEIVE").putExtra("method", "bind")
                .putExtra("error_code", errorCode).putExtra("channel_id", channelId);
    }

    @Test
    public void appStartBindsAndTheBoundChannelIdIsSentByTheNextTokenUpdate() {
        final ContestBackend backend = TestSupport.backend();
        SharedPreferencesHelper.setToken("token-3");
        TestSupport.boundChannelId();
        // A successful bind (code 0) must store "channel-new", and the later bind with a non-zero
        // code must not overwrite it.
        push(bind(0, "channel-new"));
        push(bind(30607, "channel-failed"));

        // The stored channel id is sent as the member's push token; the backend must end up
        // holding "channel-new" for member 3.
        RequestsFactory.sendPushToken(SharedPreferencesHelper.getPushChannelId());
        TestSupport.waitFor(() -> backend.member(3).has("push_token")
                && "channel-new".equals(backend.member(3).get("push_token").getAsString()));
    }

    @Test
    public void messageIsNotifiedOnTheChannelAndItsClickOpensMain() {
        push(new Intent(PUSH + "MESSAGE").putExtra("message", "New contest"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message text becomes the content of the first posted notification, whose channel
        // must be registered with the manager.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New contest", shadowOf(notification).getContentText());
        assertEquals(notification.getChannelId(), manager.getNotificationChannel(notification.getChannelId()).getId());

        // A notification click must start MainActivity.
        push(new Intent(PUSH + "notification.CLICK").putExtra("title", "竞赛8"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the share target at the position in the latest share dialog; returns the intent it started. */
    private Intent choose(int position) {
        RecyclerView targets = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // Measure and layout give the RecyclerView bound holders; without them
        // findViewHolderForAdapterPosition returns null.
        targets.measure(0, 0);
        targets.layout(0, 0, 1000, 1000);
        targets.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void toolbarAndVoteFriendsShareTitleAndLink() throws Exception {
        TestSupport.backend();
        SharedPreferencesHelper.setToken("token-1");
        // Camera and storage are granted beforehand so the launcher opens without permission
        // requests.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestSupport.launch();
        // With token-1 stored the launcher starts MainActivity, and that started intent is set up
        // here as the screen under test.
        final Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        String title = main.getString(R.string.app_name);

        shadowOf(main).clickMenuItem(R.id.menu_item_share);
        Intent share = choose(0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The toolbar's first target sends directly to the com.tencent.mm package, with the app
        // name and the link in the text.
        assertEquals("com.tencent.mm", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(title) && text.contains("http://app.example"));

        main.findViewById(R.id.bbn_item_profile).performClick();
        // The profile tab loads its contest history over the network, so the wait lasts until the
        // list exists and has rows.
        TestSupport.waitFor(() -> main.findViewById(R.id.pmf_contests_list) != null
                && ((RecyclerView) main.findViewById(R.id.pmf_contests_list)).getAdapter().getItemCount() > 0);
        RecyclerView history = main.findViewById(R.id.pmf_contests_list);
        history.measure(0, 0);
        history.layout(0, 0, 1000, 3000);
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_child_profile_vote_btn).performClick();
        // Position 3 is expected to wrap the share in an ACTION_CHOOSER, so the title and link are
        // checked on the inner EXTRA_INTENT.
        Intent chooser = choose(3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title, inner.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example"));
    }
}
