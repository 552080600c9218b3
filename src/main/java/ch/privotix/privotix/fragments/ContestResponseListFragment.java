/*
 * Shows the responses submitted to one offline contest, lets the user like or comment on them, and
 * marks the winner once the contest has ended. init reads the contest id, the take-part flag and
 * the contest JSON from the arguments, decides whether the add-work button stays visible and asks
 * the server for the responses. Replies and user actions arrive as MessageEvents in
 * onMessageEvent. A response list goes to parseResponsesList, while a like or comment is sent and
 * its reply triggers a fresh fetch. mContestResponsesList is shared with the adapter, so it is
 * changed in place and followed by notifyDataSetChanged.
 */
package ch.privotix.privotix.fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.privotix.privotix.R;
import ch.privotix.privotix.adapters.ContestResponseListFragmentAdapter;
import ch.privotix.privotix.model.Contest;
import ch.privotix.privotix.model.ContestResponse;
import ch.privotix.privotix.model.User;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.network.requestbody.CommentOfflineContestRequestBody;
import ch.privotix.privotix.network.requestbody.LikeOfflineContestRequestBody;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.debug.LLog;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContestResponseListFragment extends MainBaseFragment {
    private static final String TAG = ContestResponseListFragment.class.getSimpleName();

    @BindView(R.id.crlf_list)
    RecyclerView mResponsesRecyclerView;
    @BindView(R.id.crlf_fab)
    FloatingActionButton mAddWorkBtn;
    @BindView(R.id.crlf_empty_list)
    View mEmptyView;


    /**
     * 1 while the contest is running, 0 once parseResponsesList finds it has ended. onResume picks
     * the screen title from it, and the adapter receives it through setIsActive.
     */
    private int isActive = 1;
    /**
     * True when the arguments say the user already takes part; this alone is enough to hide the
     * add-work button.
     */
    private boolean isPartOf = false;
    /**
     * The same instance is handed to the adapter in init, so it must be cleared and refilled,
     * never replaced.
     */
    private ArrayList<ContestResponse> mContestResponsesList;

    private long mContestId;
    private Contest mContest;

    private ContestResponseListFragmentAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_contest_response_list, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        // Until the first server reply is parsed, isActive is still 1, so a finished contest shows
        // the vote title until parseResponsesList switches it.
        if (isActive == 1) {
            mMainActivity.setTitle(R.string.vote);
        } else {
            mMainActivity.setTitle(R.string.winner_of_contest);
        }
    }

    @Override
    protected void init() {
        LLog.e(TAG, "init");
        mContestResponsesList = new ArrayList<>();
        mAdapter = new ContestResponseListFragmentAdapter(mContestResponsesList, mMainActivity);
        mResponsesRecyclerView.setAdapter(mAdapter);
        mResponsesRecyclerView.setLayoutManager(new LinearLayoutManager(mMainActivity));

        // Without arguments no contest id is known and nothing is fetched. mContest then stays
        // null, so the block below ends in its catch and the button stays visible.
        if (getArguments() != null) {
            mContestId = getArguments().getLong("key_contest_id");
            isPartOf = getArguments().getBoolean("key_is_part_of");
            mContest = new Gson().fromJson(getArguments().getString("key_contest"), Contest.class);
            getResponsesFromServer(mContestId);
        }

        //Add work button
        try {
            DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            DateTime contestStart = format.parseDateTime(mContest.getStartTime());
            DateTime contestEnd = format.parseDateTime(mContest.getEndTime());
            // progress is the percentage of the contest's span already elapsed. With start at 0
            // ms, end at 100000 ms and now at 50000 ms it is (0 - 50000) * 100 / (0 - 100000) =
            // 50. It is negative before the start and above 100 after the end.
            int progress = (int) ((contestStart.getMillis() - DateTime.now().getMillis()) * 100L / (contestStart.getMillis() - contestEnd.getMillis()));
            // The button is hidden once progress passes Consts.PROGRESS_FOR_TAKE_A_PART or the
            // user already takes part; any parse failure leaves it visible.
            if (progress > Consts.PROGRESS_FOR_TAKE_A_PART || isPartOf) {
                mAddWorkBtn.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Progress is shown when a request goes out, and hidden when its reply or a server error
     * arrives.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");
        switch (event.message) {
            case RESPONSE_SERVER_ERROR:
                mMainActivity.showProgress(false);
                break;
            case RESPONSE_RESPONSE_FOR_CONTEST:
                mMainActivity.showProgress(false);
                parseResponsesList((ResponseBody) event.link);
                break;
            // event.link carries a Bundle with the contest id and response id of the liked item.
            case SEND_LIKE:
                mMainActivity.showProgress(true);
                Bundle bundle = (Bundle) event.link;
                LikeOfflineContestRequestBody body = new LikeOfflineContestRequestBody();
                body.setOffline_contest_id(bundle.getLong("key_contest_id"));
                body.setOffline_response_id(bundle.getLong("key_response_id"));
                RequestsFactory.requestSendLike(body);
                break;
            case RESPONSE_SEND_LIKE:
                mMainActivity.showProgress(false);
                // Refetching lets the new like count, and the order by likes, appear in the list.
                getResponsesFromServer(mContestId);
                break;
            case SEND_COMMENT:
                User user = new Gson().fromJson(SharedPreferencesHelper.getUser(), User.class);
                // A user without a first name is sent to the edit-profile screen instead, and the
                // comment is not sent.
                if (user.getFirstName() == null || user.getFirstName().equalsIgnoreCase("")) {
                    EventBus.getDefault().post(new MessageEvent(Messages.SHOW_EDIT_PROFILE_SCREEN, user.toJsonString()));
                } else {
                    mMainActivity.showProgress(true);
                    bundle = (Bundle) event.link;
                    CommentOfflineContestRequestBody commentBody = new CommentOfflineContestRequestBody();
                    commentBody.setOffline_contest_id(bundle.getLong("key_contest_id"));
                    commentBody.setOffline_response_id(bundle.getLong("key_response_id"));
                    commentBody.setText(bundle.getString("key_comment"));
                    RequestsFactory.requestSendComment(commentBody);
                }
                break;
            case RESPONSE_SEND_COMMENT:
                mMainActivity.showProgress(false);
                getResponsesFromServer(mContestId);
                break;
        }
    }

    @OnClick(R.id.crlf_fab)
    public void onAddBtnClick() {
        LLog.e(TAG, "onAddBtnClick");
        EventBus.getDefault().post(new MessageEvent(Messages.ADD_WORK_TO_OFFLINE_CONTEST, getArguments()));
    }

    private void getResponsesFromServer(long contestId) {
        LLog.e(TAG, "getResponsesFromServer");
        // Shows progress before the request. onMessageEvent hides it again on
        // RESPONSE_RESPONSE_FOR_CONTEST or RESPONSE_SERVER_ERROR.
        mMainActivity.showProgress(true);
        RequestsFactory.requestGetResponseByContestId(contestId);
    }

    private void parseResponsesList(ResponseBody response) {
        LLog.e(TAG, "parseContestsList");
        // The list is emptied first, so a JSON or IO failure below leaves the adapter with no
        // responses, while the empty view keeps its previous visibility.
        mContestResponsesList.clear();
        try {
            JSONObject serverResponse = new JSONObject(response.string());
            /***** FINISHED *****/
            try {
                DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                DateTime contestStart = format.parseDateTime(serverResponse.getJSONObject("data").getString("startTime"));
                DateTime contestEnd = format.parseDateTime(serverResponse.getJSONObject("data").getString("endTime"));
                // This is the same elapsed-percentage formula as in init, using the server's
                // times; at 100 or more the contest counts as finished. Any failure in this block
                // is swallowed, so setFinished is skipped and isActive keeps its last value.
                int progress = (int) ((contestStart.getMillis() - DateTime.now().getMillis()) * 100L / (contestStart.getMillis() - contestEnd.getMillis()));
                mAdapter.setFinished(progress >= 100);
                isActive = progress >= 100 ? 0 : 1;
            } catch (Exception ignore) {
            }
            // optInt yields 0 when bySponsor is missing.
            mAdapter.setBySponsor(serverResponse.getJSONObject("data").optInt("bySponsor"));

            /***** WINNER ****/
            if (isActive == 0) {
                mMainActivity.setTitle(R.string.winner_of_contest);

                // A winner id is passed only for a finished contest whose winner field is present
                // and not null.
                if (!serverResponse.getJSONObject("data").isNull("winner")) {
                    mAdapter.setWinner(serverResponse.getJSONObject("data").getJSONObject("winner").getLong("id"));
                }
            }

            /***** RESPONSE LIST ****/
            JSONArray responsesArray = serverResponse.getJSONObject("data").getJSONArray("responses");
            for (int i = 0; i < responsesArray.length(); i++) {
                JSONObject responseObject = responsesArray.getJSONObject(i);
                // Each element is turned back into JSON text and mapped onto ContestResponse by
                // Gson.
                mContestResponsesList.add(new Gson().fromJson(responseObject.toString(), ContestResponse.class));
            }
            //sort the response list by likes value
            Collections.sort(mContestResponsesList, new Comparator<ContestResponse>() {
                @Override
                public int compare(ContestResponse r1, ContestResponse r2) {
                    // Sorts by likes in descending order: counts 3 and 7 compare as 7 against 3,
                    // so the response with 7 likes comes first.
                    return Integer.valueOf(r2.getLikeCount()).compareTo(r1.getLikeCount());
                }
            });
            mAdapter.setIsActive(isActive);

            if (mContestResponsesList.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs on success and on failure, so the adapter redraws from the refilled or emptied
        // list.
        mAdapter.notifyDataSetChanged();
    }

}
