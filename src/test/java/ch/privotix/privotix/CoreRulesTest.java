/*
 * Checks core rules with the app's preferences under Robolectric: contest progress as a share of
 * elapsed time, how the token and the first-run flag are stored, bitmap sample size, and the
 * scroll threshold of HidingScrollListener.
 */
package ch.privotix.privotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;

import ch.privotix.privotix.model.Contest;
import ch.privotix.privotix.utils.HidingScrollListener;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on in the core layer, with App from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void progressIsTheShareOfTimePassed() {
        Contest contest = new Contest();
        String pattern = "yyyy-MM-dd HH:mm:ss";
        DateTime now = new DateTime();
        contest.setStartTime(now.minusHours(5).toString(pattern));
        contest.setEndTime(now.plusHours(5).toString(pattern));
        // The start was 5 h ago and the end is 5 h ahead, so 5 of 10 hours have passed, which is
        // 50.
        assertEquals(50, contest.getProgress());
        contest.setEndTime(now.minusHours(1).toString(pattern));
        // With the end moved into the past, progress goes above 100, so it isn't capped.
        assertTrue(contest.getProgress() > 100);
    }

    @Test
    public void tokenAndFirstRunFlagLiveInTheAppsPreferences() {
        // With no stored token the result is the bare "Bearer " prefix.
        assertEquals("Bearer ", SharedPreferencesHelper.getToken());
        SharedPreferencesHelper.setToken("abc");
        assertEquals("Bearer abc", SharedPreferencesHelper.getToken());
        // Only the raw token is stored under pref_token, without the prefix.
        assertEquals("abc", App.getPreferences().getString("pref_token", ""));

        // Fresh preferences count as a first run until setIsFirst is called.
        assertTrue(SharedPreferencesHelper.getIsFirst());
        SharedPreferencesHelper.setIsFirst();
        assertFalse(SharedPreferencesHelper.getIsFirst());
    }

    @Test
    public void sampleSizeHalvesUntilTheImageFits() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // A sample size of 8 decodes 4000×3000 to 500×375, still at least 300 each way, while 16
        // would give 250×187.
        assertEquals(8, Utils.calculateInSampleSize(options, 300, 300));
        // At the requested full size no scaling is needed, so the result is 1.
        assertEquals(1, Utils.calculateInSampleSize(options, 4000, 3000));
    }

    @Test
    public void scrollHidesPastTwentyPixelsAndShowsOnTheWayBack() {
        final List<String> calls = new ArrayList<>();
        HidingScrollListener listener = new HidingScrollListener() {
            @Override
            public void onHide() {
                calls.add("hide");
            }

            @Override
            public void onShow() {
                calls.add("show");
            }
        };
        // A null view is enough here, since the listener only reacts to the dy values.
        RecyclerView view = null;
        // A total of 20 px isn't past the threshold, so nothing is called yet.
        listener.onScrolled(view, 0, 20);
        listener.onScrolled(view, 0, 0);
        assertTrue(calls.isEmpty());
        // One more pixel brings the total to 21, past twenty, which hides.
        listener.onScrolled(view, 0, 1);
        listener.onScrolled(view, 0, 0);
        assertEquals("[hide]", calls.toString());
        // Scrolling back 21 px triggers show.
        listener.onScrolled(view, 0, -21);
        listener.onScrolled(view, 0, 0);
        assertEquals("[hide, show]", calls.toString());
    }
}
