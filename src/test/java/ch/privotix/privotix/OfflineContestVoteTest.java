/*
 * Tests the vote screen of offline contests and the screens it leads to: the response list with
 * likes and comments, the add-work screen reached from its floating button, the all-comments list,
 * and the image, document, audio and video views inside rows. It reuses OfflineContestTest's
 * static helpers to start MainActivity, find and tap views by text, and read works back from the
 * backend, and its stop method tears the screen down after each test. Some tests first post a work
 * to api/offline/commit under a new member's token, so the list holds a response whose
 * description, containing that token, is unique to the run.
 */
package ch.privotix.privotix;

import static ch.privotix.privotix.OfflineContestTest.be;
import static ch.privotix.privotix.OfflineContestTest.click;
import static ch.privotix.privotix.OfflineContestTest.commit;
import static ch.privotix.privotix.OfflineContestTest.idle;
import static ch.privotix.privotix.OfflineContestTest.newMember;
import static ch.privotix.privotix.OfflineContestTest.openContest;
import static ch.privotix.privotix.OfflineContestTest.screen;
import static ch.privotix.privotix.OfflineContestTest.start;
import static ch.privotix.privotix.OfflineContestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import ch.privotix.privotix.activities.MainActivity;
import ch.privotix.privotix.fragments.AddWorkToOfflineContestFragment;
import ch.privotix.privotix.fragments.AllCommentListFragment;
import ch.privotix.privotix.fragments.ContestResponseListFragment;
import ch.privotix.privotix.fragments.VideoScreenFragment;
import ch.privotix.privotix.fragments.profile.ProfileEditFragment;
import ch.privotix.privotix.tencent.shortvideo.choose.TCVideoChooseActivity;
import ch.privotix.privotix.tencent.videoupload.TXUGCPublishTypeDef;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Vote screen, add work screen, all comments, response media. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OfflineContestVoteTest {

    @After
    public void stop() {
        OfflineContestTest.stopStarted();
    }

    /** The offline tab, the contest, then its "vote" button: the responses, loaded. */
    private static MainActivity vote(JsonObject member, String title) throws Exception {
        // The vote button on the info screen opens the response list; the wait ends once the
        // list's progressbar is no longer visible.
        MainActivity main = openContest(member, title);
        click(main, R.id.contest_info_btn);
        assertTrue(screen(main) instanceof ContestResponseListFragment);
        TestSupport.waitFor(() -> main.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        idle();
        return main;
    }

    /** The response row that shows this description. */
    private static View row(MainActivity main, String description) {
        // Every row of crlf_list is laid out before the description is searched.
        return OfflineContestTest.row(main.findViewById(R.id.crlf_list), description);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int number(String text) {
        // Removes every non-digit, so a label such as "12 likes" gives 12; text with no digits
        // makes parseInt throw.
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    private static int likes(long responseId) {
        // Only contest 101's responses are searched, so responseId must belong to it; the result
        // is the size of its likes array.
        for (JsonObject r : be().responses(101)) {
            if (r.get("id").getAsLong() == responseId) return r.getAsJsonArray("likes").size();
        }
        throw new AssertionError("no response " + responseId);
    }

    @Test
    public void responsesAreSortedByLikesAndALikeReloadsTheList() throws Exception {
        MainActivity main = vote(be().member(3), "Spring city");
        // Each row's count must be no lower than the next row's, i.e. descending order.
        RecyclerView list = OfflineContestTest.laidOut(main.findViewById(R.id.crlf_list));
        for (int i = 1; i < list.getChildCount(); i++) {
            assertTrue(number(shown(list.getChildAt(i - 1), R.id.item_response_likes_count))
                    >= number(shown(list.getChildAt(i), R.id.item_response_likes_count)));
        }
        // Count shown before the tap, compared after the reload.
        int before = number(shown(row(main, "Cherry trees"), R.id.item_response_likes_count));
        row(main, "Cherry trees").findViewById(R.id.item_response_favorite_btn).performClick();
        // The row is looked up anew on each poll, as the reload can bind it to a different view;
        // the wait ends when the shown count changes.
        TestSupport.waitFor(() -> {
            idle();
            return number(shown(row(main, "Cherry trees"), R.id.item_response_likes_count)) != before;
        });
        // 1001 is taken as this response's id, so the shown count must equal the likes the backend
        // stored.
        assertEquals(likes(1001), number(shown(row(main, "Cherry trees"), R.id.item_response_likes_count)));
    }

    @Test
    public void aCommentReachesTheServerAndTheListReloads() throws Exception {
        MainActivity main = vote(be().member(3), "Spring city");
        View row = row(main, "Green park");
        int before = number(shown(row, R.id.item_response_comments_count));
        // The comment button opens an inline input inside the row.
        row.findViewById(R.id.item_response_comment_btn).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_response_comment_view).getVisibility());
        ((EditText) row.findViewById(R.id.item_response_comment_input)).setText("Lovely green");
        row.findViewById(R.id.item_response_comment_send_btn).performClick();
        // As with likes, the row is found again on each poll; the wait ends at exactly one more
        // comment.
        TestSupport.waitFor(() -> {
            idle();
            return number(shown(row(main, "Green park"), R.id.item_response_comments_count)) == before + 1;
        });
    }

    @Test
    public void commentingWithoutAFirstNameOpensProfileEditing() throws Exception {
        MainActivity main = vote(be().member(4), "Spring city");
        View row = row(main, "Green park");
        row.findViewById(R.id.item_response_comment_btn).performClick();
        ((EditText) row.findViewById(R.id.item_response_comment_input)).setText("Hello");
        // Member 4 sending a comment is sent to profile editing.
        row.findViewById(R.id.item_response_comment_send_btn).performClick();
        idle();
        assertTrue(screen(main) instanceof ProfileEditFragment);
    }

    @Test
    public void finishedContestFromTheHistoryMarksTheWinnerAndHidesTheAddButton() throws Exception {
        // From the history this finished contest opens straight on its responses, not the info
        // screen.
        MainActivity main = start(1);
        OfflineContestTest.tab(main, R.id.bbn_item_profile);
        OfflineContestTest.historyRow(main, "Winter sea").performClick();
        idle();
        assertTrue(screen(main) instanceof ContestResponseListFragment);
        TestSupport.waitFor(() -> {
            idle();
            return text(main.findViewById(R.id.crlf_list), "Waves") != null;
        });
        // The toolbar shows the winner title and only the winning row shows the winner icon.
        assertEquals(main.getString(R.string.winner_of_contest), ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, row(main, "Waves").findViewById(R.id.item_response_winner_icon).getVisibility());
        assertEquals(View.GONE, row(main, "Ice").findViewById(R.id.item_response_winner_icon).getVisibility());
        // Liking is disabled and the floating button is hidden once the contest is over.
        assertFalse(row(main, "Ice").findViewById(R.id.item_response_favorite_btn).isEnabled());
        assertFalse(main.findViewById(R.id.crlf_fab).isShown());
        assertTrue(MainScreenTest.reusesRows(main.findViewById(R.id.crlf_list)));
    }

    /** A new member's vote screen of the contest, then its add button: the add work screen. */
    private static MainActivity addWork(JsonObject member, String title) throws Exception {
        MainActivity main = vote(member, title);
        // The floating button opens AddWorkToOfflineContestFragment.
        click(main, R.id.crlf_fab);
        assertTrue(screen(main) instanceof AddWorkToOfflineContestFragment);
        // contest_info_btn on that screen then starts the contest type's way of adding: chooser,
        // editor, file picker or video chooser, as the tests below go on from.
        click(main, R.id.contest_info_btn);
        return main;
    }

    @Test
    public void addButtonOpensTheAddWorkScreenWhichCommitsTheEditorsHtml() throws Exception {
        JsonObject member = newMember();
        MainActivity main = addWork(member, "A short story");
        RichEditor editor = main.findViewById(R.id.doc_work);
        assertEquals(View.VISIBLE, editor.getVisibility());
        // what the editor's page reports as the member types
        String html = "<b>Rain</b> on the roof";
        // Delivers the text as RichEditor's page reports a change, through a re-callback URL
        // carrying the encoded HTML, which the editor keeps as its content.
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));

        JsonObject work = commit(main, R.id.contest_info_file_description, 102, member);
        // The submission must be the HTML with its markup kept.
        assertEquals(html, work.get("submission").getAsString());
        OfflineContestTest.thankYou(main);
    }

    @Test
    public void addWorkScreenCommitsTheUploadedVideoWithItsCover() throws Exception {
        JsonObject member = newMember();
        MainActivity main = addWork(member, "One minute of joy");
        assertEquals(TCVideoChooseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Builds the result an upload reports and posts it on the bus as PUBLISH_VIDEO_COMPLETE
        // for the add-work screen to take.
        TXUGCPublishTypeDef.TXPublishResult uploaded = new TXUGCPublishTypeDef.TXPublishResult();
        uploaded.videoURL = be().baseUrl() + "files/clip.mp4";
        uploaded.coverURL = be().baseUrl() + "img/303030.png";
        EventBus.getDefault().post(new MessageEvent(Messages.PUBLISH_VIDEO_COMPLETE, uploaded));
        idle();

        JsonObject work = commit(main, R.id.contest_info_file_description, 103, member);
        // The video and cover URLs go through as submission and preview unchanged.
        assertEquals(uploaded.videoURL, work.get("submission").getAsString());
        assertEquals(uploaded.coverURL, work.get("preview").getAsString());
    }

    @Test
    public void addWorkScreenSendsAGalleryImageThatHasNoFilePath() throws Exception {
        JsonObject member = newMember();
        MainActivity main = addWork(member, "Spring city");
        OfflineContestTest.chooseItem(0);
        byte[] png = OfflineContestTest.download(be().baseUrl() + "img/ff7043.png");
        Uri picked = Uri.parse("content://cloud.example/images/8");
        // getColumnIndex always gives -1, so no file path can be read and the image must be taken
        // from the content stream instead.
        shadowOf(main.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return -1; }
            @Override public void close() { }
        });
        // The stream for the Uri yields the downloaded PNG bytes.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();

        JsonObject work = commit(main, R.id.contest_info_file_description, 101, member);
        assertTrue(work.get("submission").getAsString().startsWith(be().baseUrl() + "files/"));
    }

    @Test
    public void addWorkScreenSendsTheChosenMp3() throws Exception {
        JsonObject member = newMember();
        MainActivity main = addWork(member, "Sing a song");
        OfflineContestTest.chooseMp3();

        String url = commit(main, R.id.contest_info_file_description, 104, member).get("submission").getAsString();
        assertTrue(url, url.endsWith(".mp3"));
        assertEquals(7, OfflineContestTest.download(url).length);
        new MainScreenTest().pause();

        // A file that is gone by the time of the commit is sent empty instead of crashing.
        JsonObject other = newMember();
        // A second new member opens the same contest so commit can again wait for exactly one
        // work.
        MainActivity again = addWork(other, "Sing a song");
        // The chosen mp3 is deleted before committing.
        assertTrue(OfflineContestTest.chooseMp3().delete());
        url = commit(again, R.id.contest_info_file_description, 104, other).get("submission").getAsString();
        // The work still goes up, with a file of length 0.
        assertEquals(0, OfflineContestTest.download(url).length);
    }

    @Test
    public void allCommentsListSendsAndReloadsFromTheResponse() throws Exception {
        MainActivity main = vote(be().member(3), "Spring city");
        // Tapping the comment count opens the full comment list.
        row(main, "Cherry trees").findViewById(R.id.item_response_comments_count).performClick();
        idle();
        assertTrue(screen(main) instanceof AllCommentListFragment);
        RecyclerView comments = main.findViewById(R.id.aclf_list);
        int before = comments.getAdapter().getItemCount();
        // The response is expected to start with at least two comments.
        assertTrue(before >= 2);
        ((EditText) main.findViewById(R.id.aclf_comment_input)).setText("So bright");
        click(main, R.id.aclf_comment_send_btn);
        TestSupport.waitFor(() -> comments.getAdapter().getItemCount() == before + 1);
        idle();
        // The new comment sits at position before, shown as the commenter's name followed by the
        // text.
        assertEquals("Zhang Min So bright", shown(OfflineContestTest.laidOut(comments).findViewHolderForAdapterPosition(before).itemView, R.id.item_comment_text));
    }

    @Test
    public void imageOpensFullScreenWithZoom() throws Exception {
        MainActivity main = vote(be().member(3), "Spring city");
        row(main, "Cherry trees").findViewById(R.id.item_response_attachment_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.dialog_image);
        // MATRIX scale type lets the dialog zoom the image through an image matrix.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        // The drawable is set once the image has loaded.
        TestSupport.waitFor(() -> image.getDrawable() != null);
        dialog.findViewById(R.id.dialog_close_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void documentShowsAsHtml() throws Exception {
        MainActivity main = vote(be().member(3), "A short story");
        // The stored HTML is shown as plain text; trim drops whitespace around it.
        assertEquals("Once upon a time there was a small tea house.",
                shown(row(main, "The tea house"), R.id.item_response_attachment_doc).trim());
    }

    @Test
    public void audioPlaysAndPausesWithItsProgress() throws Exception {
        String url = be().baseUrl() + "files/seed-audio.wav";
        // ShadowMediaPlayer is told this URL lasts 10000 ms with no preparation delay, so playing
        // starts at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MainActivity main = vote(be().member(3), "Sing a song");
        ImageButton play = row(main, "My song").findViewById(R.id.item_response_play_pause_audio);
        SeekBar progress = row(main, "My song").findViewById(R.id.item_response_audio_progress);
        play.performClick();
        // While playing the button shows play_pause; pausing turns it back to play_start.
        assertEquals(R.drawable.play_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(progress.getProgress() > 0);
        play.performClick();
        assertEquals(R.drawable.play_start, shadowOf(play.getDrawable()).getCreatedFromResId());
        // After the pause, a further 2000 ms must leave the progress unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        int paused = progress.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(paused, progress.getProgress());
    }

    @Test
    public void audioBuffersWithoutHoldingTheScreenAndPlayInAnotherRowPlaysThatRow() throws Exception {
        String url = be().baseUrl() + "files/seed-audio.wav";
        // Here preparing takes 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 1000));
        // A new member's audio work on contest 104 gives a second playable row.
        String token = newMember().get("api_token").getAsString();
        OfflineContestTest.call("POST", "api/offline/commit", token, "{\"offline_contest_id\":104,\"type\":\"audio\","
                + "\"submission\":\"" + url + "\",\"description\":\"Hum " + token + "\"}");
        MainActivity main = vote(be().member(3), "Sing a song");
        long pressed = SystemClock.uptimeMillis();
        row(main, "My song").findViewById(R.id.item_response_play_pause_audio).performClick();
        // The tap must return in less than the 1000 ms preparation delay, so preparing does not
        // hold the main thread.
        assertTrue(SystemClock.uptimeMillis() - pressed < 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        ImageButton other = row(main, "Hum " + token).findViewById(R.id.item_response_play_pause_audio);
        SeekBar progress = row(main, "Hum " + token).findViewById(R.id.item_response_audio_progress);
        // Pressing play in the other row must start that row, shown by its button and its
        // advancing progress.
        other.performClick();
        assertEquals(R.drawable.play_pause, shadowOf(other.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(progress.getProgress() > 0);
    }

    @Test
    public void aRowBoundToAnotherResponseKeepsNeitherItsDocumentNorItsOpenComment() throws Exception {
        String token = newMember().get("api_token").getAsString();
        OfflineContestTest.call("POST", "api/offline/commit", token, "{\"offline_contest_id\":102,\"type\":\"audio\","
                + "\"submission\":\"" + be().baseUrl() + "files/seed-audio.wav\",\"description\":\"Read " + token + "\"}");
        MainActivity main = vote(be().member(3), "A short story");
        RecyclerView list = main.findViewById(R.id.crlf_list);
        View row = row(main, "The tea house");
        row.findViewById(R.id.item_response_comment_btn).performClick();
        EditText comment = row.findViewById(R.id.item_response_comment_input);
        comment.setText("Lovely");
        // Rebinds the tea-house row's holder to the audio response's position, as recycling would;
        // the row must then drop the document view, close the inline comment and clear the typed
        // text.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), list.getChildAdapterPosition(row(main, "Read " + token)));
        assertEquals(View.GONE, row.findViewById(R.id.item_response_attachment_doc).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_response_comment_view).getVisibility());
        assertEquals("", comment.getText().toString());
    }

    @Test
    public void videoPlayMarkOpensThePlayingVideoScreen() throws Exception {
        String token = newMember().get("api_token").getAsString();
        OfflineContestTest.call("POST", "api/offline/commit", token, "{\"offline_contest_id\":103,\"type\":\"video\","
                + "\"submission\":\"" + be().baseUrl() + "files/v.mp4\",\"preview\":\"" + be().baseUrl() + "img/303030.png\","
                + "\"description\":\"Clip " + token + "\"}");
        MainActivity main = vote(be().member(3), "One minute of joy");
        // The play mark on a video row opens VideoScreenFragment, whose video view has a black
        // background.
        row(main, "Clip " + token).findViewById(R.id.item_response_attachment_video).performClick();
        idle();
        assertTrue(screen(main) instanceof VideoScreenFragment);
        assertEquals(Color.BLACK, ((ColorDrawable) main.findViewById(R.id.video_view).getBackground()).getColor());
    }
}
