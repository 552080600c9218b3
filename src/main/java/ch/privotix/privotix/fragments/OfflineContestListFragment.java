/*
 * Shows the offline contests screen: a category grid, contest groups per category, a rotating
 * ticker of recent winners with avatars, a running total and an ad banner. Each onResume fires the
 * categories and counter requests. The responses arrive as EventBus MessageEvents in
 * onMessageEvent, which parses each one and fires the next request in a chain. Parsed categories
 * and contests are merged into OfflineContestListItem groups for the contests adapter, and because
 * both adapters keep the list instances created in init, the parses refill those lists in place
 * rather than replacing them. A Timer started after the activity response cycles the winner ticker
 * every three seconds until onPause cancels it.
 */
package ch.privotix.privotix.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.adapters.CategoryAdapter;
import ch.privotix.privotix.adapters.OfflineContestsListFragmentAdapter;
import ch.privotix.privotix.model.Category;
import ch.privotix.privotix.model.OfflineContest;
import ch.privotix.privotix.model.Promo;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.debug.LLog;

import cn.solnerel.app.ymrsdk.ADTyp;
import cn.solnerel.app.ymrsdk.SolnerelAd;

import com.afollestad.materialdialogs.MaterialDialog;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineContestListFragment extends MainBaseFragment {

    private static final String TAG = OfflineContestListFragment.class.getSimpleName();

    @BindView(R.id.foffcl_categories_view)
    View mCategoriesView;
    @BindView(R.id.foffcl_categories_recyclerview)
    RecyclerView mCategoriesRecyclerView;
    @BindView(R.id.foffcl_contests_list)
    RecyclerView mContestsRecyclerView;
    @BindView(R.id.foffcl_adview_banner)
    LinearLayout mBannerIV;

    @BindView(R.id.winner_switcher)
    TextSwitcher mWinnerSwitcher;

    @BindView(R.id.winner_imageSwitcher)
    ImageSwitcher mImageSwitcher;

    @BindView(R.id.total_switcher)
    TextSwitcher mTotalSwitcher;

    private Promo mPromo;
    /**
     * Created once and never replaced, because the contests adapter keeps this same instance;
     * parsePromoList only clears and refills it.
     */
    private ArrayList<Promo> mPromoList = new ArrayList<>();

    private ArrayList<Category> mCategoryList;
    private ArrayList<OfflineContest> mContestList;
    /**
     * Groups shown by the contests adapter, one per category that has contests; filterByCategory
     * also searches them.
     */
    private ArrayList<OfflineContestListItem> mOfflineContestListItems;
    private OfflineContestsListFragmentAdapter mContestsAdapter;
    private CategoryAdapter mCategoryAdapter;

    /**
     * Null whenever no ticker runs; parseActivityList schedules a new timer only while this is
     * null, and onPause resets it to null.
     */
    private Timer mTimer;

    /**
     * Set in onResume. Every created_at, start and end time string is parsed with it, so those
     * strings must match yyyy-MM-dd HH:mm:ss or Joda's parseDateTime throws.
     */
    DateTimeFormatter formatter;

    /**
     * Ticker texts and avatar URLs are kept parallel: entry i of one belongs with entry i of the
     * other.
     */
    private ArrayList<String> mActivityInfoStr = new ArrayList<>();
    private ArrayList<String> mActivityAvatars = new ArrayList<>();

    /**
     * Total taken from the "sum" field of the counter response.
     */
    private long counter;

    /**
     * Position of the next ticker entry; the timer advances it and wraps it to 0 past the end.
     */
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_offline_contest_list, container, false);
        // Binding must come before init, which configures the bound views.
        ButterKnife.bind(this, rootView);
        init();
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        // The formatter is built before any request is fired, so it already exists when the
        // contests response is parsed.
        formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        mMainActivity.setTitle(R.string.menu_offline);
        mMainActivity.setTitleSwitcherEnable(true);
        mMainActivity.showProgress(true);
        // Starts the two request chains; all further requests are fired from onMessageEvent.
        RequestsFactory.requestGetCategories();
        RequestsFactory.requestGetCounter();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTimer != null) {
            // cancel stops future runs and purge drops the cancelled task. Setting the field to
            // null lets the next activity response start a fresh timer.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        mMainActivity.setTitleSwitcherEnable(false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LLog.e(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_offline, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LLog.e(TAG, "");
        switch (item.getItemId()) {
            case R.id.menu_requirements:
                new MaterialDialog.Builder(getActivity())
                        .title(getString(R.string.requirements))
                        .content(getString(R.string.requirements_full))
                        .canceledOnTouchOutside(false)
                        .positiveText(R.string.ok)
                        .show();
                break;
        }
        // Returns true for every item, so any selection is treated as handled here.
        return true;
    }

    @Override
    protected void init() {
        LLog.e(TAG, "init");
        // The lists are created before the adapters because the adapters keep these exact
        // references.
        mCategoryList = new ArrayList<>();
        mContestList = new ArrayList<>();
        mOfflineContestListItems = new ArrayList<>();

        // The category grid has four columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mMainActivity, 4);
        mCategoriesRecyclerView.setLayoutManager(gridLayoutManager);
        mCategoryAdapter = new CategoryAdapter(mCategoryList, mMainActivity);
        mCategoriesRecyclerView.setAdapter(mCategoryAdapter);

        mContestsAdapter = new OfflineContestsListFragmentAdapter(mOfflineContestListItems, mMainActivity, mPromoList);
        mContestsRecyclerView.setAdapter(mContestsAdapter);
        mContestsRecyclerView.setLayoutManager(new LinearLayoutManager(mMainActivity));
        // Keeps the contests list out of nested scrolling with a scrolling parent.
        mContestsRecyclerView.setNestedScrollingEnabled(false);

        initTextSwitcherAnimation();
        initTotalSwitcherAnimation();
        initBanner();
    }

    /**
     * Requests are chained. Categories are parsed before contests are requested, because grouping
     * iterates mCategoryList. Activity is requested only after the counter response, promos after
     * the activity. The progress shown in onResume is hidden on a server error or when contests
     * arrive.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");
        switch (event.message) {
            case RESPONSE_SERVER_ERROR:
                mMainActivity.showProgress(false);
                break;
            case RESPONSE_CATEGORIES:
                parseCategoryList((ResponseBody) event.link);
                RequestsFactory.requestGetOfflineContestsList();
                break;
            case RESPONSE_GET_OFFLINE_CONTESTS:
                mMainActivity.showProgress(false);
                parseContestsList((ResponseBody) event.link);
                break;
            case RESPONSE_PROMO:
                parsePromoList((ResponseBody)event.link);
                break;
            case CATEGORY_SELECTED:
                // The selected Category travels in event.link.
                filterByCategory((Category) event.link);
                break;
            case RESPONSE_ACTIVITY:
                parseActivityList((ResponseBody) event.link);
                RequestsFactory.requestGetPromo();
                break;
            case RESPONSE_COUNTER:
                ResponseBody body = (ResponseBody) event.link;
                // On a JSON or read error the total is not updated and counter keeps its last
                // value. The activity request below still goes out, so the chain continues.
                try {
                    JSONObject object = new JSONObject(body.string());
                    counter = object.getLong("sum");
                    mTotalSwitcher.setText(String.valueOf(counter));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                RequestsFactory.requestGetActivity();
                break;
        }
    }

    /**
     * Refills the promos in place: the contests adapter and the category filter hold this list.
     */
    private void parsePromoList(ResponseBody link) {
        LLog.e(TAG, "parsePromoList");
        // Cleared before parsing, so a failed parse leaves the list empty or partly filled.
        mPromoList.clear();
        try {
            JSONArray dataArray = new JSONObject(link.string()).getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                mPromoList.add(new Gson().fromJson(dataArray.getJSONObject(i).toString(), Promo.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void hideViews() {
        // Slides the category panel up by its own height, accelerating; ViewPropertyAnimator
        // starts on its own without start().
        mCategoriesView.animate()
                .translationY(-mCategoriesView.getHeight())
                .setInterpolator(new AccelerateInterpolator(2));
    }

    private void showViews() {
        // Slides the panel back to its resting position, decelerating.
        mCategoriesView.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2));
    }

    private void filterByCategory(Category category) {
        LLog.e(TAG, "filterByCategory");
        OfflineContestListItem tempOCListItem = new OfflineContestListItem(category);
        tempOCListItem.setContestArrayList(new ArrayList<OfflineContest>());

        // Matches groups by category id, not by object identity. If several groups matched, their
        // contests would be concatenated into one list.
        for (OfflineContestListItem listItem : mOfflineContestListItems) {
            if (listItem.getCategory().getId() == category.getId()) {
                tempOCListItem.getContestArrayList().addAll(listItem.getContestArrayList());
            }
        }

        // Contests and promos cross the EventBus as JSON array text in a Bundle. The receiver gets
        // every promo, not only those of this category, and an empty promo array if promos have
        // not arrived yet.
        JSONArray contestsArray = new JSONArray();
        for (OfflineContest currentContest : tempOCListItem.getContestArrayList()) {
            contestsArray.put(currentContest.toJsonString());
        }

        JSONArray advArray = new JSONArray();
        for (Promo currentPromo : mPromoList) {
            advArray.put(currentPromo.toJsonString());
        }


        Bundle bundle = new Bundle();
        bundle.putString("key_contest", contestsArray.toString());
        bundle.putString("key_adv", advArray.toString());
        EventBus.getDefault().post(new MessageEvent(Messages.OFFLINE_CONTESTS_FOR_SELECTED_CATEGORY_CLICK, bundle));

    }

    private void parseCategoryList(ResponseBody response) {
        LLog.e(TAG, "parseCategoryList");
        // Refilled in place for the category adapter. On a parse error the list may be partial or
        // empty, yet onMessageEvent still requests the contests.
        mCategoryList.clear();

        try {
            JSONObject mainJO = new JSONObject(response.string());
            JSONArray dataArray = mainJO.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject currentJOCategory = dataArray.getJSONObject(i);
                mCategoryList.add(new Gson().fromJson(currentJOCategory.toString(), Category.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills two parallel lists, winner text and avatar URL, that share one index, in place of those
     * of the last response. An entry without a first name adds to neither, which keeps them the
     * same length. optString yields an empty string for a missing photo, not null. The timer is
     * scheduled once, and only while resumed: onPause stops it and the next onResume asks again.
     */
    private void parseActivityList(ResponseBody body){
        LLog.e(TAG, "parseActivityList");
        mActivityInfoStr.clear();
        mActivityAvatars.clear();
        // Resetting the index keeps a running ticker from reading past the end of a shorter new
        // list.
        index = 0;
        try {

            JSONObject mainJO = new JSONObject(body.string());
            JSONArray onlineArray = mainJO.getJSONArray("online");
            JSONArray offlineArray = mainJO.getJSONArray("offline");

            String nick;
            String award;
            String avatar;

            for (int i = 0; i < onlineArray.length(); i ++){
                JSONObject current = onlineArray.getJSONObject(i);
                // getJSONObject throws if "user" is missing, which aborts the whole parse and
                // skips scheduling the timer.
                nick = current.getJSONObject("user").optString("firstName");
                if (nick != null && nick.length() > 0){
                    award = current.optString("award");
                    mActivityInfoStr.add(String.format(getString(R.string.info_winner), nick, award));
                    avatar = current.getJSONObject("user").optString("photo");
                    mActivityAvatars.add(avatar);
                }
            }

            for (int i = 0; i < offlineArray.length(); i ++){
                JSONObject current = offlineArray.getJSONObject(i);
                // Offline entries carry the person under "winner" rather than "user".
                nick = current.getJSONObject("winner").optString("firstName");
                if (nick != null && nick.length() > 0){
                    award = current.optString("award");
                    mActivityInfoStr.add(String.format(getString(R.string.info_winner), nick, award));
                    avatar = current.getJSONObject("winner").optString("photo");
                    mActivityAvatars.add(avatar);
                }
            }

        // A timer that is already running needs no restart, since each tick reads the refilled
        // fields.
        if(mTimer != null || !isResumed()){
            return;
        }
        mTimer = new Timer();
            // The task runs on the Timer's own thread, at once and then every 3000 ms, so all view
            // work is posted to the UI thread.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        if (mActivityInfoStr.isEmpty()) {
                            return;
                        }
                        // Highlight the part after the separator in yellow
                        String splittedForColor[] = mActivityInfoStr.get(index).split("到账");
                        SpannableString spannableString = new SpannableString(mActivityInfoStr.get(index));
                        // The span runs from the text's length minus the length of the part after
                        // the separator to the end. For example, a 20-character text whose part
                        // after the separator is 6 characters gets the span 14 to 20.
                        spannableString.setSpan(new ForegroundColorSpan(mMainActivity.getResources().getColor(R.color.yellow)),
                                mActivityInfoStr.get(index).length() - splittedForColor[1].length(), mActivityInfoStr.get(index).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                        mWinnerSwitcher.setText(spannableString);
                            // Skips the avatar load once the activity is finishing.
                            if (mActivityAvatars.get(index) != null && !mMainActivity.isFinishing()){
                                Glide
                                        .with(mMainActivity)
                                        .asBitmap()
                                        .load(mActivityAvatars.get(index))
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                // Returning false lets Glide apply its own failure
                                                // handling to the target view.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                // ImageSwitcher.setImageDrawable puts the image into
                                                // the next view and switches to it, running the
                                                // slide animations. Returning true stops Glide from
                                                // also setting the bitmap on the current view.
                                                mImageSwitcher.setImageDrawable(new BitmapDrawable(mMainActivity.getResources(), resource));
                                                return true;
                                            }
                                        })
                                        .into((ImageView) mImageSwitcher.getCurrentView());
                            }

                            // With three entries the ticker shows 0, 1, 2, 0, and so on.
                            index++;
                            if(index >= mActivityInfoStr.size()){
                                index = 0;
                            }
                        }
                    });
                }
            }, 0,3000);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    private void parseContestsList(ResponseBody response) {
        LLog.e(TAG, "parseContestsList");
        mContestList.clear();
        try {
            JSONObject mainJO = new JSONObject(response.string());
            JSONArray dataArray = mainJO.getJSONArray("data");


            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject currentContest = dataArray.getJSONObject(i);
                mContestList.add(new Gson().fromJson(currentContest.toString(), OfflineContest.class));
            }

            // Sorts by id, highest first: ids 3, 7, 5 become 7, 5, 3. Because the later sorts are
            // stable, this order remains the final tie-breaker within each group.
            Collections.sort(mContestList, new Comparator<OfflineContest>() {
                @Override
                public int compare(OfflineContest o1, OfflineContest o2) {
                    long id2 = o2.getId();
                    long id1 = o1.getId();

                    return id2 < id1 ? -1 : id2 == id1 ? 0 : 1;
                }
            });

            // Grouping iterates mCategoryList, so categories must already be parsed.
            prepareDataForRecyclerView();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one group per category that has contests, in category order, in place of the groups
     * of the last resume. A category gets the new flag if any of its contests was created today or
     * yesterday by local calendar date. Negative day counts, from future dates, also pass.
     */
    private void prepareDataForRecyclerView() {
        LLog.e(TAG, "prepareDataForRecyclerView");
        mOfflineContestListItems.clear();
        // One "now" is used for every contest, so all day counts share the same reference date.
        DateTime currentDate = new DateTime();
        for (Category currentCategory : mCategoryList) {
            OfflineContestListItem crContestListItem = new OfflineContestListItem(currentCategory);
            for (OfflineContest currentContest : mContestList) {

                // A contest whose category id matches no loaded category lands in no group.
                if (currentContest.getCategory().getId() == currentCategory.getId()) {
                    crContestListItem.getContestArrayList().add(currentContest);
            DateTime startDate = formatter.parseDateTime(currentContest.getCreated_at());

            // Counts whole local calendar days. Created yesterday gives 1 and sets the flag; two
            // days ago gives 2 and does not.
            int days = Days.daysBetween(startDate.toLocalDate(), currentDate.toLocalDate()).getDays();

            if (days <= 1){
                // The flag is set on the Category object in the grid adapter's list, so the grid
                // sees it after the refresh below.
                currentCategory.setHaveNew(true);
                }
            }
            }

            if (crContestListItem.getContestArrayList().size() > 0) {
                // Sorts by start time, latest first.
                Collections.sort(crContestListItem.getContestArrayList(), new Comparator<OfflineContest>() {
                    @Override
                    public int compare(OfflineContest lhs, OfflineContest rhs) {
                        DateTime dateTime1 = formatter.parseDateTime(lhs.getStartTime());
                        DateTime dateTime2 = formatter.parseDateTime(rhs.getStartTime());
                        return dateTime2.compareTo(dateTime1);
                    }
                });

                // Collections.sort is stable, so this priority sort decides the final order and
                // equal priorities keep the latest-start-first order. For example, priorities 2,
                // 5, 2 become 5, 2, 2, with the two 2s still ordered by start time.
                Collections.sort(crContestListItem.getContestArrayList(), new Comparator<OfflineContest>() {
                    @Override
                    public int compare(OfflineContest lhs, OfflineContest rhs) {
                        return Integer.compare(rhs.getPriority(), lhs.getPriority());
                    }
                });

                mOfflineContestListItems.add(crContestListItem);

            }
        }

        // Only the grid list loses this category; its group, if any, stays in the contests list.
        // Breaking right after remove keeps the for-each from failing on a modified list.
        for (Category cat : mCategoryList){
            if (cat.getId() == 10 ){
                mCategoryList.remove(cat);
                break;
            }
        }


        // Move the last group to the top of the list
        if (!mOfflineContestListItems.isEmpty()) {
            // For groups A, B, C: adding C at index 0 gives C, A, B, C, and removing the last
            // gives C, A, B. A single group is left unchanged.
            OfflineContestListItem temp = mOfflineContestListItems.get(mOfflineContestListItems.size() - 1);
            mOfflineContestListItems.add(0, temp);
            mOfflineContestListItems.remove(mOfflineContestListItems.size() - 1);
        }


        mContestsAdapter.setContestsListCopyForFilter(mOfflineContestListItems);
        mContestsAdapter.notifyDataSetChanged();
        // Refreshes the grid so the new flags and the removed category show.
        mCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Computes elapsed time as a percent of the start-to-end span. Starting at 0 and ending at day
     * 10 gives 50 on day 5, so false; on or after the end the percent reaches 100, so true.
     */
    private boolean getContestProgress(OfflineContest contest) {
        DateTime startD = formatter.parseDateTime(contest.getStartTime());
        DateTime endD = formatter.parseDateTime(contest.getEndTime());
        DateTime today = new DateTime();
        int progress = (int) ((today.getMillis() - startD.getMillis()) * 100 / (endD.getMillis() - startD.getMillis()));
        if (progress >=100){
            return true;
        }
        return false;
    }


    private void initTextSwitcherAnimation(){
        // The factory builds the views that the switcher alternates between: white, centred, 14 sp
        // text.
        mWinnerSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextSize(14);
                tv.setTextColor(Color.WHITE);
                return tv;
            }
        });
        // The same Animation objects drive both switchers, so the winner text and avatar slide
        // together.
        Animation animUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_animation);
        Animation animDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_animation);
        mWinnerSwitcher.setInAnimation(animUp);
        mWinnerSwitcher.setOutAnimation(animDown);

        mImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return new CircleImageView(getContext());
            }
        });
        mImageSwitcher.setInAnimation(animUp);
        mImageSwitcher.setOutAnimation(animDown);

    }

    private void initTotalSwitcherAnimation(){
        // The total is shown as yellow 14 sp text that fades between values.
        mTotalSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getActivity());
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.yellow));
                return textView;
            }
        });
        Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        mTotalSwitcher.setInAnimation(in);
        mTotalSwitcher.setOutAnimation(out);
    }

    private void initBanner(){
        // Asks the ad SDK for a banner view and receives it through the callback.
        SolnerelAd.getInstance().getView(getActivity(), ADTyp.BANNER, true, new IMcSuccessBack() {
            @Override
            public void OnLoadAd(View view) {
                LLog.e(TAG, "OnLoadAd");
                // The loaded ad view is appended to the banner container.
                mBannerIV.addView(view);
            }

            @Override
            public void OnSuccess(String type) {
                LLog.e(TAG, "OnSuccess");
                if (type.equals("7")){
                }
            }

            @Override
            public void onClick(String type) {
                LLog.e(TAG, "onClick");
                // Reports the click back to the ad SDK.
                SolnerelAd.getInstance().uploadShowCLick(getActivity(), null);
            }

            @Override
            public void onError(String message) {
                LLog.e(TAG, "onError");
            }
        });
    }


    /**
     * Pairs one category with its contests. As an inner class, each instance keeps a reference to
     * the fragment.
     */
    public class OfflineContestListItem {

        private Category category;
        private ArrayList<OfflineContest> contestArrayList;
        private String type;

        public OfflineContestListItem(Category category) {
            this.category = category;
            // Starts with an empty list so prepareDataForRecyclerView can add contests directly.
            contestArrayList = new ArrayList<>();
        }

        public Category getCategory() {
            return category;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        public ArrayList<OfflineContest> getContestArrayList() {
            return contestArrayList;
        }

        public void setContestArrayList(ArrayList<OfflineContest> contestArrayList) {
            this.contestArrayList = contestArrayList;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
