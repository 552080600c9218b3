/*
 * Launches the app from its launcher intent under Robolectric at 360×640 dp xhdpi, once without
 * and once with a saved token. It waits for the first screen to settle, prints that screen's
 * visible texts and saves it as a PNG. show and texts do the printing and drawing for both tests.
 */
package ch.privotix.privotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.privotix.privotix.activities.MainActivity;
import ch.privotix.privotix.activities.SignInActivity;
import ch.privotix.privotix.fragments.sigin.SelectLoginMethodFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: the launcher intent, against the backend stand-in. Each test prints the
 * texts of the screen it reaches and saves a picture of it in the build folder (README, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Before
    public void setUp() {
        // Prepares TestSupport's backend before each test, ahead of any launch.
        TestSupport.backend();
    }

    @Test
    public void withoutATokenTheLoginMethodScreenShows() throws Exception {
        Activity activity = TestSupport.launch().get();
        assertTrue(activity instanceof SignInActivity);
        // waitFor keeps checking until the sign-in fragment is in the container.
        TestSupport.waitFor(() -> ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof SelectLoginMethodFragment);
        show(activity, "sign-in");
    }

    @Test
    public void withATokenMainActivityShowsTheOnlineContests() throws Exception {
        // commit() writes synchronously, so the launched sign-in screen already sees the token and
        // user.
        App.getPreferences().edit().putString("pref_token", "token-1")
                .putString("pref_user", TestSupport.backend().member(1).toString()).commit();
        Activity signIn = TestSupport.launch().get();
        // Robolectric only records the started activity, so the test builds MainActivity itself
        // from that intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(signIn.isFinishing());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.oclf_contests_list);
        // Waits for the list to have an adapter with items before it looks for a contest text.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        TestSupport.waitFor(() -> texts(list).contains("Answer every question right, first, and win."));
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        // Runs main-looper tasks due within the next second, so loads and animations finish before
        // the snapshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + name + ": " + texts(root));
        // The decor view size follows @Config: 360×640 dp at xhdpi density 2 gives a 720×1280 px
        // bitmap, drawn with real pixels because of NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from the privotix.screens property, else "target".
        File file = new File(System.getProperty("privotix.screens", "target"), "screen-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Skips any view that isn't VISIBLE, together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Writes each non-empty text as "[text] ", walking the tree depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
