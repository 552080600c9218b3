/*
 * Robolectric tests for the main screen, plus the static helpers that MainScreenProfileTest
 * imports. start() opens MainActivity through TestSupport.openMain and keeps its
 * ActivityController in the static controller field, which the @After method pauses, stops and
 * clears. call() queries the backend directly with member 1's token to get expected values.
 * await() advances the main looper in 20 ms steps, so posted work and timers run. The tests cover
 * first-start dialogs, tab switching, the online and offline lists with promo rows and the winners
 * ticker, reloads after pause and resume, banner and image clicks, and messages posted on
 * EventBus.
 */
package ch.privotix.privotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import ch.privotix.privotix.activities.MainActivity;
import ch.privotix.privotix.fragments.OfflineContestListForCategoryFragment;
import ch.privotix.privotix.fragments.OfflineContestListFragment;
import ch.privotix.privotix.fragments.OnlineContestListFragment;
import ch.privotix.privotix.fragments.RatingFragment;
import ch.privotix.privotix.fragments.profile.ProfileMainFragment;
import ch.privotix.privotix.model.Promo;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.backend.ContestBackend;

/** The main screen as the app opens it for a stored token. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static {
        // Called once at class load, so the backend is there before any test, including the shared
        // helpers used by MainScreenProfileTest.
        TestSupport.backend();
    }

    /**
     * Controller of the activity the current test started, or null once pause() has cleaned up. It
     * is static so both test classes' helpers and cleanups share it, and it holds only one
     * activity at a time.
     */
    static ActivityController<MainActivity> controller;

    // region Helpers shared with MainScreenProfileTest

    /** Stores the token and user, starts the launcher and the MainActivity it opens. */
    static MainActivity start(String token, String userJson) throws Exception {
        // This overwrites any earlier controller. That is why tests that start a second activity
        // call pause() first, since otherwise the earlier activity is never stopped.
        controller = TestSupport.openMain(token, userJson);
        return controller.get();
    }

    static MainActivity start(int member) throws Exception {
        // Member n signs in as "token-n" with its backend record as the stored user, e.g. start(2)
        // uses "token-2".
        return start("token-" + member, TestSupport.backend().member(member).toString());
    }

    /** A member made by phone sign-up on the stand-in (data with its api_token), for tests that change it. */
    static JsonObject newMember() throws IOException {
        // The remainder of nanoTime changes from call to call, so repeated sign-ups in one run get
        // different numbers. It is not zero-padded, so the number's length can vary.
        String phone = "1390" + System.nanoTime() % 10000000;
        call("api/register", "{\"phone\":\"" + phone + "\"}");
        // Reads the SMS code the backend generated for this phone, which the checkSmsCode request
        // below needs.
        String code = TestSupport.backend().smsCode(phone);
        // The data object of the reply holds the new member's id and api_token, which the tests
        // pass to start and to member().
        return call("api/checkSmsCode", "{\"phone\":\"" + phone + "\",\"smsCode\":\"" + code + "\"}").getAsJsonObject("data");
    }

    /** The stand-in's reply to a GET (body null) or POST with member 1's token. */
    static JsonObject call(String path, String body) throws IOException {
        // Every request carries member 1's token. A non-null body turns the request into a JSON
        // POST, otherwise it stays a GET.
        Request.Builder request = new Request.Builder().url(TestSupport.backend().baseUrl() + path)
                .header("Authorization", "Bearer token-1");
        if (body != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), body));
        }
        // try-with-resources closes the response. A reply that is not a JSON object throws at
        // getAsJsonObject.
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper, frames included, until the condition holds. */
    static void await(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            // idleFor moves the looper clock forward 20 ms on each check, so delayed runnables
            // such as the winners ticker's turns come due. TestSupport.waitFor repeats the check
            // until the condition returns true.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    static Fragment shown(MainActivity main) {
        // Idling first lets pending fragment transactions commit, so the fragment found in
        // contentContainer is the current one.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    static void tab(MainActivity main, int itemId) {
        main.findViewById(itemId).performClick();
        // Idles so the fragment switch that the bottom-bar click starts has committed before the
        // caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean progressShown(MainActivity main) {
        return main.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE;
    }

    static boolean logged(String tag, String message) {
        // Requires an exact message match, unlike the contains check on RequestsFactory queries in
        // the rating test.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    /** The laid-out view of the list row. */
    static View row(RecyclerView list, int position) {
        // If the position still has no holder after layout, the .itemView access throws
        // NullPointerException.
        return OfflineContestTest.laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lays the list out half a row high and scrolls it to its end and back: whether the first row
     * then shows in one of the views made before, as a recycled row does.
     */
    static boolean reusesRows(RecyclerView list) {
        // First records the view of every row while the list is at full size.
        Set<View> made = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) made.add(row(list, i));
        // The viewport becomes half a row high, e.g. a 200 px row gives 100 px, at a fixed 720 px
        // width. The rest of the rows then lie outside it.
        int height = row(list, 0).getHeight() / 2;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
        // 10000 px down and back reaches both ends of lists shorter than that. Rows scrolled out
        // go to the recycler and can come back for position 0.
        list.scrollBy(0, 10000);
        list.scrollBy(0, -10000);
        // A row view inflated after the shrink is not in made and gives false.
        return made.contains(list.findViewHolderForAdapterPosition(0).itemView);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String switcherText(View view, int id) {
        return ((TextView) ((TextSwitcher) view.findViewById(id)).getCurrentView()).getText().toString();
    }

    static <T extends Dialog> T latest(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is of the asked type and still showing. The dialog's
        // toString serves as the failure message.
        assertTrue(String.valueOf(dialog), type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    static Promo promo(int index) throws IOException {
        // Gson maps the indexed item of the backend's promo list onto Promo, the same model the
        // app posts with BANNER_CLICK.
        return new Gson().fromJson(call("api/promo", null).getAsJsonArray("data").get(index), Promo.class);
    }

    @After
    public void pause() {
        // stops the winners tickers' timers
        if (controller != null) {
            // Runs pending looper work before pausing. Pausing and stopping the activity also
            // stops the winners tickers' timers before the next test.
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop();
            controller = null;
        }
    }

    // endregion

    @Test
    public void firstStartShowsOnlineTabFaqAndUpdateDialog() throws Exception {
        MainActivity main = start(1);
        assertTrue(shown(main) instanceof OnlineContestListFragment);
        assertFalse(SharedPreferencesHelper.getIsFirst());

        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Dialog faq = dialogs.get(0);
        WebView page = faq.findViewById(R.id.webview);
        await(() -> faq.findViewById(R.id.dialog_faq_progressbar).getVisibility() == View.GONE);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("How do I take part?"));

        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog update = latest(MaterialDialog.class);
        assertEquals(main.getString(R.string.new_version_avalable), update.getContentView().getText().toString());
        update.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void laterStartOfTheCurrentVersionShowsNoDialog() throws Exception {
        SharedPreferencesHelper.setIsFirst();
        // With the first-start flag already cleared and the package's versionName changed, the
        // update check still runs. Its event is awaited through the log, and no dialog may have
        // been shown.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.2.0";
        start(1);
        await(() -> logged("MainActivity", "onMessageEvent - RESPONSE_NEED_UPDATE"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void tabsSwitchScreensAndShareOpensTheShareDialog() throws Exception {
        MainActivity main = start(1);
        tab(main, R.id.bbn_item_rating);
        assertTrue(shown(main) instanceof RatingFragment);
        tab(main, R.id.bbn_item_profile);
        assertTrue(shown(main) instanceof ProfileMainFragment);
        // showHomeScreen returns to the online list without a bottom-bar click.
        main.showHomeScreen();
        assertTrue(shown(main) instanceof OnlineContestListFragment);
        tab(main, R.id.bbn_item_offline);
        assertTrue(shown(main) instanceof OfflineContestListFragment);
        tab(main, R.id.bbn_item_online);
        assertTrue(shown(main) instanceof OnlineContestListFragment);

        shadowOf(main).clickMenuItem(R.id.menu_item_share);
        assertNotNull(latest(MaterialDialog.class).getRecyclerView());
    }

    @Test
    public void onlineTabListsContestsByPriorityWithPromoRowsAndTurnsTheWinners() throws Exception {
        MainActivity main = start(1);
        RecyclerView list = main.findViewById(R.id.oclf_contests_list);
        await(() -> !progressShown(main) && list.getAdapter().getItemCount() == 3);
        assertEquals("Answer every question right, first, and win.", text(row(list, 0), R.id.item_online_contests_company_name));
        assertNotNull(row(list, 1).findViewById(R.id.item_adview_banner));
        assertNull(row(list, 1).findViewById(R.id.item_online_contests_company_name));
        assertEquals("Films of the last year.", text(row(list, 2), R.id.item_online_contests_company_name));
        // Only a lower bound is checked for the total switcher's number.
        assertTrue(Long.parseLong(switcherText(main.getWindow().getDecorView(), R.id.total_switcher)) >= 800);

        View screen = main.getWindow().getDecorView();
        await(() -> !switcherText(screen, R.id.winner_switcher).isEmpty());
        String first = switcherText(screen, R.id.winner_switcher);
        await(() -> !switcherText(screen, R.id.winner_switcher).equals(first));
        String second = switcherText(screen, R.id.winner_switcher);
        long turned = System.nanoTime();
        await(() -> !switcherText(screen, R.id.winner_switcher).equals(second));
        assertTrue(System.nanoTime() - turned > 2_500_000_000L);
    }

    @Test
    public void onlineContestCardsThatScrollOutAreReused() throws Exception {
        MainActivity main = start(1);
        RecyclerView list = main.findViewById(R.id.oclf_contests_list);
        await(() -> !progressShown(main) && list.getAdapter().getItemCount() == 3);
        assertTrue(reusesRows(list));
    }

    @Test
    public void winnersArrivingWhilePausedStillTurnEveryThreeSecondsAfterResume() throws Exception {
        MainActivity main = start(1);
        IntSupplier parsed = () -> (int) ShadowLog.getLogsForTag("OnlineContestListFragment").stream()
                .filter(log -> log.msg.equals("parseActivityList")).count();
        await(() -> parsed.getAsInt() == 1);
        controller.pause().resume().pause();
        await(() -> parsed.getAsInt() == 2);
        controller.resume();
        await(() -> parsed.getAsInt() == 3);
        View screen = main.getWindow().getDecorView();
        long turned = 0;
        for (int turn = 0; turn < 3; turn++) {
            String shown = switcherText(screen, R.id.winner_switcher);
            await(() -> !switcherText(screen, R.id.winner_switcher).equals(shown));
            assertTrue(turn == 0 || System.nanoTime() - turned > 2_500_000_000L);
            turned = System.nanoTime();
        }
    }

    @Test
    public void offlineWinnersAreReadAfreshOnResume() throws Exception {
        MainActivity main = start(1);
        tab(main, R.id.bbn_item_offline);
        // the line the ticker set last is in one of its two views
        TextSwitcher winners = main.findViewById(R.id.winner_switcher);
        Supplier<String> lines = () -> ((TextView) winners.getChildAt(0)).getText() + "\n" + ((TextView) winners.getChildAt(1)).getText();
        await(() -> !lines.get().trim().isEmpty());
        controller.pause();
        String before = lines.get();
        OfflineContestTest.call("PUT", "api/member", "token-2", "{\"firstName\":\"Fang Wang\"}");
        try {
            controller.resume();
            await(() -> !lines.get().equals(before));
            assertTrue(lines.get(), lines.get().contains(main.getString(R.string.info_winner, "Fang Wang", "50")));
        } finally {
            OfflineContestTest.call("PUT", "api/member", "token-2", "{\"firstName\":\"Wang Fang\"}");
        }
    }

    @Test
    public void serverErrorHidesTheProgress() throws Exception {
        TestSupport.whileServerDown(() -> {
            try {
                MainActivity main = start(1);
                // With the server down the request fails, and the progress bar must still end up
                // hidden.
                await(() -> !progressShown(main));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void bannerWithAdInfoOpensTheCompanyDialogAndItsFullScreenPager() throws Exception {
        MainActivity main = start(1);
        EventBus.getDefault().post(new MessageEvent(Messages.BANNER_CLICK, promo(0)));
        Dialog company = latest(Dialog.class);
        assertEquals("Fresh tea every day.", text(company.getWindow().getDecorView(), R.id.company_info_desc));
        ViewPager pager = company.findViewById(R.id.images_list);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager creates its pages only on layout, so the test waits for a child before looking
        // up the image view.
        await(() -> pager.getChildCount() > 0);
        pager.findViewById(R.id.image).performClick();
        Dialog full = latest(Dialog.class);
        ViewPager fullPager = full.findViewById(R.id.images_list);
        assertTrue(full != company && fullPager.getAdapter().getCount() == 2);
        await(() -> fullPager.getChildCount() > 0);
        ImageView zoomable = fullPager.findViewById(R.id.view_company_image);
        assertEquals(ImageView.ScaleType.MATRIX, zoomable.getScaleType());
    }

    @Test
    public void contestImageWithoutAdInfoOpensItsUrl() throws Exception {
        MainActivity main = start(1);
        RecyclerView list = main.findViewById(R.id.oclf_contests_list);
        await(() -> !progressShown(main) && list.getAdapter().getItemCount() == 3);
        // The first contest has no ad info, so tapping its image starts an ACTION_VIEW intent for
        // the contest's URL.
        row(list, 0).findViewById(R.id.item_online_contests_image).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://sponsor.example/contest/1", browser.getDataString());
    }

    @Test
    public void offlineTabGroupsContestsAndACategoryOpensItsList() throws Exception {
        MainActivity main = start(1);
        tab(main, R.id.bbn_item_offline);
        RecyclerView categories = main.findViewById(R.id.foffcl_categories_recyclerview);
        RecyclerView groups = main.findViewById(R.id.foffcl_contests_list);
        await(() -> !progressShown(main) && groups.getAdapter().getItemCount() == 5
                && logged("OfflineContestListFragment", "parsePromoList"));
        assertEquals(11, categories.getAdapter().getItemCount());
        View music = row(groups, 0);
        assertEquals(View.VISIBLE, music.findViewById(R.id.item_offline_contests_second).getVisibility());
        View story = row(groups, 1);
        // The second group has only one contest. Its placeholder shows and its second cell is
        // INVISIBLE, which keeps the cell's space in the layout.
        assertEquals(View.VISIBLE, story.findViewById(R.id.item_offline_contests_second_placeholder).getVisibility());
        assertEquals(View.INVISIBLE, story.findViewById(R.id.item_offline_contests_second).getVisibility());
        assertTrue(reusesRows(groups));
        View photo = row(categories, 4);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.view_category_new).getVisibility());
        await(() -> !switcherText(main.getWindow().getDecorView(), R.id.winner_switcher).isEmpty());
        shadowOf(main).clickMenuItem(R.id.menu_requirements);
        assertEquals(main.getString(R.string.requirements_full), latest(MaterialDialog.class).getContentView().getText().toString());

        controller.pause().resume();
        await(() -> !progressShown(main));
        // The reload after resume must replace the groups, not add to them, so the count is still
        // 5.
        assertEquals(5, groups.getAdapter().getItemCount());

        photo.performClick();
        assertTrue(shown(main) instanceof OfflineContestListForCategoryFragment);
        ActionBar bar = main.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Photo", text(main.getWindow().getDecorView(), R.id.toolbar_title));
        RecyclerView contests = main.findViewById(R.id.offclfcf_contests_list);
        assertEquals(2, contests.getAdapter().getItemCount());
        assertEquals("Spring city", text(row(contests, 0), R.id.view_offline_contest_name));
        assertTrue(reusesRows(contests));
        assertEquals(View.VISIBLE, main.findViewById(R.id.offclfcf_banner).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.offclfcf_empty_list).getVisibility());

        main.onSupportNavigateUp();
        assertTrue(shown(main) instanceof OfflineContestListFragment);
        // Back on the category overview, the home-as-up display flag is cleared.
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView categoriesAgain = main.findViewById(R.id.foffcl_categories_recyclerview);
        await(() -> categoriesAgain.getAdapter().getItemCount() == 11);
        row(categoriesAgain, 0).performClick();
        shown(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.offclfcf_empty_list).getVisibility());
    }

    /** A contest in Sports (id 11), whose preview is missing on the server, in the stand-in's seed. */
    @Test
    public void sportsGroupShowsThePlaceholderForAMissingPreviewAndItsNameOpensNothing() throws Exception {
        // Copies the seed data, adds contest 108 to Sports with a preview URL the server does not
        // serve, and writes the result to a temp file. With the regular server down, a second
        // backend is started on the same port with backend.seed pointing at that file, so the
        // app's requests reach it.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/data/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonArray("offline").add(new JsonParser().parse("{\"id\": 108, \"category_id\": 11, \"type\": \"image\","
                + "\"title\": \"Ten km run\", \"award\": \"100\", \"preview\": \"{base}img/missing.png\", \"startTime\": \"now-1d\","
                + "\"endTime\": \"now+9d\", \"created_at\": \"now-1d\", \"maxUsers\": 20, \"priority\": 1, \"winner\": 0}"));
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        int port = TestSupport.backend().port();
        TestSupport.whileServerDown(() -> {
            System.setProperty("backend.seed", file.getPath());
            ContestBackend sports = ContestBackend.start(port);
            try {
                MainActivity main = start(1);
                tab(main, R.id.bbn_item_offline);
                RecyclerView groups = main.findViewById(R.id.foffcl_contests_list);
                // The extra Sports contest makes six groups, and the test's preview lookup expects
                // it in row 0.
                await(() -> !progressShown(main) && groups.getAdapter().getItemCount() == 6);
                ImageView preview = row(groups, 0).findViewById(R.id.item_offline_contests_first).findViewById(R.id.table_item_image);
                // Glide keeps its Request in the view's tag. The wait ends once that request has
                // failed, and the view must then still hold a drawable.
                await(() -> preview.getTag() instanceof com.bumptech.glide.request.Request
                        && ((com.bumptech.glide.request.Request) preview.getTag()).isFailed());
                assertNotNull(preview.getDrawable());

                RecyclerView.ViewHolder story = groups.findViewHolderForAdapterPosition(1);
                // Binding the second row's holder to position 0 gives a recycled holder the Sports
                // group. Tapping that group's name must leave the offline list shown.
                groups.getAdapter().bindViewHolder(story, 0);
                story.itemView.findViewById(R.id.item_offline_contests_category_name).performClick();
                assertTrue(shown(main) instanceof OfflineContestListFragment);
            } catch (Exception e) {
                throw new AssertionError(e);
            } finally {
                // The finally block stops the extra backend and clears the property, whether the
                // body passed or threw.
                sports.stop();
                System.clearProperty("backend.seed");
            }
        });
    }

    @Test
    public void postedHandlersOpenFileCheckPaymentAndShowProfile() throws Exception {
        MainActivity main = start(1);
        File file = new File(main.getFilesDir(), "work.txt");
        Bundle args = new Bundle();
        args.putString("file_name", file.getAbsolutePath());
        EventBus.getDefault().post(new MessageEvent(Messages.OPEN_FILE, args));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://ch.privotix.privotix.provider/files/work.txt", open.getDataString());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        EventBus.getDefault().post(new MessageEvent(Messages.CHECK_PAYMENT, null));
        MaterialDialog confirm = latest(MaterialDialog.class);
        assertTrue(confirm.getContentView().getText().toString().contains("liwei@alipay.example"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirm button is clicked, the latest dialog is still the same one, so
        // confirming opens no further dialog.
        assertSame(confirm, ShadowDialog.getLatestDialog());

        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROFILE_SCREEN, null));
        assertTrue(shown(main) instanceof ProfileMainFragment);
    }
}
