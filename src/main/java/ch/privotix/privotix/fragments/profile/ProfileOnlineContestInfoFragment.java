/*
 * Shows how one contest ended for the user stored in preferences. The contest comes as JSON under
 * "key_contest" in the fragment arguments, and the user comes as JSON from
 * SharedPreferencesHelper. Gson parses both in init. init runs from onCreateView after ButterKnife
 * has filled the view fields, so the fields are set before init touches them. init then picks one
 * of three displays: the user won, another user won, or no winner was set.
 */
package ch.privotix.privotix.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.fragments.MainBaseFragment;
import ch.privotix.privotix.model.Contest;
import ch.privotix.privotix.model.User;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.debug.LLog;

import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

public class ProfileOnlineContestInfoFragment extends MainBaseFragment {

    private static final String TAG = "ProfileOnlineContestInfoFragment";

    @BindView(R.id.fpoci_name)
    TextView mContestNameTV;
    @BindView(R.id.fpoci_result_icon)
    ImageView mResultIcon;
    @BindView(R.id.fpoci_result_text)
    TextView mResultTV;
    @BindView(R.id.fpoci_win_layout)
    View mWinView;
    @BindView(R.id.fpoci_result_win)
    TextView mAwardTV;
    @BindView(R.id.fpoci_winner)
    TextView mWinnerTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_profile_online_contest_info, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        // An empty title leaves the toolbar without text on this screen.
        mMainActivity.setTitle("");
    }

    @Override
    protected void init() {
        LLog.e(TAG, "init");
        // The user is parsed on every init, and only its id is used: it is compared with the
        // contest's winner id below.
        User user = new Gson().fromJson(SharedPreferencesHelper.getUser(), User.class);
        Contest contest = null;
        // Without arguments the contest stays null and the whole display block is skipped, so the
        // views keep the state they were inflated with.
        if(getArguments() != null) {
            String contestJson = getArguments().getString("key_contest");
            contest = new Gson().fromJson(contestJson, Contest.class);
        }
        if(contest != null) {
            mContestNameTV.setText(contest.getTitle());
            // A winner id of zero or less counts as no winner. For example, winner 0 takes the
            // last branch; winner 17 with user id 17 takes the win branch; winner 17 with user id
            // 5 takes the loss branch.
            if(contest.getWinner() > 0) {
                if(user.getId() == contest.getWinner()) {
                    // Each branch sets the visibility of the win panel, the result text and the
                    // winner text itself, so none of them depends on the layout defaults.
                    mResultIcon.setImageResource(R.mipmap.ic_win);
                    mWinView.setVisibility(View.VISIBLE);
                    mAwardTV.setText(contest.getAward());
                    mResultTV.setVisibility(View.GONE);
                    mWinnerTV.setVisibility(View.GONE);
                } else {
                    // Only the visibility of mWinnerTV is set in this branch. Its text is whatever
                    // the layout gives it.
                    mResultIcon.setImageResource(R.mipmap.ic_failure);
                    mWinView.setVisibility(View.GONE);
                    mResultTV.setText(R.string.you_lose);
                    mResultTV.setVisibility(View.VISIBLE);
                    mWinnerTV.setVisibility(View.VISIBLE);
                }
            } else {
                mResultTV.setText(R.string.no_winner);
                mResultTV.setVisibility(View.VISIBLE);
                // This case uses a drawable resource, while the other two use mipmap icons.
                mResultIcon.setImageResource(R.drawable.ic_congratulation);
                mWinnerTV.setVisibility(View.GONE);
                mWinView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Every MessageEvent delivered here is only logged.
        LLog.e(TAG, "onMessageEvent");
    }
}
