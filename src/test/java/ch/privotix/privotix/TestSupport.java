package ch.privotix.privotix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

    /** On a fresh bus, the activity the manifest's launcher intent names, created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        freshBus();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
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
