/*
 * Shows the comments of one contest response in a list and lets the user post new comments on it.
 * The response comes in as JSON under the "response" argument and fills a list that the adapter
 * shares. A post goes out through RequestsFactory. EventBus events carry the answers: a send
 * confirmation makes it fetch the response again by id, and the fetched body replaces
 * mContestResponse and the shown list. mContestResponse supplies both ids for every post, so each
 * refresh also changes what later posts refer to.
 */
package ch.privotix.privotix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.privotix.privotix.R;
import ch.privotix.privotix.adapters.AllCommentsListFragmentAdapter;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;
import ch.privotix.privotix.model.Comment;
import ch.privotix.privotix.model.ContestResponse;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.network.requestbody.CommentOfflineContestRequestBody;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.debug.LLog;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCommentListFragment extends MainBaseFragment {

    private static final String TAG = "AllCommentListFragment";

    @BindView(R.id.aclf_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.aclf_comment_input)
    MaterialEditText mCommentET;
    @BindView(R.id.aclf_comment_send_btn)
    Button mSendCommentBtn;

    /**
     * Created in init around mCommentsList. Both live as long as the fragment view does.
     */
    private AllCommentsListFragmentAdapter mAdapter;
    /**
     * The same instance the adapter reads, so it is cleared and refilled in place and never
     * reassigned.
     */
    private ArrayList<Comment> mCommentsList;
    private ContestResponse mContestResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_all_comments_list, container, false);
        // Binding has to come before init, because init reads the bound views at once.
        ButterKnife.bind(this, view);
        init();

        return view;
    }


    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();

        // Set on every resume, so the title comes back after another screen has changed it.
        mMainActivity.setTitle(R.string.comments);
    }

    @Override
    protected void init() {
        LLog.e(TAG, "init");
        // The list exists before the adapter so the adapter receives the instance that later code
        // fills.
        mCommentsList = new ArrayList<>();
        mAdapter = new AllCommentsListFragmentAdapter(mCommentsList, mMainActivity);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mMainActivity));

        if (getArguments() != null) {
            String response = getArguments().getString("response");
            // "response" holds a ContestResponse serialized as JSON.
            mContestResponse = new Gson().fromJson(response, ContestResponse.class);

            mCommentsList.addAll(mContestResponse.getComments());
            mAdapter.notifyDataSetChanged();

            // A missing "is_active" key reads as 0. So the input is hidden when the flag is 0 or
            // absent, and shown for 1 or any other non-zero value.
            boolean isActive = getArguments().getInt("is_active") != 0;
            if (!isActive) {
                mCommentET.setVisibility(View.GONE);
            }
        }

        // The keyboard's send action posts the same request as the send button, and like it only
        // with text. Returning true consumes that action. Other actions, and a send without text,
        // return false so the default handling still runs.
        mCommentET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                if(actionId == EditorInfo.IME_ACTION_SEND && mCommentET.getText().length() > 0) {
                    LLog.e(TAG, "SendAction");

                    // Closes the soft keyboard for the field's window before the request goes out.
                    InputMethodManager imm = (InputMethodManager)textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0 );

                    CommentOfflineContestRequestBody commentOfflineContestRequestBody = new CommentOfflineContestRequestBody();
                    commentOfflineContestRequestBody.setOffline_contest_id(mContestResponse.getOffline_contest_id());
                    commentOfflineContestRequestBody.setOffline_response_id(mContestResponse.getId());
                    commentOfflineContestRequestBody.setText(mCommentET.getText().toString());
                    RequestsFactory.requestSendComment(commentOfflineContestRequestBody);

                    // Clearing the field fires the text watcher, which disables the send button
                    // and resets the counter to "0/25".
                    mCommentET.setText("");
                    return true;
                }
                return false;
            }
        });
        mCommentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Disabling the button on empty text means a button click never sends an empty
                // comment, once the text has changed at least once.
                mSendCommentBtn.setEnabled(editable.length() > 0);
                // The helper shows the current length over 25, for example "7/25" after seven
                // characters. The limit is only displayed here.
                mCommentET.setHelperText(String.format("%d/25", editable.length()));
            }
        });
    }

    @Subscribe
    public void onMessageEvent(MessageEvent message) {
        LLog.e(TAG, "onMessageEvent");
        // Only these three message kinds are handled, and any other kind is ignored.
        switch (message.message) {
            // The progress indicator is hidden and then shown again at once by the refetch. The
            // refetch reloads the comments from the server.
            case RESPONSE_SEND_COMMENT:
                mMainActivity.showProgress(false);
                getResponseByIdFromServer(mContestResponse.getId());
                break;

            case RESPONSE_COMMENTS_AND_LIKES_FOR_RESPONSE:
                mMainActivity.showProgress(false);
                // For this kind, link carries the raw HTTP body of the response fetched by id.
                parseResponse((ResponseBody) message.link);
                break;
            // On a server error only the progress indicator is hidden, and the current list stays
            // as it is.
            case RESPONSE_SERVER_ERROR:
                mMainActivity.showProgress(false);
                break;
        }
    }

    /**
     * No length check here, unlike the editor action, because the text watcher keeps the button
     * disabled while the field is empty.
     */
    @OnClick(R.id.aclf_comment_send_btn)
    public void onSendBtnClick() {
        LLog.e(TAG, "onSendBtnClick");

        CommentOfflineContestRequestBody commentOfflineContestRequestBody = new CommentOfflineContestRequestBody();
        commentOfflineContestRequestBody.setOffline_contest_id(mContestResponse.getOffline_contest_id());
        commentOfflineContestRequestBody.setOffline_response_id(mContestResponse.getId());
        commentOfflineContestRequestBody.setText(mCommentET.getText().toString());
        RequestsFactory.requestSendComment(commentOfflineContestRequestBody);

        mCommentET.setText("");
    }

    /**
     * Shows progress before the request. The matching hide comes from onMessageEvent when a result
     * or an error event arrives.
     */
    private void getResponseByIdFromServer(long responseId) {
        LLog.e(TAG, "getResponseByIdFromServer");
        mMainActivity.showProgress(true);
        RequestsFactory.requestGetResponseById(responseId);
    }

    /**
     * The body must be a JSON object whose "data" field holds the response. mContestResponse is
     * replaced, so later comments use the refreshed ids. The list is cleared only once the
     * response is read, so a read or parse failure keeps the shown comments, and the error is
     * only printed.
     */
    private void parseResponse(ResponseBody body) {
        LLog.e(TAG, "parseContestsList");

        try {
            // body.string() reads the whole body and can be read only once, so the body has to be
            // parsed here in full.
            JSONObject jsonObject = new JSONObject(body.string());
            mContestResponse = new Gson().fromJson(jsonObject.getString("data"), ContestResponse.class);

            mCommentsList.clear();
            mCommentsList.addAll(mContestResponse.getComments());
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
