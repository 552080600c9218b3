/*
 * Drives the offline contest info screen inside MainActivity under Robolectric, against a
 * ContestBackend reached over HTTP. Tests open the screen from the offline tab or the profile
 * history, then check its fields or add a work of each type and commit it. The static helpers find
 * views by shown text, tap them, answer dialogs and system pickers, and read back what the backend
 * stored; OfflineContestVoteTest imports them too. UI steps are followed by idle so posted
 * main-looper work runs before the next check. started holds the running controller so
 * stopStarted, run after each test, can pause and stop it.
 */
package ch.privotix.privotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch.privotix.privotix.activities.MainActivity;
import ch.privotix.privotix.fragments.OfflineContestListFragment;
import ch.privotix.privotix.fragments.profile.OfflineContestInfoFragment;
import ch.privotix.privotix.fragments.profile.ProfileEditFragment;
import ch.privotix.privotix.tencent.shortvideo.choose.TCVideoChooseActivity;

import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.ContestBackend;

/** Offline contest info from the offline tab and the profile history: show, add a work, commit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OfflineContestTest {
    /**
     * Action of the intent Android starts to request runtime permissions; the camera test expects
     * it while the camera permission is denied.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The stand-in; asked for each time, as a test may restart it. */
    static ContestBackend be() {
        return TestSupport.backend();
    }

    // region Helpers shared with OfflineContestVoteTest

    /** Calls the stand-in directly (test set-up only) and returns the reply's JSON. */
    static JsonObject call(String method, String path, String token, String json) throws Exception {
        // Every call carries the JSON body with a JSON content type, whatever the method.
        Request.Builder request = new Request.Builder().url(be().baseUrl() + path)
                .method(method, RequestBody.create(MediaType.parse("application/json"), json));
        // A null token sends no Authorization header, as sign-up and code checking need.
        if (token != null) request.header("Authorization", "Bearer " + token);
        // Synchronous call; the reply must parse to a JSON object or getAsJsonObject throws.
        return new JsonParser().parse(new OkHttpClient().newCall(request.build()).execute().body().string())
                .getAsJsonObject();
    }

    /** A new member with a first name, signed up by phone: taking part in nothing yet. */
    static JsonObject newMember() throws Exception {
        // nextInt(89999999) gives 0 to 89999998, so the suffix runs from 10000000 to 99999998:
        // always eight digits, making an eleven-digit number after 137 that differs between runs
        // with high likelihood.
        String phone = "\"phone\":\"137" + (10000000 + new Random().nextInt(89999999)) + "\"";
        // Sign-up hands back the SMS code in its reply, which is sent straight back to obtain the
        // member's api_token.
        String code = call("POST", "api/register", null, "{" + phone + "}").get("smsCode").getAsString();
        String token = call("POST", "api/checkSmsCode", null, "{" + phone + ",\"smsCode\":\"" + code + "\"}")
                .getAsJsonObject("data").get("api_token").getAsString();
        // The updated member's data, including api_token and id, is what start, works and commit
        // later take.
        return call("PUT", "api/member", token, "{\"firstName\":\"Chen Test\"}").getAsJsonObject("data");
    }

    /** MainActivity as the launcher starts it for a member with a stored token and user. */
    static MainActivity start(JsonObject member) throws Exception {
        // commit writes synchronously, so pref_first is false before the activity is created.
        App.getPreferences().edit().putBoolean("pref_first", false).commit();
        // Kept so stopStarted can tear the screen down after the test.
        started = TestSupport.openMain(member.get("api_token").getAsString(), member.toString());
        return started.get();
    }

    private static ActivityController<MainActivity> started;

    /** Stops the main screen and its tickers' timers. */
    static void stopStarted() {
        // Pauses before stopping, in lifecycle order; nothing is done when no screen was started.
        if (started != null) started.pause().stop();
        // Cleared so a second call does nothing.
        started = null;
    }

    @After
    public void stop() {
        stopStarted();
    }

    static MainActivity start(int seeded) throws Exception {
        // Takes one of the members the backend was seeded with, by number.
        return start(be().member(seeded));
    }

    static void idle() {
        // Runs main-looper tasks due within the next 200 ms of virtual time, covering posted and
        // briefly delayed UI work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The shown TextView with the text, searched from the view down. */
    static TextView text(View v, String text) {
        // Depth-first search that matches only a shown TextView whose whole text equals the given
        // text, so hidden views and partial matches are skipped; null when nothing matches.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        // A view that is not a group ends the search here; a group's children are tried in order
        // and the first hit wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for the text to show, then taps the nearest clickable view holding it. */
    static void tap(Activity activity, String label) {
        // idle runs inside the condition so each check sees the UI after its pending work.
        TestSupport.waitFor(() -> {
            idle();
            return text(activity.getWindow().getDecorView(), label) != null;
        });
        // Looked up again as the lambda cannot hand its result out; the loop below then climbs to
        // the first ancestor with a click listener, since the text view itself need not be
        // clickable.
        View v = text(activity.getWindow().getDecorView(), label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static void tab(MainActivity main, int itemId) {
        // itemId must be in the current layout, otherwise findViewById gives null and the click
        // throws.
        main.findViewById(itemId).performClick();
        idle();
    }

    static Fragment screen(MainActivity main) {
        // The fragment in contentContainer tells which screen navigation reached.
        return main.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    /** The offline tab, then the contest with this title: its info screen. */
    static MainActivity openContest(JsonObject member, String title) throws Exception {
        MainActivity main = start(member);
        tab(main, R.id.bbn_item_offline);
        // Taps the first shown view carrying the title, so it opens that contest's info screen.
        tap(main, title);
        assertTrue(screen(main) instanceof OfflineContestInfoFragment);
        return main;
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * Picks the item at position in the latest AlertDialog's list: in the add-work chooser 0 leads
     * to a gallery pick and 1 to the camera.
     */
    static void chooseItem(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        idle();
    }

    /** The member's works in the contest, as the stand-in stored them. */
    static List<JsonObject> works(long contestId, JsonObject member) {
        // Every work of the contest, then those whose member_id differs from the member's id are
        // dropped.
        List<JsonObject> works = be().responses(contestId);
        works.removeIf(r -> r.get("member_id").getAsLong() != member.get("id").getAsLong());
        return works;
    }

    /** Writes the description, commits and waits for the stand-in to hold the work. */
    static JsonObject commit(MainActivity main, int descriptionId, long contestId, JsonObject member) {
        ((EditText) main.findViewById(descriptionId)).setText("My work");
        // The description is set before the commit; the wait then polls until exactly one work of
        // this member exists, so the member must have none beforehand.
        click(main, R.id.contest_info_commit_btn);
        TestSupport.waitFor(() -> works(contestId, member).size() == 1);
        // Fetched again because the list seen by the wait is not kept.
        return works(contestId, member).get(0);
    }

    /** Chooses a new mp3 file in the picker the add button opened. */
    static File chooseMp3() throws Exception {
        // The latest dialog must be the file picker the add button of an audio contest opened.
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        File song = File.createTempFile("song", ".mp3");
        // Seven bytes starting with an ID3 tag header; the audio tests check that the uploaded
        // file has this length of 7.
        Files.write(song.toPath(), new byte[]{'I', 'D', '3', 4, 0, 1, 2});
        // Marks the file as chosen without browsing, then presses the picker's select button to
        // deliver it to the screen.
        picker.markFiles(Collections.singletonList(song.getPath()));
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        idle();
        return song;
    }

    static byte[] download(String url) throws Exception {
        // Plain GET without a token, returning the whole body.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** OK on the thank-you dialog leads to the offline list. */
    static void thankYou(MainActivity main) {
        // Waits for a dialog that has dialog_cancel_btn, as the thank-you dialog does; while
        // another dialog is latest it keeps waiting.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        idle();
        assertTrue(screen(main) instanceof OfflineContestListFragment);
    }

    /** Lays every row of the list out, as scrolling through it on a phone would show them. */
    static RecyclerView laidOut(RecyclerView list) {
        // Exactly 720 px wide and at most 20000 px high, so the list measures tall enough to hold
        // every row instead of only the rows that fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // Laying out at the measured height creates the child views that the text search walks.
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    /** The row of the list that shows the text. */
    static View row(RecyclerView list, String shown) {
        // Climbs from the matching text view to the list's direct child, which is the row; the
        // text must be shown in the list.
        View v = text(laidOut(list), shown);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** The profile tab's history row of the contest. */
    static View historyRow(MainActivity main, String title) {
        RecyclerView history = main.findViewById(R.id.pmf_contests_list);
        // The history rows arrive after loading, so the search starts only once the adapter has
        // items.
        TestSupport.waitFor(() -> history.getAdapter().getItemCount() > 0);
        return row(history, title);
    }

    // endregion

    @Test
    public void infoShowsPrizeDatesProgressAndCollapsesTheDescription() throws Exception {
        // Member 3 is expected to be taking part in this contest, so the taking-part mark is
        // visible.
        MainActivity main = openContest(be().member(3), "Spring city");
        assertEquals(View.VISIBLE, main.findViewById(R.id.contest_info_part_of).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.contest_info_money)).getText().toString().endsWith(" 200"));
        // Start and end dates are expected 3 days before and 7 days after today, in ISO form.
        assertEquals(LocalDate.now().minusDays(3).toString(), ((TextView) main.findViewById(R.id.contest_info_start_time)).getText().toString());
        assertEquals(LocalDate.now().plusDays(7).toString(), ((TextView) main.findViewById(R.id.contest_info_end_time)).getText().toString());
        // 30 is 3 elapsed days out of the 10 from start to end.
        assertEquals(30, ((ProgressBar) main.findViewById(R.id.contest_info_progress)).getProgress());
        // The title toggles the description: the first click hides it, the second shows it again.
        click(main, R.id.contest_info_description_title);
        assertEquals(View.GONE, main.findViewById(R.id.contest_info_description).getVisibility());
        click(main, R.id.contest_info_description_title);
        assertEquals(View.VISIBLE, main.findViewById(R.id.contest_info_description).getVisibility());
    }

    @Test
    public void imageFromTheGalleryIsCommittedThenThankYouLeadsToTheOfflineList() throws Exception {
        // A fresh member takes part in nothing, so the mark is INVISIBLE and commit can wait for
        // exactly one work.
        JsonObject member = newMember();
        MainActivity main = openContest(member, "Spring city");
        assertEquals(View.INVISIBLE, main.findViewById(R.id.contest_info_part_of).getVisibility());
        click(main, R.id.contest_info_add_work_btn);
        // Item 0 starts a gallery pick, answered further down.
        chooseItem(0);

        File photo = File.createTempFile("photo", ".png");
        // The image bytes are downloaded from the backend so the upload is a real PNG.
        Files.write(photo.toPath(), download(be().baseUrl() + "img/ff7043.png"));
        Uri picked = Uri.parse("content://gallery.example/images/7");
        // A one-row cursor whose DATA column gives the temp file's path, so the app can turn the
        // content Uri into a file; all other columns report -1.
        shadowOf(main.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1; }
            @Override public String getString(int column) { return photo.getPath(); }
            @Override public void close() { }
        });
        // The started pick intent is checked to be ACTION_PICK and answered with the content Uri
        // as a gallery would.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();

        // 101 is the id the backend gives this contest.
        JsonObject work = commit(main, R.id.contest_info_file_description, 101, member);
        assertEquals("image", work.get("type").getAsString());
        // Uploaded files are served under files/ on the backend.
        assertTrue(work.get("submission").getAsString().startsWith(be().baseUrl() + "files/"));
        thankYou(main);
    }

    @Test
    public void cameraIsAskedForFirstThenItsPhotoIsPreviewed() throws Exception {
        MainActivity main = openContest(newMember(), "Spring city");
        // While the camera is denied, choosing it must request only CAMERA through the permissions
        // intent instead of starting a capture.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(main, R.id.contest_info_add_work_btn);
        chooseItem(1);
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        assertEquals(PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // Once granted, the same choice starts ACTION_IMAGE_CAPTURE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.contest_info_add_work_btn);
        chooseItem(1);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 16 by 16 bitmap under the data extra answers the capture; the preview and commit
        // button must then show.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.contest_info_file_photo).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.contest_info_commit_btn).getVisibility());
    }

    @Test
    public void documentNeedsADescriptionThenGoesAsHtml() throws Exception {
        JsonObject member = newMember();
        MainActivity main = openContest(member, "A short story");
        // For this document contest the add button shows the doc_work editor straight away, with
        // no chooser.
        click(main, R.id.contest_info_add_work_btn);
        ((EditText) main.findViewById(R.id.doc_work)).setText("Once there was a cat.");
        // Committing without a description must show the need_add_description alert.
        click(main, R.id.contest_info_commit_btn);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog && alert.isShowing());
        assertEquals(main.getString(R.string.need_add_description),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        idle();
        // After idle the backend still holds no work of this member for contest 102, so nothing
        // was sent.
        assertEquals(0, works(102, member).size());

        alert.dismiss();
        // With the alert dismissed and a description written, the commit goes through.
        JsonObject work = commit(main, R.id.contest_info_file_description, 102, member);
        // The submission carries the typed story text.
        assertTrue(work.get("submission").getAsString().contains("Once there was a cat."));
    }

    @Test
    public void audioFromTheMp3PickerIsSentAsMultipart() throws Exception {
        JsonObject member = newMember();
        MainActivity main = openContest(member, "Sing a song");
        click(main, R.id.contest_info_add_work_btn);
        // For this audio contest the add button opens the mp3 file picker.
        chooseMp3();

        String url = commit(main, R.id.contest_info_file_description, 104, member).get("submission").getAsString();
        assertTrue(url, url.endsWith(".mp3"));
        // 7 is the length chooseMp3 wrote, so the file went up unchanged.
        assertEquals(7, download(url).length);
    }

    @Test
    public void videoTypeStartsTheVideoChooser() throws Exception {
        MainActivity main = openContest(newMember(), "One minute of joy");
        click(main, R.id.contest_info_add_work_btn);
        // For this video contest the add button starts TCVideoChooseActivity.
        assertEquals(TCVideoChooseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addWorkWithoutAFirstNameOpensProfileEditing() throws Exception {
        // Member 4 adding a work is sent to profile editing instead of a chooser.
        MainActivity main = openContest(be().member(4), "Spring city");
        click(main, R.id.contest_info_add_work_btn);
        assertTrue(screen(main) instanceof ProfileEditFragment);
    }

    @Test
    public void finishedContestHidesTheAddButton() throws Exception {
        // On this finished contest member 3 gets neither the add button nor the taking-part mark.
        MainActivity main = openContest(be().member(3), "Winter sea");
        assertEquals(View.GONE, main.findViewById(R.id.contest_info_add_work_btn).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.contest_info_part_of).getVisibility());
    }

    @Test
    public void historyOpensTheInfoWithTheTakingPartMark() throws Exception {
        // Seeded member 1 has this contest in its profile history.
        MainActivity main = start(1);
        tab(main, R.id.bbn_item_profile);
        historyRow(main, "A short story").performClick();
        idle();
        assertTrue(screen(main) instanceof OfflineContestInfoFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.contest_info_part_of).getVisibility());
        // Opened from the history, the info screen shows the mark and hides the add button.
        assertEquals(View.GONE, main.findViewById(R.id.contest_info_add_work_btn).getVisibility());
    }
}
