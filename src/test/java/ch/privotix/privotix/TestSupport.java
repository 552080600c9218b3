package ch.privotix.privotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import ch.privotix.privotix.activities.MainActivity;
import ch.privotix.privotix.utils.SharedPreferencesHelper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.ContestBackend;

/** Starts the backend stand-in once per test sandbox, launches the app and waits for replies. */
public final class TestSupport {
    private static ContestBackend backend;

    private TestSupport() {
    }

    /** The stand-in; the app's settings point at it before any request class is loaded. */
    public static synchronized ContestBackend backend() {
        if (backend == null) {
            backend = ContestBackend.start(0);
            System.setProperty("privotix.base_url", backend.baseUrl());
            System.setProperty("privotix.vod_url", backend.baseUrl());
            System.setProperty("solnerel.ad_url", backend.baseUrl());
        }
        return backend;
    }

    /** Stops the stand-in, as an unreachable server, and starts a new one on the same port. */
    public static synchronized void whileServerDown(Runnable body) {
        int port = backend().port();
        backend.stop();
        try {
            body.run();
        } finally {
            backend = ContestBackend.start(port);
        }
    }

    /**
     * A new default EventBus: activities that earlier tests left started stay registered on the
     * old one and would take the replies.
     */
    public static void freshBus() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * On a fresh bus, the activity the manifest's launcher intent names, created, started and resumed.
     * ButterKnife's click debouncer is static, so a click whose re-enabling post an earlier test never
     * ran would swallow this test's clicks: it starts enabled.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch() throws ReflectiveOperationException {
        freshBus();
        Field debounced = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounced.setAccessible(true);
        debounced.set(null, true);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The member's token and user stored, camera and storage granted, the app started through its
     * launcher: the MainActivity that sign-in opens, created, started and resumed.
     */
    public static ActivityController<MainActivity> openMain(String token, String userJson)
            throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        App.getPreferences().edit().putString("pref_token", token).putString("pref_user", userJson).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        launch();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, home).setup();
    }

    /** The channel id that the push service's bind at the app's start stored, once the main looper ran it. */
    public static String boundChannelId() {
        shadowOf(Looper.getMainLooper()).idle();
        String channelId = SharedPreferencesHelper.getPushChannelId();
        assertTrue(channelId != null && !channelId.isEmpty());
        return channelId;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
