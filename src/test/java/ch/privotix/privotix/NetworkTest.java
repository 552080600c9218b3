/*
 * Checks how the network layer reports each outcome of a request on the default EventBus. A
 * Recorder subscribed there collects every MessageEvent posted during a test. Each test stores a
 * token, fires a RequestsFactory call, waits until the expected Messages value has been recorded,
 * then checks which other messages did or did not arrive. setUp prepares the backend and bus
 * before registering the Recorder, and tearDown unregisters it so later tests post nothing into
 * it.
 */
package ch.privotix.privotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiMethods.makeRequest's branches as RequestsFactory uses them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    public static class Recorder {
        /**
         * A list that can be added to from one thread while another iterates it, since the
         * subscriber may run on a thread other than the test's; it keeps posting order, so index 0
         * is the first event received.
         */
        final List<MessageEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            events.add(event);
        }

        /**
         * Scans every recorded event and compares messages with ==; with no events recorded it
         * gives false.
         */
        boolean has(Messages message) {
            for (MessageEvent event : events) {
                if (event.message == message) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.freshBus();
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
    }

    @Test
    public void aReplyPostsTheRequestsMessageWithItsBody() throws Exception {
        SharedPreferencesHelper.setToken("token-1");
        RequestsFactory.requestGetCategories();
        TestSupport.waitFor(() -> recorder.has(Messages.RESPONSE_CATEGORIES));
        // Index 0 assumes the categories reply is the first event this test records.
        MessageEvent event = recorder.events.get(0);
        assertEquals(Messages.RESPONSE_CATEGORIES, event.message);
        // link carries the raw ResponseBody posted with the message; it is read here to check the
        // JSON holds an id field.
        assertTrue(((ResponseBody) event.link).string().contains("\"id\""));
    }

    @Test
    public void anUnknownTokenAsksForSignInAgain() {
        SharedPreferencesHelper.setToken("no-such-token");
        RequestsFactory.requestGetCategories();
        TestSupport.waitFor(() -> recorder.has(Messages.RE_AUTH_LOGIN_ACTIVITY));
        // A rejected token is expected to post both the sign-in prompt and the generic server
        // error.
        assertTrue(recorder.has(Messages.RESPONSE_SERVER_ERROR));
    }

    @Test
    public void anErrorStatusAndAnUnreachableServerPostServerError() {
        SharedPreferencesHelper.setToken("token-1");
        RequestsFactory.requestGetRatingList("x", "all");
        TestSupport.waitFor(() -> recorder.has(Messages.RESPONSE_SERVER_ERROR));
        // An error status must post only the error: neither the success message nor a sign-in
        // prompt.
        assertTrue(!recorder.has(Messages.RESPONSE_GET_RATING) && !recorder.has(Messages.RE_AUTH_LOGIN_ACTIVITY));

        // Cleared so the second wait cannot succeed on the error left by the first half.
        recorder.events.clear();
        TestSupport.whileServerDown(() -> {
            RequestsFactory.requestGetCategories();
            TestSupport.waitFor(() -> recorder.has(Messages.RESPONSE_SERVER_ERROR));
        });
        assertTrue(!recorder.has(Messages.RESPONSE_CATEGORIES));
    }
}
