package cn.solnerel.app.ymrsdk;

import static ch.privotix.privotix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.privotix.privotix.App;
import ch.privotix.privotix.R;
import ch.privotix.privotix.TestSupport;
import ch.privotix.privotix.activities.MainActivity;
import cn.solnerel.app.ymrsdk.fragments.BannerFragment;
import cn.solnerel.app.ymrsdk.fragments.CenterFragment;
import cn.solnerel.app.ymrsdk.fragments.EmbedFragment;
import cn.solnerel.app.ymrsdk.fragments.FullFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.ContestBackend;

/** The ad SDK against the backend stand-in's ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private static ContestBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = TestSupport.backend();
    }

    @Test
    public void switchesFromTheServerDecideWhichTypesAreOn() {
        Map<String, String> none = new HashMap<>();
        // All six switches are cleared with null first, so any true value read afterwards can only
        // come from the server's reply.
        for (String key : new String[]{"banne", "msimg", "mbimg", "video", "fulls", "renve"}) none.put(key, null);
        Ly.getInstance().getAdData(none);
        SolnerelAd.getInstance().setAppKey(RuntimeEnvironment.getApplication(), "test-key");
        // BANNER turning on marks the server's switches as arrived; that reply turns FULL_SCREEN
        // on as well and leaves MESSAGE_BIG_IMG and VIDEO off.
        waitFor(() -> Ly.getInstance().getly(ADTyp.BANNER));
        assertTrue(Ly.getInstance().getly(ADTyp.FULL_SCREEN));
        assertFalse(Ly.getInstance().getly(ADTyp.MESSAGE_BIG_IMG));
        assertFalse(Ly.getInstance().getly(ADTyp.VIDEO));
    }

    @Test
    public void onlyAnExactLSwitchesATypeOn() {
        // Only the exact "L" turns a type on; the lower case "l", the doubled "LL", null and "on"
        // all read as off.
        Map<String, String> flags = new HashMap<>();
        flags.put("banne", "L");
        flags.put("msimg", "l");
        flags.put("mbimg", "LL");
        flags.put("fulls", null);
        flags.put("renve", "on");
        Ly.getInstance().getAdData(flags);
        assertTrue(Ly.getInstance().getly(ADTyp.BANNER));
        assertFalse(Ly.getInstance().getly(ADTyp.MESSAGE_SMALL_IMG));
        assertFalse(Ly.getInstance().getly(ADTyp.MESSAGE_BIG_IMG));
        assertFalse(Ly.getInstance().getly(ADTyp.FULL_SCREEN));
        assertFalse(Ly.getInstance().getly(ADTyp.hongbaoAd));
        assertFalse(Ly.getInstance().getly(ADTyp.MESSAGE_IMGS));
    }

    @Test
    public void eachOpenViewTypeShowsItsFragmentWithTheServedAdAndReportsShowAndTap() {
        // Parallel arrays: the type at index i must open the fragment class at index i.
        int[] types = {ADTyp.BANNER, ADTyp.MESSAGE_SMALL_IMG, ADTyp.MESSAGE_BIG_IMG, ADTyp.FULL_SCREEN};
        Class<?>[] fragments = {BannerFragment.class, EmbedFragment.class, CenterFragment.class, FullFragment.class};
        for (int i = 0; i < types.length; i++) {
            // A new plain Activity for each type, so the lookup for tag "1" only sees this type's
            // fragment.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            SolnerelAd.getInstance().getOpenView(activity, 0, types[i], true);
            waitFor(() -> activity.getFragmentManager().findFragmentByTag("1") != null);
            Fragment fragment = activity.getFragmentManager().findFragmentByTag("1");
            assertEquals(fragments[i], fragment.getClass());
            // The fragment's "params" argument holds the served ad, whose id is the key for both
            // reports.
            Params ad = (Params) fragment.getArguments().getSerializable("params");
            // The show report "0" has to arrive without any user action.
            waitFor(() -> reported(ad.getAdid(), "0"));

            TextView text = findText(fragment.getView(), ad.getAdwork());
            assertTrue(text.isShown());
            // The ad's view must fill the full width of its parent.
            assertEquals(((View) fragment.getView().getParent()).getWidth(), fragment.getView().getWidth());
            text.performClick();
            waitFor(() -> reported(ad.getAdid(), "1"));
            // A tap opens the ad link through an ACTION_VIEW intent, which Robolectric records
            // instead of starting.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(ad.getAdlink(), opened.getDataString());
        }
    }

    @Test
    public void anAdReplyAfterTheUserLeftOrRotatedDoesNotCrash() throws Exception {
        ActivityController<Activity> rotated = Robolectric.buildActivity(Activity.class).setup();
        SolnerelAd.getInstance().getOpenView(rotated.get(), 0, ADTyp.FULL_SCREEN, true);
        // Destroyed before the reply can arrive, as in a rotation; the second activity below is
        // only stopped, as when the user leaves.
        rotated.pause().stop().destroy();
        ActivityController<Activity> left = Robolectric.buildActivity(Activity.class).setup();
        SolnerelAd.getInstance().getOpenView(left.get(), 0, ADTyp.FULL_SCREEN, true);
        left.pause().stop();
        // The stopped activity gaining its fragment shows that its reply was handled; the sleep
        // and idle then give the reply for the destroyed activity time to run.
        waitFor(() -> left.get().getFragmentManager().findFragmentByTag("1") != null);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The destroyed activity must not gain the fragment, and the late reply must run without
        // throwing.
        assertTrue(rotated.get().getFragmentManager().findFragmentByTag("1") == null);
    }

    @Test
    public void tapOnTheOnlineListBannerReportsAClick() throws Exception {
        App.getPreferences().edit().putBoolean("pref_first", false).commit();
        int before = clicks();
        MainActivity activity = TestSupport.openMain("token-1", backend.member(1).toString()).get();
        // Loading the list's banner reports once (SolnerelAd.getView), the tap once more.
        waitFor(() -> clicks() == before + 1);
        android.support.v4.app.Fragment list =
                activity.getSupportFragmentManager().findFragmentByTag("OnlineContestListFragment");
        ViewGroup banner = list.getView().findViewById(R.id.item_adview_banner);
        // Taps the last child added to the banner container.
        banner.getChildAt(banner.getChildCount() - 1).performClick();
        waitFor(() -> clicks() == before + 2);
    }

    /**
     * Checks both id and type, since the same ad id receives a "0" report and later a "1" report.
     */
    private static boolean reported(String id, String type) {
        for (Map<String, String> event : backend.adEvents()) {
            if (id.equals(event.get("id")) && type.equals(event.get("type"))) return true;
        }
        return false;
    }

    /**
     * Counts tap reports for any ad id, so callers compare against a baseline taken before the
     * action.
     */
    private static int clicks() {
        int n = 0;
        List<Map<String, String>> events = backend.adEvents();
        for (Map<String, String> event : events) if ("1".equals(event.get("type"))) n++;
        return n;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or null
     * when no view in the tree matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
