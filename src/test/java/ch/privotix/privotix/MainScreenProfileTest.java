/*
 * Robolectric tests for the rating tab, the profile screen, payment ids, profile editing, the FAQ,
 * About and feedback menu entries, and sign-out. Each test starts MainActivity through
 * MainScreenTest's static helpers, which keep a single ActivityController in a shared static
 * field. The @After method hands that controller to MainScreenTest's cleanup, so a test that opens
 * a second activity has to pause the first one itself. Most expected values are read from the
 * backend through call(...) rather than written into the test. Every wait goes through await,
 * which idles the main looper until a condition holds.
 */
package ch.privotix.privotix;

import static ch.privotix.privotix.MainScreenTest.await;
import static ch.privotix.privotix.MainScreenTest.call;
import static ch.privotix.privotix.MainScreenTest.logged;
import static ch.privotix.privotix.MainScreenTest.progressShown;
import static ch.privotix.privotix.MainScreenTest.row;
import static ch.privotix.privotix.MainScreenTest.shown;
import static ch.privotix.privotix.MainScreenTest.start;
import static ch.privotix.privotix.MainScreenTest.tab;
import static ch.privotix.privotix.MainScreenTest.text;
import static ch.privotix.privotix.OfflineContestTest.historyRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import ch.privotix.privotix.activities.MainActivity;
import ch.privotix.privotix.activities.SignInActivity;
import ch.privotix.privotix.fragments.ContestResponseListFragment;
import ch.privotix.privotix.fragments.profile.OfflineContestInfoFragment;
import ch.privotix.privotix.fragments.profile.ProfileAboutUsFragment;
import ch.privotix.privotix.fragments.profile.ProfileEditFragment;
import ch.privotix.privotix.fragments.profile.ProfileFaqFragment;
import ch.privotix.privotix.fragments.profile.ProfileMainFragment;
import ch.privotix.privotix.fragments.profile.ProfileOnlineContestInfoFragment;
import ch.privotix.privotix.utils.SharedPreferencesHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Rating, profile, profile edit, FAQ and About, re-authentication. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenProfileTest {
    static {
        // TestSupport.backend() is called once at class load, before any test method, so the
        // backend that call() and the assertions read is there from the first test on.
        TestSupport.backend();
    }

    @After
    public void pause() {
        // A new instance is enough because controller is a static field of MainScreenTest. Its
        // pause() idles the looper, then pauses, stops and clears that controller.
        new MainScreenTest().pause();
    }

    /**
     * Waits until the progress bar is hidden and MainBaseFragment has logged parseUserInfo, so the
     * header and history hold the member's data. It returns the same activity, so calls chain as
     * profile(start(1)).
     */
    private static MainActivity profile(MainActivity main) {
        tab(main, R.id.bbn_item_profile);
        await(() -> !progressShown(main) && logged("MainBaseFragment", "parseUserInfo"));
        return main;
    }

    /** Get money, then the id saved under the payment type on the add-payment dialog: the confirm dialog. */
    private static MaterialDialog savePayment(MainActivity main, int typeId, String id) {
        // For a member without a stored payment id this opens the add-payment dialog, whose custom
        // view holds the type radio buttons and the id field.
        main.findViewById(R.id.pmf_header_get_money_btn).performClick();
        MaterialDialog add = MainScreenTest.latest(MaterialDialog.class);
        ((RadioButton) add.getCustomView().findViewById(typeId)).setChecked(true);
        ((EditText) add.getCustomView().findViewById(R.id.payment_id)).setText(id);
        add.getActionButton(DialogAction.POSITIVE).performClick();
        // The id showing up in the stored user JSON marks the end of the save round trip. Only
        // after that is the latest dialog the confirmation rather than the add dialog.
        await(() -> SharedPreferencesHelper.getUser().contains(id));
        return MainScreenTest.latest(MaterialDialog.class);
    }

    /**
     * Reads each adapter position's name text in adapter order. row() lays the list out first, so
     * every position has a holder to read.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.iur_name));
        }
        return names;
    }

    /**
     * The loop index doubles as the spinner position, so the pairs in asked must follow the
     * spinner's entry order. For each pair the test resets the log, selects the entry and waits
     * until RequestsFactory has logged that exact query. It then fetches the same query directly
     * and waits until the list shows the same first names in the same order.
     */
    @Test
    public void eachRatingRangeAsksItsTypeAndRangeAndListsTheRankedUsers() throws Exception {
        MainActivity main = start(1);
        tab(main, R.id.bbn_item_rating);
        Spinner spinner = main.getSpinner();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        RecyclerView list = main.findViewById(R.id.rating_list);
        String[][] asked = {{"online", "all"}, {"online", "today"}, {"online", "week"}, {"offline", "week"}, {"offline", "month"}};
        for (int i = 0; i < asked.length; i++) {
            String query = "api/rating?type=" + asked[i][0] + "&range=" + asked[i][1];
            // Without the reset, a log line left by an earlier selection could satisfy this
            // iteration's wait.
            ShadowLog.reset();
            spinner.setSelection(i);
            await(() -> !progressShown(main) && ShadowLog.getLogsForTag("RequestsFactory").stream()
                    .anyMatch(log -> log.msg.contains(query)));
            List<String> ranked = new ArrayList<>();
            // call() sends member 1's token, the same member start(1) signs in, so the reply
            // matches what the app received.
            for (JsonElement user : call(query, null).getAsJsonArray("data")) {
                ranked.add(user.getAsJsonObject().get("firstName").getAsString());
            }
            await(() -> names(list).equals(ranked));
        }
        // After the loop the list holds the last pair, offline/month, so this pins that ranking's
        // order.
        assertEquals(Arrays.asList("Li Wei", "Wang Fang", "Zhang Min"), names(list));
    }

    /**
     * Binds a holder to a user with a photo while that photo's load is pending, then rebinds the
     * same holder to a user without one. A separate ImageView loads the same URL only to show when
     * the load has finished. After that point the recycled row must still show no drawable, so the
     * first user's photo must not land on it.
     */
    @Test
    public void ratingRowRecycledForAUserWithoutPhotoGetsNoPhotoStillLoading() throws Exception {
        MainActivity main = start(1);
        tab(main, R.id.bbn_item_rating);
        // Position 4 is offline/month in the first test's table.
        main.getSpinner().setSelection(4);
        RecyclerView list = main.findViewById(R.id.rating_list);
        await(() -> names(list).containsAll(Arrays.asList("Li Wei", "Zhang Min")));
        int withPhoto = names(list).indexOf("Li Wei");
        int without = names(list).indexOf("Zhang Min");
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(withPhoto);
        String photo = TestSupport.backend().member(1).get("photo").getAsString();
        // Invalidating the cache makes the next load a fresh request, so it is still in flight
        // when the holder is rebound.
        Picasso.with(main).invalidate(photo);
        list.getAdapter().bindViewHolder(holder, withPhoto);
        ImageView loaded = new ImageView(main);
        Picasso.with(main).load(photo).into(loaded);
        list.getAdapter().bindViewHolder(holder, without);
        await(() -> loaded.getDrawable() != null);
        assertNull(((ImageView) holder.itemView.findViewById(R.id.iur_user_photo)).getDrawable());
    }

    @Test
    public void historyRowsThatScrollOutAreReused() throws Exception {
        MainActivity main = profile(start(1));
        // reusesRows shrinks the history list to half a row, scrolls it both ways and checks that
        // the first row reuses an earlier view.
        assertTrue(MainScreenTest.reusesRows(main.findViewById(R.id.pmf_contests_list)));
    }

    /**
     * Selects position 3 (offline/week) and waits for its ranking. After a pause and resume it
     * waits for a fresh parseRatingList log and expects the same ranking, so the resumed screen
     * re-asks the chosen range and not the spinner's first entry.
     */
    @Test
    public void theChosenRatingRangeIsAskedAgainAfterPauseAndResume() throws Exception {
        MainActivity main = start(1);
        tab(main, R.id.bbn_item_rating);
        RecyclerView list = main.findViewById(R.id.rating_list);
        List<String> ranked = new ArrayList<>();
        for (JsonElement user : call("api/rating?type=offline&range=week", null).getAsJsonArray("data")) {
            ranked.add(user.getAsJsonObject().get("firstName").getAsString());
        }
        main.getSpinner().setSelection(3);
        await(() -> !progressShown(main) && names(list).equals(ranked));
        // The reset guarantees that the parseRatingList awaited next comes from the resume, not
        // from the first load.
        ShadowLog.reset();
        MainScreenTest.controller.pause().resume();
        await(() -> !progressShown(main) && logged("RatingFragment", "parseRatingList"));
        assertEquals(ranked, names(list));
    }

    @Test
    public void profileShowsHeaderAndHistoryThatOpensInfoVoteAndOnlineResults() throws Exception {
        MainActivity main = profile(start(1));
        View screen = main.getWindow().getDecorView();
        // The header is checked against member 1's own record from the backend: winnings, the size
        // of the offline history and the contest counter.
        JsonObject me = call("api/member/", null).getAsJsonObject("data");
        assertEquals("Li Wei", text(screen, R.id.pmf_header_first_last_name));
        assertEquals(me.get("winnings").getAsString(), text(screen, R.id.pmf_header_win_money));
        // Member 1 has history and a photo, so the empty-list text and the photo placeholder are
        // gone. The newMember tests check the opposite case.
        assertEquals(View.GONE, main.findViewById(R.id.pmf_empty_list).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pmf_header_photo_placeholder).getVisibility());
        int items = me.getAsJsonArray("offline").size();
        assertEquals(items, ((RecyclerView) main.findViewById(R.id.pmf_contests_list)).getAdapter().getItemCount());
        assertEquals(String.valueOf(items), text(screen, R.id.pmf_header_contests_count));

        // The vote button in a history row opens the share dialog, recognised by its list of share
        // targets.
        historyRow(main, "A short story").findViewById(R.id.item_child_profile_vote_btn).performClick();
        MaterialDialog share = MainScreenTest.latest(MaterialDialog.class);
        assertNotNull(share.getRecyclerView());
        share.dismiss();
        historyRow(main, "A short story").performClick();
        assertTrue(shown(main) instanceof OfflineContestInfoFragment);
        main.onSupportNavigateUp();
        assertTrue(shown(main) instanceof ProfileMainFragment);
        // Back on ProfileMainFragment, the test waits for the progress bar to hide so historyRow
        // finds the rows before the next click.
        await(() -> !progressShown(main));
        historyRow(main, "Lullaby").performClick();
        // Which screen a history row opens depends on the contest. The first row opened the
        // offline info, this one the response list and the next the online result.
        assertTrue(shown(main) instanceof ContestResponseListFragment);

        main.onSupportNavigateUp();
        assertTrue(shown(main) instanceof ProfileMainFragment);
        await(() -> !progressShown(main));
        historyRow(main, "History quiz").performClick();
        assertTrue(shown(main) instanceof ProfileOnlineContestInfoFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fpoci_win_layout).getVisibility());
        assertEquals("100", text(screen, R.id.fpoci_result_win));
        // Pauses and clears the shared controller before start(3) replaces it, so the first
        // activity is stopped.
        new MainScreenTest().pause();

        MainActivity lost = profile(start(3));
        historyRow(lost, "History quiz").performClick();
        assertTrue(shown(lost) instanceof ProfileOnlineContestInfoFragment);
        // Member 3 lost the online contest, so the result text is the you_lose string instead of a
        // win amount.
        assertEquals(lost.getString(R.string.you_lose), text(lost.getWindow().getDecorView(), R.id.fpoci_result_text));
    }

    @Test
    public void getMoneyConfirmsAStoredAlipayIdAndAsksForOneWithout() throws Exception {
        // Member 1 already has a payment id, so get money shows a confirm dialog directly.
        // Confirming it shows the get_money_few_time message.
        MainActivity rich = profile(start(1));
        rich.findViewById(R.id.pmf_header_get_money_btn).performClick();
        MainScreenTest.latest(MaterialDialog.class).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(rich.getString(R.string.get_money_few_time),
                MainScreenTest.latest(MaterialDialog.class).getContentView().getText().toString());
        new MainScreenTest().pause();

        // Member 2 has no payment id, so the dialog carries the custom view with the payment_id
        // field.
        MainActivity main = profile(start(2));
        main.findViewById(R.id.pmf_header_get_money_btn).performClick();
        MaterialDialog dialog = MainScreenTest.latest(MaterialDialog.class);
        assertNotNull(dialog.getCustomView().findViewById(R.id.payment_id));
    }

    /**
     * A newly registered member has no history and no photo, so both placeholders show. Saving an
     * id under the first payment type must echo the id in the confirm dialog and store it on the
     * backend's member record.
     */
    @Test
    public void savedPaymentIdIsStoredAndConfirmed() throws Exception {
        JsonObject member = MainScreenTest.newMember();
        MainActivity main = profile(start(member.get("api_token").getAsString(), member.toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pmf_empty_list).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pmf_header_photo_placeholder).getVisibility());
        MaterialDialog confirm = savePayment(main, R.id.payment_type_alipay, "new@alipay.example");
        assertTrue(confirm.getContentView().getText().toString().contains("new@alipay.example"));
        assertEquals("new@alipay.example",
                TestSupport.backend().member(member.get("id").getAsLong()).get("aliPay").getAsString());
    }

    /**
     * The second payment type's confirm dialog uses the same title resource as the first. Once the
     * id is saved, get money shows a dialog with no custom view, which means a confirm instead of
     * the add-payment form.
     */
    @Test
    public void savedWechatIdIsConfirmedAndThenCountsAsPaymentInfo() throws Exception {
        JsonObject member = MainScreenTest.newMember();
        MainActivity main = profile(start(member.get("api_token").getAsString(), member.toString()));
        MaterialDialog confirm = savePayment(main, R.id.payment_type_wechat, "wx-lin-hao");
        assertEquals(main.getString(R.string.confirm_alipay_title), confirm.getTitleView().getText().toString());
        assertTrue(confirm.getContentView().getText().toString().contains("wx-lin-hao"));
        confirm.dismiss();
        main.findViewById(R.id.pmf_header_get_money_btn).performClick();
        assertNull(MainScreenTest.latest(MaterialDialog.class).getCustomView());
    }

    /**
     * Opens the edit screen from the menu, changes the first name and saves. The test waits for
     * the stored user to carry the new name, then expects the profile screen back and the backend
     * updated. The backend record has no birthday afterwards, so the save sends none for a member
     * who never set one.
     */
    @Test
    public void editedProfileIsStoredAndTheScreenGoesBack() throws Exception {
        JsonObject member = MainScreenTest.newMember();
        MainActivity main = profile(start(member.get("api_token").getAsString(), member.toString()));
        shadowOf(main).clickMenuItem(R.id.menu_profile_edit);
        assertTrue(shown(main) instanceof ProfileEditFragment);
        ((EditText) main.findViewById(R.id.fep_first_name)).setText("Chen Hui");
        main.findViewById(R.id.fep_save_btn).performClick();

        await(() -> SharedPreferencesHelper.getUser().contains("Chen Hui"));
        assertTrue(shown(main) instanceof ProfileMainFragment);
        assertEquals("Chen Hui", TestSupport.backend().member(member.get("id").getAsLong()).get("firstName").getAsString());
        assertFalse(TestSupport.backend().member(member.get("id").getAsLong()).has("birthday"));
    }

    /**
     * Gender, birthday, profession and city are set on the backend before the app starts. The app
     * waits until its stored user has them, then only the first name is edited. Each of the four
     * fields on the backend must still equal what was put, so the save must send back what the
     * edit screen loaded.
     */
    @Test
    public void editingOnlyTheNameKeepsTheRestOfTheStoredProfile() throws Exception {
        JsonObject member = MainScreenTest.newMember();
        String profile = "{\"gender\":0,\"birthday\":\"1992-05-04\",\"profession\":\"Nurse\",\"city\":\"Xiamen\"}";
        OfflineContestTest.call("PUT", "api/member", member.get("api_token").getAsString(), profile);
        MainActivity main = profile(start(member.get("api_token").getAsString(), member.toString()));
        // Waiting for a field of the PUT profile means the edit screen opens with the full profile
        // and not just the registration data.
        await(() -> SharedPreferencesHelper.getUser().contains("Nurse"));
        shadowOf(main).clickMenuItem(R.id.menu_profile_edit);
        assertTrue(shown(main) instanceof ProfileEditFragment);
        ((EditText) main.findViewById(R.id.fep_first_name)).setText("Chen Hui");
        main.findViewById(R.id.fep_save_btn).performClick();

        await(() -> SharedPreferencesHelper.getUser().contains("Chen Hui"));
        JsonObject stored = TestSupport.backend().member(member.get("id").getAsLong());
        for (String field : new String[]{"gender", "birthday", "profession", "city"}) {
            // JsonElement equality compares JSON type as well as value, so a number 0 coming back
            // as the string "0" fails. The field name is the assertion message.
            assertEquals(field, new JsonParser().parse(profile).getAsJsonObject().get(field), stored.get(field));
        }
    }

    /**
     * With the server down and an empty stored user, no user info ever arrives. Tapping the photo
     * placeholder must then leave ProfileMainFragment in place.
     */
    @Test
    public void photoPlaceholderTapBeforeAnyUserInfoDoesNothing() throws Exception {
        TestSupport.whileServerDown(() -> {
            try {
                MainActivity main = start("token-1", "");
                tab(main, R.id.bbn_item_profile);
                main.findViewById(R.id.pmf_header_photo_placeholder).performClick();
                assertTrue(shown(main) instanceof ProfileMainFragment);
            } catch (Exception e) {
                // The checked exceptions of start are rethrown as AssertionError, so a failure
                // inside the lambda still fails the test.
                throw new AssertionError(e);
            }
        });
    }

    /**
     * The FAQ and About fragments load their HTML into the WebView with loadDataWithBaseURL. Each
     * wait ends once the progress bar is hidden and that data is recorded, and the data is then
     * searched for a known sentence.
     */
    @Test
    public void faqAboutAndFeedbackFromTheProfileMenu() throws Exception {
        MainActivity main = profile(start(1));
        shadowOf(main).clickMenuItem(R.id.menu_profile_faq);
        assertTrue(shown(main) instanceof ProfileFaqFragment);
        WebView faq = main.findViewById(R.id.webview);
        await(() -> !progressShown(main) && shadowOf(faq).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(faq).getLastLoadDataWithBaseURL().data.contains("How is the winner chosen?"));

        main.onSupportNavigateUp();
        // shown is called only for its looper idle, so the back navigation commits before the next
        // menu click.
        shown(main);
        shadowOf(main).clickMenuItem(R.id.menu_profile_about);
        assertTrue(shown(main) instanceof ProfileAboutUsFragment);
        WebView about = main.findViewById(R.id.webview);
        await(() -> !progressShown(main) && shadowOf(about).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(about).getLastLoadDataWithBaseURL().data.contains("paid out through Alipay"));

        main.onSupportNavigateUp();
        shown(main);

        shadowOf(main).clickMenuItem(R.id.menu_profile_feedback);
        // The feedback entry starts a chooser whose EXTRA_INTENT holds the actual SENDTO mail
        // intent with a mailto: address.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
    }

    /**
     * An unknown token makes the activity finish on its own, empty the stored token and start
     * SignInActivity, so that case is awaited. The exit menu item does the same without waiting:
     * isFinishing is already true right after the click.
     */
    @Test
    public void unknownTokenAndExitBringBackSignIn() throws Exception {
        MainActivity stale = start("token-unknown", TestSupport.backend().member(1).toString());
        await(stale::isFinishing);
        // The stored token is checked against "", not null, so the key stays present with an empty
        // value.
        assertEquals("", App.getPreferences().getString("pref_token", null));
        assertEquals(SignInActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        new MainScreenTest().pause();

        MainActivity main = profile(start(1));
        shadowOf(main).clickMenuItem(R.id.menu_profile_exit);
        assertTrue(main.isFinishing());
        assertEquals("", App.getPreferences().getString("pref_token", null));
        assertEquals(SignInActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
