/*
 * Shows a user rating list filtered by the range picked in the activity's toolbar spinner, with an
 * ad banner. Resuming, or picking an entry, sends one rating request for the chosen type and
 * period. The RESPONSE_GET_RATING event refills the list and hides progress, and a server error
 * only hides progress. The spinner adapter marks the chosen entry in the drop-down through
 * selectedFilterIndex, which the selection listener sets.
 */
package ch.privotix.privotix.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.adapters.UserRatingAdapter;
import ch.privotix.privotix.model.User;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.debug.LLog;

import cn.solnerel.app.ymrsdk.ADTyp;
import cn.solnerel.app.ymrsdk.SolnerelAd;

import com.google.gson.Gson;
import com.mc.ra.a.IMcSuccessBack;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingFragment extends MainBaseFragment {
    private static final String TAG = RatingFragment.class.getSimpleName();
    @BindView(R.id.adv_banner)
    LinearLayout mAdvBanner;
    @BindView(R.id.rating_list)
    RecyclerView mRecyclerView;
    private CustomSpinnerAdapter mCustomSpinnerAdapter;
    /**
     * Index of the chosen spinner entry; it starts at 0 (online, all time) and keeps its value
     * across pauses.
     */
    private int selectedFilterIndex = 0;
    private UserRatingAdapter mAdapter;
    /**
     * Refilled in place by parseRatingList; init hands this object to the adapter.
     */
    private ArrayList<User> mUserList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_rating, container, false);
        // Bind before init, which reads the bound views.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        // Set title
        mMainActivity.setTitle(0);
        mMainActivity.showProgress(true);
        // The request of the range the spinner shows, so the list and the filter agree after a
        // pause too.
        getRatingForRange();
    }

    @Override
    protected void init() {
        LLog.e(TAG, "init");
        mUserList = new ArrayList<>();

        mAdapter = new UserRatingAdapter(mUserList, mMainActivity);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mMainActivity));

        initToolbarSpinner();
        initBanner();
    }

    // region Event hadlers

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");
        // Only the rating response and server errors are handled; any other message is ignored.
        switch (event.message) {
            case RESPONSE_GET_RATING:
                parseRatingList((ResponseBody) event.link);
                mMainActivity.showProgress(false);
                break;
            case RESPONSE_SERVER_ERROR:
                mMainActivity.showProgress(false);
                break;
        }
    }

    // endregion

    // region Web service response parsers

    private void parseRatingList(ResponseBody resBody) {
        LLog.e(TAG, "parseRatingList");
        // Cleared before parsing, so a failed parse leaves only the users read so far, and the
        // adapter is still notified below.
        mUserList.clear();
        try {
            JSONObject jsonObject = new JSONObject(resBody.string());
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject userObject = dataArray.getJSONObject(i);
                Gson gson = new Gson();
                User user = gson.fromJson(userObject.toString(), User.class);
                // Users with no first name or an empty one are left out; the rest keep the
                // server's order.
                if (user.getFirstName() != null && user.getFirstName().length() > 0)
                    mUserList.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    // endregion

    private void initBanner() {
        // Same banner setup as the online contest list: the delivered view goes into mAdvBanner,
        // and clicks are reported back to the SDK.
        SolnerelAd.getInstance().getView(getActivity(), ADTyp.BANNER, true, new IMcSuccessBack() {
            @Override
            public void OnLoadAd(View view) {
                LLog.e(TAG, "OnLoadAd");
                mAdvBanner.addView(view);
            }

            @Override
            public void OnSuccess(String posId) {
                LLog.e(TAG, "OnSuccess");
                posId.equals("7");
            }

            @Override
            public void onClick(String posId) {
                LLog.e(TAG, "onClick");
                SolnerelAd.getInstance().uploadShowCLick(getActivity(), null);
            }

            @Override
            public void onError(String message) {
                LLog.e(TAG, "onError");
            }
        });
    }

    // region Toolbar

    private void initToolbarSpinner() {
        LLog.e(TAG, "initToolbarSpinner");
        // Init spinner
        Spinner spinner = mMainActivity.getSpinner();
        spinner.setVisibility(View.VISIBLE);
        mCustomSpinnerAdapter = new CustomSpinnerAdapter(getResources().getStringArray(R.array.range_filter_array), mMainActivity);
        spinner.setAdapter(mCustomSpinnerAdapter);
        Display display = mMainActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The drop-down is as wide as the screen in pixels, taken from the display size.
        spinner.setDropDownWidth(size.x);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Stored first, because getRatingForRange reads it and getDropDownView compares
                // rows against it.
                selectedFilterIndex = position;
                getRatingForRange();
                // Redraws the drop-down rows so the marker moves to the new entry.
                mCustomSpinnerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Maps the chosen entry to a type and a period: 0 is online/all, 1 online/today, 2
     * online/week, 3 offline/week and 4 offline/month. Any other index sends no request, and the
     * progress shown here then stays up.
     */
    private void getRatingForRange() {
        LLog.e(TAG, "getRatingForRange");
        mMainActivity.showProgress(true);
        switch (selectedFilterIndex) {
            case 0:
                RequestsFactory.requestGetRatingList("online", "all");
                break;
            case 1:
                RequestsFactory.requestGetRatingList("online", "today");
                break;
            case 2:
                RequestsFactory.requestGetRatingList("online", "week");
                break;
            case 3:
                RequestsFactory.requestGetRatingList("offline", "week");
                break;
            case 4:
                RequestsFactory.requestGetRatingList("offline", "month");
                break;
        }
    }

    // endregion

    // region Adapters

    private class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        Context context;
        /**
         * Labels from range_filter_array; position i is also the index getRatingForRange switches
         * on.
         */
        String[] values;

        public CustomSpinnerAdapter(String[] values, Context context) {
            this.values = values;
            this.context = context;
        }

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Object getItem(int i) {
            return values[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new toolbar row and shows the label in white.
            TextView textView = (TextView) View.inflate(context, R.layout.view_filter_spinner_row, null);
            textView.setText(values[i]);
            textView.setTextColor(Color.WHITE);
            return textView;
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup viewGroup) {
            TextView textView = (TextView) View.inflate(context, R.layout.view_filter_spinner_row_down, null);
            // Only the chosen entry gets the icon on its right; the compound drawables of every
            // other row are cleared.
            if (i == selectedFilterIndex) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_time, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            textView.setText(values[i]);
            return textView;
        }
    }

    // endregion
}
