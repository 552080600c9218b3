/*
 * Runs a timed multiple-choice contest screen. The contest arrives as JSON in the fragment
 * arguments, and one question at a time is shown with up to four radio choices. changeMyAnswer
 * records a choice into myAnswers whenever the user moves with the arrows, taps a choice (which
 * moves on after a short delay), presses finish, or the countdown runs out. Finish submits only
 * when every question has an answer. When the countdown ends it submits whatever was collected, or
 * posts a zero-score result event if nothing was chosen. Server replies arrive through EventBus,
 * which the fragment is registered with from onStart to onStop.
 */
package ch.privotix.privotix.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.CircularProgressBar;
import ch.privotix.privotix.model.Answer;
import ch.privotix.privotix.model.MyAnswers;
import ch.privotix.privotix.model.OnlineTest;
import ch.privotix.privotix.model.Question;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.network.requestbody.CommitOnlineContestRequestBody;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.debug.LLog;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineContestFragment extends Fragment {

    private static final String TAG = "OnlineContestFragment";

    @BindView(R.id.foc_question_number)
    TextView mQuestionNumberTV;
    @BindView(R.id.foc_question_number_title)
    TextView mQuestionNumberTitleTV;
    @BindView(R.id.foc_question_name)
    TextView mQuestionNameTV;
    @BindView(R.id.foc_answer_group)
    RadioGroup mAnswersRG;
    @BindView(R.id.foc_answer_one)
    RadioButton mFirstAnswerRB;
    @BindView(R.id.foc_answer_two)
    RadioButton mSecondAnswerRB;
    @BindView(R.id.foc_answer_three)
    RadioButton mThirdAnswerRB;
    @BindView(R.id.foc_answer_four)
    RadioButton mFourthAnswerRB;
    @BindView(R.id.foc_answer_progress)
    CircularProgressBar mProgressBar;
    @BindView(R.id.foc_back_arrow_layout)
    View mBackArrowV;
    @BindView(R.id.foc_forward_arrow_layout)
    View mForwardArrowV;
    @BindView(R.id.foc_back_arrow)
    ImageView mBackArrowIV;
    @BindView(R.id.foc_forward_arrow)
    ImageView mForwardArrowIV;
    @BindView(R.id.foc_finish_btn)
    Button mFinishBtn;

    // Online contest
    private OnlineTest mOnlineTest;
    /**
     * Read from the "key_contest_id" argument and sent as the contest id by both the finish path
     * and the countdown path.
     */
    private long mOnlineTestId;

    // Current question number (1-based)
    private int mQuestionNumber = 1;

    // Exam spend time (in millisecond)
    private long mSpendTime = 0;

    // Timer
    private CountDownTimer mTimer;

    // Contest countdown, cancelled when the screen is destroyed
    private CountDownTimer mContestTimer;

    // Array of my answers
    private ArrayList<MyAnswers> myAnswers = new ArrayList<>();

    // Already send status
    private boolean isAlreadySend = false;

    /**
     * Set by onFinishBtnClick and never reset. Once true, a pending auto-advance no longer moves
     * to the next question, even when the submit was refused because answers were missing.
     */
    private boolean finishBtnClick = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_online_contest, container, false);
        // Binding must come before init, because init reads the bound views and attaches listeners
        // to them.
        ButterKnife.bind(this, view);

        // Init
        init();

        return view;
    }

    @Override
    public void onStart() {
        LLog.e(TAG, "onStart");
        // The fragment subscribes after super.onStart, so onMessageEvent gets commit and
        // server-error messages only while started. onStop removes the subscription before
        // super.onStop, so messages posted while the fragment is stopped are not delivered here.
        super.onStart();
        // Add listener to EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        LLog.e(TAG, "onStop");
        // Delete listener from EventBus
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        LLog.e(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending auto-advance so it does not click the forward view after the fragment is
        // destroyed, and the countdown so it does not submit for a screen the user has left.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mContestTimer != null) {
            mContestTimer.cancel();
        }
    }

    /**
     * Requires arguments that carry the contest as JSON under "key_contest". mOnlineTest is used
     * right after the null check whether or not it was set. Starts the countdown, shows question 1
     * and wires the four choice buttons.
     */
    private void init() {
        LLog.e(TAG, "init");

        if (getArguments() != null) {
            mOnlineTest = new Gson().fromJson(getArguments().getString("key_contest"), OnlineTest.class);
            mOnlineTestId = getArguments().getLong("key_contest_id");
        }

        // The total is in milliseconds and ticks come every second. For example, 90 seconds gives
        // 90000 ms.
        long durationMillis = mOnlineTest.getSeconds() * 1000;
        mContestTimer = new CountDownTimer(durationMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Elapsed time that finish submits. For example, 90000 total with 65000 left gives
                // 25000 spent.
                mSpendTime = durationMillis - millisUntilFinished;
                // Builds an mm:ss title. For example, 65000 ms gives 65 s, which is minutes 1 and
                // seconds 5, shown as "01:05".
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds - minutes * 60;
                mProgressBar.setTitle(String.format("%02d:%02d", minutes, seconds));
                // Percent of time remaining. Multiplying before dividing keeps integer precision:
                // 65000*100/90000 = 72.
                mProgressBar.setProgress((int) (millisUntilFinished * 100 / durationMillis));
            }

            public void onFinish() {
                // isAlreadySend is set only when finish starts a submit. In that case the
                // countdown end sends nothing.
                if (!isAlreadySend) {
                    mProgressBar.setTitle("00:00");
                    // The choice checked on the current question has not been saved by any
                    // navigation yet.
                    if (mAnswersRG.getCheckedRadioButtonId() != -1) {
                        changeMyAnswer();
                    }
                    // Send results to server
                    final CommitOnlineContestRequestBody body = new CommitOnlineContestRequestBody();
                    body.setContest_id(mOnlineTestId);
                    // The time sent is the full duration, not mSpendTime, because the whole
                    // allowance ran out.
                    body.setSeconds(String.valueOf((int) (durationMillis / 1000)));
                    body.setQuestions(myAnswers);
                    LLog.e(TAG, "json: " + new Gson().toJson(body));

                    // With no answers at all, no request is made. A result with zero correct is
                    // posted on EventBus instead. Partly filled answers still go to the server,
                    // unlike finish, which requires all of them.
                    if (myAnswers.isEmpty()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time", String.valueOf((int) (durationMillis / 1000)));
                            jsonObject.put("correctCount", 0);
                            jsonObject.put("questionCount", mOnlineTest.getQuestions().size());
                            EventBus.getDefault().post(new MessageEvent(Messages.SHOW_NOT_FULL_RESULT_DIALOG, jsonObject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Send results to server
                        RequestsFactory.sendOnlineContestCommit(body);
                    }
                }
            }
        }.start();

        // Shows question 1 once the countdown is running.
        setCurrentQuestionInfo();

        // Each choice checks its own button, which in the RadioGroup unchecks the others, and then
        // schedules the auto-advance.
        mFirstAnswerRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirstAnswerRB.setChecked(true);
                autoChangeQuestion();
            }
        });
        mSecondAnswerRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSecondAnswerRB.setChecked(true);
                autoChangeQuestion();
            }
        });
        mThirdAnswerRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThirdAnswerRB.setChecked(true);
                autoChangeQuestion();
            }
        });
        mFourthAnswerRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFourthAnswerRB.setChecked(true);
                autoChangeQuestion();
            }
        });
    }

    /**
     * Waits 300 ms so the chosen answer stays visible, then clicks the forward view. That click
     * saves the answer through onForwardBtnClick. Nothing happens on the last question, after
     * finish was pressed, or once the question has changed meanwhile (an earlier tap's delay, or
     * an arrow). Each call replaces mTimer, so only the latest delay can be cancelled.
     */
    private void autoChangeQuestion() {
        LLog.e(TAG, "autoChangeQuestion");
        // Snapshot compared in onFinish. For example, tap on question 3, then press the arrow to 4
        // within 300 ms: 3 != 4, so the delayed click does not skip past 4.
        final int questionNumber = mQuestionNumber;
        // Runs for 300 ms in total. The ticks are unused.
        mTimer = new CountDownTimer(300, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!finishBtnClick && mQuestionNumber == questionNumber && mQuestionNumber < mOnlineTest.getQuestions().size()) {
                    mForwardArrowV.performClick();
                }
            }
        }.start();
    }

    /**
     * Saves the current question's checked choice into myAnswers, keyed by question id. If nothing
     * is checked, answerId stays -1, which checkFillAllAnswers counts as unanswered.
     */
    private void changeMyAnswer() {
        LLog.e(TAG, "changeMyAnswer");
        Question question = mOnlineTest.getQuestions().get(mQuestionNumber - 1);
        MyAnswers existingAnswer = null;
        for (MyAnswers answers : myAnswers) {
            if (answers.getQuestion_id() == question.getId()) {
                existingAnswer = answers;
                break;
            }
        }
        long questionId = question.getId();
        long answerId = -1;
        // The buttons map in order to answer list indexes 0 to 3.
        if (mFirstAnswerRB.isChecked()) {
            answerId = question.getAnswers().get(0).getId();
        } else if (mSecondAnswerRB.isChecked()) {
            answerId = question.getAnswers().get(1).getId();
        } else if (mThirdAnswerRB.isChecked()) {
            answerId = question.getAnswers().get(2).getId();
        } else if (mFourthAnswerRB.isChecked()) {
            answerId = question.getAnswers().get(3).getId();
        }

        // A question's first save appends an entry. Later saves update the entry found by question
        // id.
        if (existingAnswer == null) {
            myAnswers.add(new MyAnswers(questionId, answerId));
        } else {
            existingAnswer.setAnswer_id(answerId);
            existingAnswer.setQuestion_id(questionId);
            myAnswers.set(mQuestionNumber - 1, existingAnswer);
        }
    }

    /**
     * Refreshes the arrows, counter, texts and choices, then restores the saved check for the
     * current question. Only the forward image is disabled on the last question. The forward
     * layout relies on onForwardBtnClick's own bound check.
     */
    private void setCurrentQuestionInfo() {
        LLog.e(TAG, "setCurrentQuestionInfo");
        // Enable or disable left and right arrows, show finish button on the last question
        mBackArrowIV.setEnabled(mQuestionNumber > 1);
        mBackArrowV.setEnabled(mQuestionNumber > 1);
        mForwardArrowIV.setEnabled(mQuestionNumber < mOnlineTest.getQuestions().size());
        if (mQuestionNumber == mOnlineTest.getQuestions().size()) {
            mFinishBtn.setVisibility(View.VISIBLE);
        } else {
            mFinishBtn.setVisibility(View.INVISIBLE);
        }

        // Set current question
        mQuestionNumberTV.setText(String.format("%d/%d", mQuestionNumber, mOnlineTest.getQuestions().size()));
        mQuestionNumberTitleTV.setText(String.format(getString(R.string.question_title), mQuestionNumber));
        // Out of range, for example question 0, the question and answer texts keep their previous
        // values.
        if (mOnlineTest.getQuestions().size() > 0 && mQuestionNumber > 0 && mQuestionNumber <= mOnlineTest.getQuestions().size()) {
            Question question = mOnlineTest.getQuestions().get(mQuestionNumber - 1);
            mQuestionNameTV.setText(question.getText());

            // Set question answers
            if (question.getAnswers().size() > 0) {
                mFirstAnswerRB.setText(question.getAnswers().get(0).getText());
                mSecondAnswerRB.setText(question.getAnswers().get(1).getText());
                if (question.getAnswers().size() > 2) {
                    mThirdAnswerRB.setVisibility(View.VISIBLE);
                    mThirdAnswerRB.setText(question.getAnswers().get(2).getText());
                } else {
                    mThirdAnswerRB.setVisibility(View.INVISIBLE);
                }
                if (question.getAnswers().size() > 3) {
                    mFourthAnswerRB.setVisibility(View.VISIBLE);
                    mFourthAnswerRB.setText(question.getAnswers().get(3).getText());
                } else {
                    mFourthAnswerRB.setVisibility(View.INVISIBLE);
                }
            } else {
                mFirstAnswerRB.setText("");
                mSecondAnswerRB.setText("");
                mThirdAnswerRB.setVisibility(View.INVISIBLE);
                mFourthAnswerRB.setVisibility(View.INVISIBLE);
            }

            // Check and uncheck my answer
            MyAnswers myQuestionAnswers = null;
            for (MyAnswers answers : myAnswers) {
                if (answers.getQuestion_id() == question.getId()) {
                    myQuestionAnswers = answers;
                    break;
                }
            }
            // Clearing first stops the previous question's check from carrying over.
            // checkedPosition is 1-based. -1, which means no matching answer id or a saved -1,
            // hits no case and leaves everything unchecked. For example, a saved id found at index
            // 2 gives position 3, which checks the third button.
            mAnswersRG.clearCheck();
            if (myQuestionAnswers != null) {
                int checkedPosition = -1;
                for (int i = 0; i < question.getAnswers().size(); i++) {
                    if (question.getAnswers().get(i).getId() == myQuestionAnswers.getAnswer_id()) {
                        checkedPosition = i + 1;
                        break;
                    }
                }

                switch (checkedPosition) {
                    case 1:
                        mFirstAnswerRB.setChecked(true);
                        break;
                    case 2:
                        mSecondAnswerRB.setChecked(true);
                        break;
                    case 3:
                        mThirdAnswerRB.setChecked(true);
                        break;
                    case 4:
                        mFourthAnswerRB.setChecked(true);
                        break;
                }

            }
        }
    }

    /**
     * Check filled all answers from test.
     *
     * @return true if all filled, otherwise return false
     */
    private boolean checkFillAllAnswers() {
        LLog.e(TAG, "checkFillAllAnswers");

        // Fewer entries than questions means some questions were never saved.
        if (myAnswers.size() < mOnlineTest.getQuestions().size()) {
            return false;
        }

        // Entries saved with nothing checked hold -1.
        for (MyAnswers myAnswer : myAnswers) {
            if (myAnswer.getAnswer_id() == -1) {
                return false;
            }
        }
        return true;
    }

    // Message listener from EventBus
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent - " + event.message);
        switch (event.message) {

            // After a commit response the collected answers are discarded.
            case RESPONSE_COMMIT_ONLINE_CONTEST:
                myAnswers.clear();
                break;

            case RESPONSE_SERVER_ERROR:
                // Hides the progress bar that finish showed, then tells the user.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                Snackbar.make(mFinishBtn, R.string.oops, Snackbar.LENGTH_LONG).show();
                break;
        }
    }

    @OnClick(R.id.foc_back_arrow_layout)
    public void onBackBtnClick() {
        LLog.e(TAG, "onBackBtnClick");
        // Saves the current choice before moving, so returning to this question restores it.
        if (mQuestionNumber > 0) {
            changeMyAnswer();
            mQuestionNumber--;
            setCurrentQuestionInfo();
        }
    }

    @OnClick(R.id.foc_forward_arrow_layout)
    public void onForwardBtnClick() {
        LLog.e(TAG, "onForwardBtnClick");
        // The same bound check keeps the last question from advancing. The auto-advance reaches
        // this handler through performClick.
        if (mQuestionNumber < mOnlineTest.getQuestions().size()) {
            changeMyAnswer();
            mQuestionNumber++;
            setCurrentQuestionInfo();
        }
    }

    @OnClick(R.id.foc_finish_btn)
    public void onFinishBtnClick() {
        LLog.e(TAG, "onFinishBtnClick");
        // Saves the last question's choice before the completeness check. For example, with 10
        // questions and only this one unsaved, the save makes the set complete.
        changeMyAnswer();
        finishBtnClick = true;

        if (checkFillAllAnswers()) {
            // Set before the request so the countdown end will not submit a second time.
            isAlreadySend = true;

            EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
            // Send results to server
            final CommitOnlineContestRequestBody body = new CommitOnlineContestRequestBody();
            body.setContest_id(mOnlineTestId);
            // mSpendTime changes once per tick, and integer division drops the remainder. For
            // example, 25000 gives "25".
            body.setSeconds(String.valueOf((int) (mSpendTime / 1000)));
            body.setQuestions(myAnswers);
            LLog.e(TAG, "json: " + new Gson().toJson(body));

            EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
            // Send results to server
            RequestsFactory.sendOnlineContestCommit(body);
        } else {
            // Nothing is sent here, and isAlreadySend stays false, so the countdown end can still
            // submit.
            Snackbar.make(mFinishBtn, R.string.no_all_answers, Snackbar.LENGTH_LONG).show();
        }
    }

}
