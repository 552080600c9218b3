/*
 * Shows the signed-in user's profile header and contest history, and handles the profile menu.
 * init first fills the header from the user JSON cached in SharedPreferencesHelper, then requests
 * categories; the categories reply triggers the user-info request, and that reply rebuilds the
 * contest list, recaches the user and refreshes the header. The requests are chained because
 * offline contest histories are matched against the already loaded categories. mContestList is
 * shared with mAdapter, so changes to it are followed by notifyDataSetChanged. Menu entries and
 * the get-money button mostly post MessageEvents instead of acting themselves.
 */
package ch.privotix.privotix.fragments.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.privotix.privotix.R;
import ch.privotix.privotix.adapters.UserContestsAdapter;
import ch.privotix.privotix.fragments.MainBaseFragment;
import ch.privotix.privotix.model.Category;
import ch.privotix.privotix.model.ContestHistory;
import ch.privotix.privotix.model.User;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.debug.LLog;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileMainFragment extends MainBaseFragment {
    private static final String TAG = MainBaseFragment.class.getSimpleName();

    @BindView(R.id.pmf_header_win_money_title)
    TextView mWinMoneyTitleTV;
    @BindView(R.id.pmf_header_bg_image)
    ImageView mHeaderBgIV;
    @BindView(R.id.pmf_header_win_money)
    TextView mWinMoneyTV;
    @BindView(R.id.pmf_header_contests_title)
    TextView mContestsTitleTV;
    @BindView(R.id.pmf_header_contests_count)
    TextView mContestsCountTV;
    @BindView(R.id.pmf_header_photo)
    CircleImageView mUserPhotoIV;
    @BindView(R.id.pmf_header_photo_layout)
    View mHeaderPhotoView;
    @BindView(R.id.pmf_header_photo_placeholder)
    TextView mHeaderPhotoPlaceholder;
    @BindView(R.id.pmf_header_first_last_name)
    TextView mFirstLastNameTV;
    @BindView(R.id.pmf_header_age)
    TextView mAgeTV;
    @BindView(R.id.pmf_header_profession)
    TextView mProfessionTV;
    @BindView(R.id.pmf_header_city)
    TextView mCityTv;
    @BindView(R.id.pmf_contests_list)
    RecyclerView mContestsRecyclerView;
    @BindView(R.id.pmf_empty_list)
    View mEmptyIV;
    @BindView(R.id.pmf_header_get_money_btn)
    Button mGetMoneyBtn;


    /**
     * Filled by parseCategoryList and read by parseUserInfo to attach a category to each offline
     * history.
     */
    private ArrayList<Category> mCategoryList;
    /**
     * The same instance is handed to mAdapter in init, so it is cleared and refilled in place,
     * never replaced.
     */
    private ArrayList<ContestHistory> mContestList;
    private UserContestsAdapter mAdapter;
    /**
     * Null until a cached or fetched user has been parsed; the edit actions check for this.
     */
    private User mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_profile_main, container, false);
        ButterKnife.bind(this, rootView);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        // init runs after binding because it sets up mContestsRecyclerView and may fill the header
        // views.
        init();
        return rootView;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        mMainActivity.setTitle(R.string.menu_profile);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LLog.e(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LLog.e(TAG, "");
        switch (item.getItemId()) {
            case R.id.menu_profile_edit:
                //send user to edit profile
                if (mUser != null) {
                    // The user is passed as its JSON string, the same form that is cached in
                    // SharedPreferencesHelper.
                    mMainActivity.showEditProfileScreen(mUser.toJsonString());
                }
                break;

            case R.id.menu_profile_faq:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_FAQ_SCREEN, null));
                break;

            case R.id.menu_profile_about:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_ABOUT_SCREEN, null));
                break;

            case R.id.menu_profile_feedback:
                //send feedback by e-mail
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto: feedback@support.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi, 竞赛8!");
                // The chooser lets the user pick which app handles the mailto intent; its title
                // comes from send_feedback.
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_feedback)));
                break;

            case R.id.menu_profile_exit:
                // Signing out is only requested here; subscribers to RE_AUTH_LOGIN_ACTIVITY carry
                // it out.
                EventBus.getDefault().post(new MessageEvent(Messages.RE_AUTH_LOGIN_ACTIVITY, null));
                break;
        }
        // Every item, handled or not, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void init() {
        LLog.e(TAG, "init");

        mCategoryList = new ArrayList<>();
        mContestList = new ArrayList<>();

        mAdapter = new UserContestsAdapter(mContestList, mMainActivity);
        mContestsRecyclerView.setAdapter(mAdapter);
        mContestsRecyclerView.setLayoutManager(new LinearLayoutManager(mMainActivity));

        // An empty cached string means no user is stored yet, so the header waits for the server
        // reply.
        if (!SharedPreferencesHelper.getUser().equalsIgnoreCase("")) {
            mUser = new Gson().fromJson(SharedPreferencesHelper.getUser(), User.class);
            fillDataForUser();
        }

        // Hidden again on a server error or once the user-info reply is parsed; a categories reply
        // alone leaves it showing.
        mMainActivity.showProgress(true);
        RequestsFactory.requestGetCategories();
    }

    private void fillDataForUser() {
        LLog.e(TAG, "fillDataForUser");

        // Only the first name goes into this field, and winnings are shown as the plain
        // String.valueOf of the stored number.
        mFirstLastNameTV.setText(mUser.getFirstName());
        mWinMoneyTV.setText(String.valueOf(mUser.getWinnings()));
        // A photo counts only if its URL is non-null and non-empty; the same image then fills both
        // the round avatar and the header background.
        if (mUser.getPhoto() != null && mUser.getPhoto().length() > 0) {
            Picasso.with(mMainActivity).load(mUser.getPhoto()).into(mUserPhotoIV);
            mHeaderPhotoPlaceholder.setVisibility(View.GONE);
            Picasso.with(mMainActivity).load(mUser.getPhoto()).into(mHeaderBgIV);
        } else {
            mHeaderPhotoPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    private void parseCategoryList(ResponseBody response) {
        LLog.e(TAG, "parseCategoryList");

        // Cleared first, so a failed read or parse leaves no categories, and parseUserInfo then
        // drops every offline history.
        mCategoryList.clear();
        try {
            JSONObject jsonObject = new JSONObject(response.string());
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Each element is turned back into a string so Gson can map it onto Category.
                Category category = new Gson().fromJson(object.toString(), Category.class);
                mCategoryList.add(category);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");

        switch (event.message) {
            case RESPONSE_SERVER_ERROR:
                mMainActivity.showProgress(false);
                break;

            case RESPONSE_CATEGORIES:
                //load categories
                parseCategoryList((ResponseBody) event.link);
                // Requested only after the categories are parsed, which gives parseUserInfo the
                // order it depends on.
                RequestsFactory.requestGetUserInfo();
                break;

            case GET_USER_INFO:
                parseUserInfo((ResponseBody) event.link);
                // parseUserInfo catches its own errors, so the indicator is hidden even when the
                // reply cannot be parsed.
                mMainActivity.showProgress(false);
                break;
        }
    }

    private void parseUserInfo(ResponseBody response) {
        LLog.e(TAG, "parseUserInfo");

        // If success is not 1 or parsing throws, the list stays empty and the empty view is not
        // refreshed after this clear.
        mContestList.clear();
        // Notified at once so the RecyclerView drops the old rows as soon as the list is cleared.
        mAdapter.notifyDataSetChanged();

        try {
            JSONObject jsonObject = new JSONObject(response.string());
            int success = jsonObject.getInt("success");
            if (success == 1) {
                mUser = new Gson().fromJson(jsonObject.getString("data"), User.class);
                // Caching the fresh user lets the next init fill the header before any reply
                // arrives.
                SharedPreferencesHelper.setUser(mUser.toJsonString());

                // The same data field is read a second time, now as an object, to reach its
                // offline array.
                JSONObject dataObject = jsonObject.getJSONObject("data");

                JSONArray jsonArray = dataObject.getJSONArray("offline");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ContestHistory history = new Gson().fromJson(object.toString(), ContestHistory.class);
                    // Online contests have no category and are kept as they are.
                    if (history.getOnline_contest_id() > 0) {
                        mContestList.add(history);
                        continue;
                    }
                    // Offline histories whose category_id matches no loaded category are dropped.
                    // Only the first matching category is attached.
                    for (Category category : mCategoryList) {
                        if (history.getContest().getCategory_id() == category.getId()) {
                            history.getContest().setCategory(category);

                            //add history to the list
                            mContestList.add(history);
                            break;
                        }
                    }
                }

                //sort list
                Collections.sort(mContestList, new Comparator<ContestHistory>() {
                    // Orders by id, largest first: for ids 3, 7 and 5, compare(3, 7) returns 1, so
                    // 3 goes after 7, and the list ends as 7, 5, 3; equal ids compare as 0.
                    @Override
                    public int compare(ContestHistory o1, ContestHistory o2) {
                        //reverse for sorting
                        if (o2.getId() < o1.getId()) {
                            return -1;
                        }
                        return o2.getId() == o1.getId() ? 0 : 1;
                    }
                });

                mAdapter.notifyDataSetChanged();
                // The count is the number of histories kept, online plus matched offline, not the
                // length of the raw array.
                mContestsCountTV.setText(String.valueOf(mContestList.size()));
                // Only a successful reply updates the empty view.
                mEmptyIV.setVisibility(mContestList.isEmpty() ? View.VISIBLE : View.GONE);

                // The header is refreshed last, from the user just parsed.
                fillDataForUser();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.pmf_header_photo_placeholder)
    public void onPhotoPlaceholderClick() {
        LLog.e(TAG, "onPhotoPlaceholderClick");
        // Before the first user info arrives there is no user to edit.
        if (mUser != null) {
            mMainActivity.showEditProfileScreen(mUser.toJsonString());
        }
    }

    @OnClick(R.id.pmf_header_get_money_btn)
    public void onGetMoneyClick() {
        LLog.e(TAG, "onGetMoneyClick");
        // The fragment only announces the request; a subscriber to GET_MONEY carries it out.
        EventBus.getDefault().post(new MessageEvent(Messages.GET_MONEY, null));
    }

}
