/*
 * Drives the online contest flow end to end under Robolectric, from the contest list on the main
 * screen to the result dialog in ContestActivity. Each test opens MainActivity for a seeded member
 * through TestSupport and taps a contest row to raise the time dialog. Pressing start yields an
 * intent, and that intent is fed to a new ContestActivity. Answers are then picked while the main
 * looper is advanced by fixed durations, so the auto-advance and the countdown fire at known
 * times. Finally the result dialog title, the snackbar or the backend's commit record is checked.
 * Every controller goes into `started`, so the @After hook can tear them down.
 */
package ch.privotix.privotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import ch.privotix.privotix.activities.ContestActivity;
import ch.privotix.privotix.activities.MainActivity;
import ch.privotix.privotix.fragments.profile.ProfileEditFragment;
import ch.privotix.privotix.model.OnlineTest;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starting an online contest from the online tab, taking its test in ContestActivity. */
@RunWith(RobolectricTestRunner.class)
public class OnlineContestTest {
    /**
     * Tests find a contest by matching these against each row's company-name text; the first test
     * shows that contest 1 has three questions and a five-minute limit.
     */
    private static final String CONTEST_1 = "Answer every question right, first, and win.";
    private static final String CONTEST_2 = "Films of the last year.";
    /** The seeded test's right answers, by position. */
    private static final int[] RIGHT = {R.id.foc_answer_two, R.id.foc_answer_three, R.id.foc_answer_one};

    /**
     * A test that destroys a controller itself removes it from this list first, so stopActivities
     * does not destroy it a second time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Holds the latest MainActivity controller so start() can pause and stop it after the tap.
     */
    private ActivityController<MainActivity> main;

