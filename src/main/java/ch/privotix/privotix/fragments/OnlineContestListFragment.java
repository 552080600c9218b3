/*
 * Shows the online contest list under a rotating winners ticker and a running total, with an ad
 * banner above. Loading is a chain of requests driven by event-bus responses. onResume shows
 * progress and asks for the counter. The counter response sets the total and asks for activity,
 * activity fills the ticker and asks for promos, and promos fill the promo list and ask for
 * contests. The contest response refills the sorted list and hides progress, while a server error
 * ends the chain and also hides progress. The ticker runs on a Timer that starts after the
 * activity response and stops in onPause, and it reads the lists and index the parser fills.
 */
package ch.privotix.privotix.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.adapters.OnlineContestsListFragmentAdapter;
import ch.privotix.privotix.model.OnlineContest;
import ch.privotix.privotix.model.Promo;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.debug.LLog;

import cn.solnerel.app.ymrsdk.ADTyp;
import cn.solnerel.app.ymrsdk.SolnerelAd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.mc.ra.a.IMcSuccessBack;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineContestListFragment extends MainBaseFragment {
    private static final String TAG = OnlineContestListFragment.class.getSimpleName();

    // region Bindings

    @BindView(R.id.oclf_contests_list)
    RecyclerView mContestRecyclerView;

    @BindView(R.id.item_adview_banner)
    LinearLayout mAdvBanner;

    /**
     * Shows the current winner line; its two TextView children come from
     * initTextSwitcherAnimation.
     */
    @BindView(R.id.winner_switcher)
    TextSwitcher mWinnerSwitcher;

    /**
     * Shows the current winner avatar in a CircleImageView child, switching in step with
     * mWinnerSwitcher.
     */
    @BindView(R.id.winner_imageSwitcher)
    ImageSwitcher mImageSwitcher;

    /**
     * Shows the "sum" read from the counter response.
     */
    @BindView(R.id.total_switcher)
    TextSwitcher mTotalSwitcher;

    // endregion

    // region Variables

    private OnlineContestsListFragmentAdapter mAdapter;
    /**
     * Created anew in init for each view and refilled in place by parseContestsList.
     */
    private ArrayList<OnlineContest> mContestList;
    /**
     * Cleared and refilled in place rather than replaced, because init hands this object to the
     * adapter.
     */
    private ArrayList<Promo> mPromoList = new ArrayList<>();
    private Promo mPromo;

    /**
     * Winner lines for the ticker, one per entry kept by parseActivityList, in the same order and
     * count as mActivityAvatars.
     */
    private ArrayList<String> mActivityInfoStr = new ArrayList<>();
    /**
     * Avatar URL for the line at the same position in mActivityInfoStr.
     */
    private ArrayList<String> mActivityAvatars = new ArrayList<>();
    /**
     * Position of the next ticker line; the timer task advances and wraps it, and each activity
     * parse resets it to 0.
     */
    private int index = 0;
    /**
     * Non-null only while the ticker is scheduled; onPause nulls it so a later activity response
     * can start a new one.
     */
    private Timer mTimer;
    /**
     * Last "sum" value from the counter response.
     */
    private long counter;

    // endregion

    // region Life cycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_online_contest_list, container, false);
        // Bind before init, which reads the bound views.
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        init();
        return rootView;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        // Set title
        mMainActivity.setTitle(R.string.menu_online);

        // Progress stays up until the contest response or a server error at the end of the chain.
        mMainActivity.showProgress(true);
        // First link of the chain; each response case in onMessageEvent sends the next request.
        RequestsFactory.requestGetCounter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel stops further ticks, purge drops the cancelled task, and nulling lets
        // parseActivityList schedule a fresh Timer, since a cancelled Timer takes no new tasks.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    // endregion

    // region Implementation

    protected void init() {
        LLog.e(TAG, "init");
        // A fresh list for each view, handed to the adapter below.
        mContestList = new ArrayList<OnlineContest>();

        // Init adapter
        mAdapter = new OnlineContestsListFragmentAdapter(mContestList, mMainActivity, mPromoList);
        mContestRecyclerView.setAdapter(mAdapter);
        mContestRecyclerView.setLayoutManager(new LinearLayoutManager(mMainActivity));

        // The switcher factories must exist before any setText, which first happens in the counter
        // and ticker responses.
        initTextSwitcherAnimation();
        initTotalSwitcherAnimation();
        initBanner();
    }

    // region Event handlers

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");
        // Responses arrive in chain order: counter, activity, promo, contests. Each case parses
        // its body and then sends the next request, so a failed parse still moves the chain on.
        switch (event.message) {
            case RESPONSE_GET_ONLINE_CONTESTS:
                parseContestsList((ResponseBody) event.link);
                mMainActivity.showProgress(false);
                break;
            case RESPONSE_PROMO:
                parsePromoList((ResponseBody) event.link);
                RequestsFactory.requestGetOnlineContestsList();
                break;
            // Ends the chain; no further request goes out until the next onResume.
            case RESPONSE_SERVER_ERROR:
                mMainActivity.showProgress(false);
                break;
            case RESPONSE_ACTIVITY:
                parseActivityList((ResponseBody) event.link);
                RequestsFactory.requestGetPromo();
                break;
            case RESPONSE_COUNTER:
                ResponseBody resBody = (ResponseBody) event.link;
                try {
                    // The body is read once with string(); if "sum" is missing, getLong throws and
                    // the total keeps its old text.
                    JSONObject jsonObject = new JSONObject(resBody.string());
                    counter = jsonObject.getLong("sum");
                    mTotalSwitcher.setText(String.valueOf(counter));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Sent even when the counter could not be read, so the chain goes on.
                RequestsFactory.requestGetActivity();
                break;
        }
    }

    // endregion

    // region Web service response parsers

    private void parseContestsList(ResponseBody resBody) {
        LLog.e(TAG, "parseContestsList");
        // Cleared before parsing. If parsing fails part way, the items read so far stay in the
        // list, and the adapter is notified of them below.
        mContestList.clear();
        try {
            JSONObject jsonObject = new JSONObject(resBody.string());
            // A missing "data" array throws before any item is read, leaving the list empty; the
            // adapter is still notified below.
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject contestObject = dataArray.getJSONObject(i);
                Gson gson = new Gson();
                OnlineContest onlineContest = gson.fromJson(contestObject.toString(), OnlineContest.class);
                mContestList.add(onlineContest);

            }
            // Highest priority first, because compare(rhs, lhs) reverses the natural order:
            // priorities 1, 5, 3 become 5, 3, 1. Collections.sort is stable, so equal priorities
            // keep the server's order. The sort runs only if every item parsed.
            Collections.sort(mContestList, new Comparator<OnlineContest>() {
                @Override
                public int compare(OnlineContest lhs, OnlineContest rhs) {
                    return Integer.compare(rhs.getPriority(), lhs.getPriority());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void parsePromoList(ResponseBody resBody) {
        LLog.e(TAG, "parsePromoList");
        // Cleared in place with no adapter notification here; the contest response, which the
        // caller requests next, notifies the adapter in parseContestsList.
        mPromoList.clear();
        try {
            JSONObject jsonObject = new JSONObject(resBody.string());
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject promoObject = dataArray.getJSONObject(i);
                Gson gson = new Gson();
                Promo promo = gson.fromJson(promoObject.toString(), Promo.class);
                mPromoList.add(promo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads winners from "online", with the name under "user", and from "offline", with the name
     * under "winner", in place of those of the last response. Each winner appends a text and
     * avatar pair, then the rotation timer is scheduled, once, and only while resumed: onPause
     * stops it and the next onResume asks again.
     */
    private void parseActivityList(ResponseBody resBody) {
        LLog.e(TAG, "parseActivityList");
        mActivityInfoStr.clear();
        mActivityAvatars.clear();
        // Reset together with the lists, so the timer task starts again at the first line of the
        // new data.
        index = 0;
        try {
            JSONObject jsonObject = new JSONObject(resBody.string());
            // Both arrays are required: if either is missing, getJSONArray throws before any entry
            // is read, and no timer starts.
            JSONArray onlineArray = jsonObject.getJSONArray("online");
            JSONArray offlineArray = jsonObject.getJSONArray("offline");
            for (int i = 0; i < onlineArray.length(); i++) {
                JSONObject object = onlineArray.getJSONObject(i);
                // An entry with no "user" object throws and ends the whole parse, keeping the
                // lines read so far and skipping the timer start. A missing or empty firstName
                // only skips that entry, because optString gives "" when the key is absent.
                String firstName = object.getJSONObject("user").optString("firstName");
                if (firstName == null || firstName.length() <= 0) {
                    continue;
                }
                mActivityInfoStr.add(String.format(getString(R.string.info_winner), firstName, object.optString("award")));
                // Added right after its text, so both lists keep the same length.
                mActivityAvatars.add(object.getJSONObject("user").optString("photo"));
            }
            for (int i = 0; i < offlineArray.length(); i++) {
                JSONObject object = offlineArray.getJSONObject(i);
                String firstName = object.getJSONObject("winner").optString("firstName");
                if (firstName == null || firstName.length() <= 0) {
                    continue;
                }
                mActivityInfoStr.add(String.format(getString(R.string.info_winner), firstName, object.optString("award")));
                mActivityAvatars.add(object.getJSONObject("winner").optString("photo"));
            }

            // Keeps one timer: a later activity response only refreshes the lists the running task
            // reads.
            if (mTimer != null || !isResumed())
                return;
            mTimer = new Timer();
            // First tick at once, then one every 3000 ms. Timer runs its tasks on its own thread,
            // so each tick posts to the UI thread to touch the views.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The lists are empty when no entry had a first name; ticks then do
                            // nothing until a later response fills them.
                            if (mActivityInfoStr.isEmpty()) {
                                return;
                            }
                            // Splits the line on the fixed separator in it; parts[1] is the text
                            // after the separator.
                            String[] parts = mActivityInfoStr.get(index).split("\u5230\u8d26");
                            // Highlight the part after the separator
                            SpannableString spannable = new SpannableString(mActivityInfoStr.get(index));
                            // The span covers the last parts[1].length() characters: in a
                            // 20-character line whose tail after the separator is 6 characters,
                            // characters 14 to 20 turn yellow.
                            spannable.setSpan(new ForegroundColorSpan(mMainActivity.getResources().getColor(R.color.yellow)), mActivityInfoStr.get(index).length() - parts[1].length(), mActivityInfoStr.get(index).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mWinnerSwitcher.setText(spannable);
                            if (mActivityAvatars.get(index) != null) {
                                // The avatar loads as a Bitmap, and the listener below passes it
                                // to the switcher.
                                Glide.with(mMainActivity)
                                        .asBitmap()
                                        .load(mActivityAvatars.get(index))
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                // Returning false lets Glide run its usual failure
                                                // handling on the target view.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                // setImageDrawable on the switcher puts the bitmap
                                                // into its next child and animates the swap.
                                                // Returning true stops Glide from also setting it
                                                // into the view passed to into.
                                                mImageSwitcher.setImageDrawable(new BitmapDrawable(mMainActivity.getResources(), resource));
                                                return true;
                                            }
                                        })
                                        .into((ImageView) mImageSwitcher.getCurrentView());
                            }
                            // Advance and wrap: with 3 lines the index goes 0, 1, 2, 0.
                            index++;
                            if (index >= mActivityInfoStr.size()) {
                                index = 0;
                            }
                        }
                    });

                }
            }, 0, 3000);
        } catch (JSONException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //initialization animation textswitcher
    private void initTextSwitcherAnimation() {
        // setFactory builds both children of the switcher, so successive lines alternate between
        // two centred, white, 14sp TextViews.
        mWinnerSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER_HORIZONTAL);
                text.setTextSize(14);
                text.setTextColor(Color.WHITE);
                return text;
            }
        });

        // Both switchers get the same in and out animations, so text and avatar slide together on
        // each tick.
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_animation);
        Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_animation);

        mWinnerSwitcher.setInAnimation(in);
        mWinnerSwitcher.setOutAnimation(out);
        mImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // A round ImageView, which keeps the cast to ImageView in the ticker's Glide call
                // valid.
                return new CircleImageView(getContext());
            }
        });
        mImageSwitcher.setInAnimation(in);
        mImageSwitcher.setOutAnimation(out);

    }

    //initialization animation textswitcher
    private void initTotalSwitcherAnimation() {
        mTotalSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                // Each total is drawn as yellow 14sp text, fading between values.
                TextView text = new TextView(getActivity());
                text.setTextSize(14);
                text.setTextColor(getResources().getColor(R.color.yellow));
                return text;
            }
        });
        Animation fin = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        Animation fout = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);

        mTotalSwitcher.setInAnimation(fin);
        mTotalSwitcher.setOutAnimation(fout);
    }


    private void initBanner() {
        // The SDK calls back with a banner view, which is placed into mAdvBanner; clicks are
        // reported back through uploadShowCLick.
        SolnerelAd.getInstance().getView(getActivity(), ADTyp.BANNER, true, new IMcSuccessBack() {
            @Override
            public void OnLoadAd(View view) {
                LLog.e(TAG, "OnLoadAd");
                // Appended to the container declared in the layout.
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

    // endregion
    // endregion
}
