/*
 * Lists the offline contests of one category, with a randomly chosen promo banner above them. init
 * hands empty lists to the adapter and fills them from two JSON arrays passed in the arguments.
 * Contests are sorted by priority, and one of the promos is picked for the banner. The category
 * name found while parsing becomes the title and is kept in mTitle so that onResume can restore
 * it. Clicking the banner posts BANNER_CLICK with the chosen promo.
 */
package ch.privotix.privotix.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.privotix.privotix.R;
import ch.privotix.privotix.adapters.OfflineContestsForCategoryAdapter;
import ch.privotix.privotix.model.OfflineContest;
import ch.privotix.privotix.model.Promo;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.debug.LLog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineContestListForCategoryFragment extends MainBaseFragment {
    private static final String TAG = OfflineContestListForCategoryFragment.class.getSimpleName();
    @BindView(R.id.offclfcf_contests_list)
    RecyclerView mContestRecyclerView;
    @BindView(R.id.offclfcf_empty_list)
    View mEmptyIV;
    @BindView(R.id.offclfcf_banner)
    ImageView mAdvBanner;

    private ArrayList<OfflineContest> mContestList;
    private ArrayList<Promo> mPromoList;

    private OfflineContestsForCategoryAdapter mAdapter;
    /**
     * Starts empty and stays empty if no parsed contest has a category.
     */
    private String mTitle = "";

    /**
     * The banner's promo. It stays null when the promo array is empty, and in that case the banner
     * is hidden.
     */
    private Promo mPromo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_offline_contest_list_for_category, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        if (mTitle != null) {
            mMainActivity.setTitle(mTitle);
        }
    }

    @Override
    protected void init() {
        LLog.e(TAG, "init");
        mContestList = new ArrayList<>();
        mPromoList = new ArrayList<>();
        // Both lists are shared with the adapter, so parsing fills them in place.
        mAdapter = new OfflineContestsForCategoryAdapter(mContestList, mMainActivity, mPromoList);
        mContestRecyclerView.setAdapter(mAdapter);
        mContestRecyclerView.setLayoutManager(new LinearLayoutManager(mMainActivity));

        // Without arguments both lists stay empty, and neither the empty view nor the banner's
        // visibility is changed.
        if (getArguments() != null) {
            parseContestsList(getArguments().getString("key_contest"));
            parsePromoList(getArguments().getString("key_adv"));
        }

    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");
        switch (event.message) {
        }
    }

    private void parseContestsList(String response) {
        LLog.e(TAG, "parseContestsList");
        mContestList.clear();
        try {
            JSONArray contestsArray = new JSONArray(response);
            for (int i = 0; i < contestsArray.length(); i++) {
                // getString returns the element's JSON text, which is parsed and turned back into
                // text before Gson maps it.
                JSONObject contestObject = new JSONObject(contestsArray.getString(i));
                mContestList.add(new Gson().fromJson(contestObject.toString(), OfflineContest.class));
            }
            //sort the list by priority
            Collections.sort(mContestList, new Comparator<OfflineContest>() {
                @Override
                public int compare(OfflineContest o1, OfflineContest o2) {
                    // Higher priority comes first: priorities 2 and 5 are ordered as 5, then 2.
                    return Integer.compare(o2.getPriority(), o1.getPriority());
                }
            });
            mAdapter.notifyDataSetChanged();
            // The first contest with a category names it; mTitle keeps it for onResume.
            for (OfflineContest contest : mContestList) {
                if (contest.getCategory() != null) {
                    mTitle = contest.getCategory().getName();
                    mMainActivity.setTitle(mTitle);
                    break;
                }
            }
            // Reached only when the whole array parsed; after a JSONException the empty view is
            // left unchanged.
            mEmptyIV.setVisibility(mContestList.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parsePromoList(final String response) {
        LLog.e(TAG, "parsePromoList");
        mPromoList.clear();
        try {
            JSONArray promosArray = new JSONArray(response);
            for (int i = 0; i < promosArray.length(); i++) {
                mPromoList.add(new Gson().fromJson(promosArray.getString(i), Promo.class));
            }
            if (mPromoList.size() > 0) {
                //select random banner
                int index = new Random().nextInt(mPromoList.size());
                mPromo = mPromoList.get(index);
                Glide.with(this)
                        .load(mPromo.getPreview())
                        .into(mAdvBanner);

            } else {
                // A hidden banner cannot be clicked, so onBannerClick is not reached while mPromo
                // is null.
                mAdvBanner.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.offclfcf_banner)
    public void onBannerClick() {
        LLog.e(TAG, "onBannerClick");
        EventBus.getDefault().post(new MessageEvent(Messages.BANNER_CLICK, mPromo));
    }

}