    @After
    public void stopActivities() {
        // Each controller goes through pause, stop and destroy in that order.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    /** The main screen as the app opens it for a member with a stored token. */
    private MainActivity main(int member) throws Exception {
        // The member number picks both the stored token and the backend's JSON for that member;
        // main(2), for example, uses "token-2".
        main = TestSupport.openMain("token-" + member, TestSupport.backend().member(member).toString());
        started.add(main);
        return main.get();
    }

    /** Taps the contest row with the description; returns the "how much time" dialog. */
    private Dialog tap(MainActivity activity, String description) {
        RecyclerView list = activity.findViewById(R.id.oclf_contests_list);
        // Rows arrive from the network, so the loop below would find nothing before the adapter
        // has items.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out in a 1000x5000 box makes the RecyclerView bind view holders;
        // without it findViewHolderForAdapterPosition returns null for the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        // There is no break, so every row whose name matches is clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.item_online_contests_company_name);
            // Rows without the company-name view are skipped, not treated as failures.
            if (name != null && description.equals(name.getText().toString())) {
                row.findViewById(R.id.item_online_contests_main_view).performClick();
            }
        }
        // The time dialog is recognised as the latest showing dialog that has a start button.
        TestSupport.waitFor(() -> dialog(R.id.dialog_start_btn) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Start in the dialog of that contest, as the member: the intent MainActivity starts. */
    private Intent start(int member, String description) throws Exception {
        tap(main(member), description).findViewById(R.id.dialog_start_btn).performClick();
        // MainActivity is paused and stopped after the tap, as it would be when it is left, before
        // its started intent is read.
        main.pause().stop();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private ContestActivity open(Intent intent) {
        // setup() runs the whole create-to-resume lifecycle on the contest intent; the controller
        // is registered for teardown.
        ActivityController<ContestActivity> c = Robolectric.buildActivity(ContestActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    private static View dialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is dismissed, so waitFor keeps
        // polling instead of reading a closed dialog.
        return d != null && d.isShowing() ? d.findViewById(id) : null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and lets the frame end (the arrows take one click per frame). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // idle() runs only the tasks that are due now, which is one frame's worth for the arrow
        // buttons.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the answer, lets the auto-advance run. */
    private static void pick(Activity a, int id) {
        a.findViewById(id).performClick();
        // The tests assume the auto-advance delay is longer than 100 ms and fits within these 400
        // ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void answerAllRightAndFinish(Activity a) {
        // Walks RIGHT in question order, so position i answers question i+1, and then presses
        // finish.
        for (int id : RIGHT) pick(a, id);
        click(a, R.id.foc_finish_btn);
    }

    private static String snackbar(Activity a) {
        // Null when no snackbar is showing.
        TextView t = a.findViewById(android.support.design.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /** Waits for the result dialog and returns its title. */
    private static String result() {
        // The result dialog is told apart from the time dialog by having a title and a cancel
        // button but no start button.
        TestSupport.waitFor(() -> dialog(R.id.dialog_title) != null && dialog(R.id.dialog_cancel_btn) != null
                && dialog(R.id.dialog_start_btn) == null);
        return ((TextView) dialog(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void tappingAContestAsksHowMuchTimeAndStartOpensItsTest() throws Exception {
        MainActivity activity = main(1);
        Dialog howTime = tap(activity, CONTEST_1);
        // The title is formatted with the time limit "00:05:00" and the question count 3.
        assertEquals(activity.getString(R.string.how_time_format_title, "00:05:00", 3),
                ((TextView) howTime.findViewById(R.id.dialog_title)).getText().toString());

        howTime.findViewById(R.id.dialog_start_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContestActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries contest id 1, the award as the string "100" and the whole test as
        // Gson JSON of OnlineTest.
        assertEquals(1, intent.getLongExtra("key_contest_id", 0));
        assertEquals("100", intent.getStringExtra("key_award"));
        OnlineTest test = new Gson().fromJson(intent.getStringExtra("key_contest"), OnlineTest.class);
        assertEquals(3, test.getQuestions().size());
    }

    @Test
    public void allRightAnswersOfTheWinnerGiveTheAwardAndProfileEditing() throws Exception {
        // Member 2 on contest 2 is the case the backend treats as the winner, giving the award
        // "50" below.
        ContestActivity a = open(start(2, CONTEST_2));
        assertEquals("1/3", text(a, R.id.foc_question_number));
        assertEquals("Which planet is the largest?", text(a, R.id.foc_question_name));
        assertEquals("Venus", text(a, R.id.foc_answer_three));
        // The first question shows three answers, so the fourth slot stays invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.foc_answer_four).getVisibility());

        pick(a, R.id.foc_answer_two);
        assertEquals("2/3", text(a, R.id.foc_question_number));
        // Going back to question 1 must keep the answer chosen there checked.
        click(a, R.id.foc_back_arrow_layout);
        assertEquals("1/3", text(a, R.id.foc_question_number));
        assertTrue(((RadioButton) a.findViewById(R.id.foc_answer_two)).isChecked());
        // The forward arrow returns to question 2, which still needs answers for questions 2 and
        // 3.
        click(a, R.id.foc_forward_arrow_layout);
        pick(a, R.id.foc_answer_three);
        pick(a, R.id.foc_answer_one);
        click(a, R.id.foc_finish_btn);

        assertEquals(a.getString(R.string.you_win, "50"), result());
        assertEquals(View.VISIBLE, dialog(R.id.dialog_edit_btn).getVisibility());
        // The edit button starts MainActivity, and the new MainActivity must show
        // ProfileEditFragment under its simple class name as the tag.
        dialog(R.id.dialog_edit_btn).performClick();
        ActivityController<MainActivity> edit = Robolectric.buildActivity(MainActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        started.add(edit);
        assertNotNull(edit.get().getSupportFragmentManager().findFragmentByTag(ProfileEditFragment.class.getSimpleName()));
    }

    @Test
    public void finishNeedsEveryAnswerAndAWrongOneGivesThePartialResultThatShares() throws Exception {
        ContestActivity a = open(start(1, CONTEST_1));
        // foc_answer_one is wrong for question 1, and question 3 is still open, so finish is
        // refused with the no_all_answers snackbar.
        pick(a, R.id.foc_answer_one);
        pick(a, RIGHT[1]);
        click(a, R.id.foc_finish_btn);
        assertEquals(a.getString(R.string.no_all_answers), snackbar(a));

        pick(a, RIGHT[2]);
        click(a, R.id.foc_finish_btn);
        // Two of three are right; about 1.2 s of looper time from three 400 ms picks is expected
        // to show as "00:00:01".
        assertEquals(a.getString(R.string.not_full_result, 2, 3, "00:00:01"), result());

        // The vote button opens a MaterialDialog list of share targets; position 0 is expected to
        // start an ACTION_SEND with the app name as subject.
        dialog(R.id.dialog_vote_btn).performClick();
        RecyclerView targets = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        targets.measure(0, 0);
        targets.layout(0, 0, 1000, 1000);
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(a.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void allRightAnswersAfterAnotherMembersWinGiveThePartialResult() throws Exception {
        // This relies on contest 2 already having a winner in the backend, so even three of three
        // right gives not_full_result instead of you_win.
        ContestActivity a = open(start(1, CONTEST_2));
        answerAllRightAndFinish(a);
        assertEquals(a.getString(R.string.not_full_result, 3, 3, "00:00:01"), result());
    }

    @Test
    public void timeOutCommitsTheAnswersGiven() throws Exception {
        ContestActivity a = open(start(1, CONTEST_1));
        pick(a, RIGHT[0]);
        pick(a, R.id.foc_answer_one);
        pick(a, RIGHT[2]);
        // 300 s is the five-minute limit, so the countdown expires and commits two right answers
        // (question 2 is wrong), reporting "00:05:00".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(a.getString(R.string.not_full_result, 2, 3, "00:05:00"), result());
    }

    @Test
    public void leavingTheTestBeforeTheTimeRunsOutCommitsNothing() throws Exception {
        ContestActivity a = open(start(3, CONTEST_1));
        pick(a, RIGHT[0]);
        // The back press and destroy happen before the limit; the controller is removed from
        // started so teardown does not repeat.
        a.onBackPressed();
        started.remove(started.size() - 1).pause().stop().destroy();
        // The limit is run out and a real second is slept so that any late commit would reach the
        // backend before committed(3, 1) is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        Thread.sleep(1000);
        assertFalse(TestSupport.backend().committed(3, 1));
    }

    @Test
    public void aSecondTapOrTheArrowWithinTheDelayMovesOnOnlyOnce() throws Exception {
        ContestActivity a = open(start(1, CONTEST_1));
        // A second answer tapped 100 ms after the first, within the delay, must still advance only
        // once, from 1/3 to 2/3.
        a.findViewById(R.id.foc_answer_one).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pick(a, R.id.foc_answer_two);
        assertEquals("2/3", text(a, R.id.foc_question_number));

        // Back, re-pick and then forward within the delay: the arrow and the pending auto-advance
        // together must still leave the test on question 2.
        click(a, R.id.foc_back_arrow_layout);
        a.findViewById(R.id.foc_answer_two).performClick();
        click(a, R.id.foc_forward_arrow_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("2/3", text(a, R.id.foc_question_number));
    }

    @Test
    public void timeOutWithoutAnswersShowsTheZeroResult() throws Exception {
        ContestActivity a = open(start(1, CONTEST_1));
        // Nothing is answered before the limit, so the result reports 0 of 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(a.getString(R.string.not_full_result, 0, 3, "00:05:00"), result());
    }

    @Test
    public void aRefusedCommitShowsTheServersMessage() throws Exception {
        // Contest id 4 makes the backend refuse the commit, and the server's message "The contest
        // is over" must appear in the snackbar.
        ContestActivity a = open(start(1, CONTEST_1).putExtra("key_contest_id", 4L));
        answerAllRightAndFinish(a);
        TestSupport.waitFor(() -> "The contest is over".equals(snackbar(a)));
    }
}
