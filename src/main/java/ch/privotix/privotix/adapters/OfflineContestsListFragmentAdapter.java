/*
 * Feeds a RecyclerView with rows of offline contests grouped by category, mixed with banner rows
 * for items whose type matches Consts.ADV. getItemViewType picks the row kind, onCreateViewHolder
 * inflates the matching layout and ButterKnife fills the holder's views, and onBindViewHolder
 * fills a banner with a random promo or a category row with up to four contest cards and
 * placeholders. Clicks are not handled here but posted as MessageEvents on the default EventBus.
 * Filtering needs setContestsListCopyForFilter before filterByCategory, since the filter rebuilds
 * the shown list only from that copy.
 */
package ch.privotix.privotix.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.OfflineTableItem;
import ch.privotix.privotix.fragments.OfflineContestListFragment;
import ch.privotix.privotix.model.Category;
import ch.privotix.privotix.model.OfflineContest;
import ch.privotix.privotix.model.Promo;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.debug.LLog;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class OfflineContestsListFragmentAdapter extends RecyclerView.Adapter<OfflineContestsListFragmentAdapter.BaseViewHolder> {

    private static final String TAG = OfflineContestsListFragmentAdapter.class.getSimpleName();


    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; any value
     * other than ADV_TYPE gets a contest row.
     */
    private static final int ADV_TYPE = 1;
    private static final int CONTENT_TYPE = 2;
    private Context mContext;

    /**
     * mContestsList is the caller's own list, not a copy, and every adapter position indexes into
     * it; mContestsListCopyForFilter holds the full set that filterByCategory selects from.
     */
    private ArrayList<OfflineContestListFragment.OfflineContestListItem> mContestsList, mContestsListCopyForFilter;
    private ArrayList<Promo> mPromoList;
    /**
     * A new promo is picked on every bind, so a banner can show a different promo each time its
     * row is rebound.
     */
    private Random randomGenerator = new Random();


    public OfflineContestsListFragmentAdapter(ArrayList<OfflineContestListFragment.OfflineContestListItem> contestsList, Context context, ArrayList<Promo> promoList) {
        mContext = context;
        this.mContestsList = contestsList;
        // Starts empty, so calling filterByCategory before setContestsListCopyForFilter leaves no
        // rows at all.
        this.mContestsListCopyForFilter = new ArrayList<>();
        this.mPromoList = promoList;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LLog.e(TAG, "onCreateViewHolder");
        BaseViewHolder holder = null;
        if (viewType == ADV_TYPE) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adview, parent, false);
            holder = new AdviewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_contest, parent, false);
            holder = new ContentViewHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null type counts as content, and the match against Consts.ADV ignores case.
        if (mContestsList.get(position).getType() != null && mContestsList.get(position).getType().equalsIgnoreCase(Consts.ADV))
            return ADV_TYPE;
        return CONTENT_TYPE;
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        LLog.e(TAG, "onBindViewHolder - " + position);
        final OfflineContestListFragment.OfflineContestListItem contest = mContestsList.get(position);
        if (getItemViewType(position) == ADV_TYPE) {
            AdviewHolder h = (AdviewHolder) holder;
            // With no promos, nothing is loaded and no click listener is set on the banner.
            if (mPromoList.size() > 0) {
                // nextInt(n) returns 0 to n-1; with 3 promos the index is 0, 1 or 2.
                int randomInt = randomGenerator.nextInt(mPromoList.size());
                final Promo promo = mPromoList.get(randomInt);
                if (promo != null) {
                    Picasso.with(mContext).load(promo.getPreview()).into(h.mAdvBannerIV);
                }
                // The listener captures the promo chosen for this bind and posts that same promo
                // on click.
                h.mAdvBannerIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new MessageEvent(Messages.BANNER_CLICK, promo));
                    }
                });
            }
        } else {
            ContentViewHolder h = (ContentViewHolder) holder;
            // Category ids are 1-based here: id 1 reads index 0 of both Consts.categories and
            // Consts.categoriesTitle, so an id must be at least 1 and within both arrays.
            h.mCategoryIconIV.setImageResource(Consts.categories[contest.getCategory().getId() - 1]);
            h.mCategoryNameTV.setText(Consts.categoriesTitle[contest.getCategory().getId() - 1]);

            // Only ids below 10 get the click that posts this row's contests together with all
            // promos. A higher id drops the click that a recycled row may still carry.
            if (contest.getCategory().getId() < 10) {
                h.mCategoryNameTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's contest list is read when the click happens, not when the row
                        // was bound. Each contest and promo is put as its JSON string, so both
                        // arrays hold strings rather than nested objects.
                        JSONArray contestObjectArray = new JSONArray();
                        for (OfflineContest offline : contest.getContestArrayList()) {
                            contestObjectArray.put(offline.toJsonString());
                        }
                        JSONArray promoObjectArray = new JSONArray();
                        for (Promo promo : mPromoList) {
                            promoObjectArray.put(promo.toJsonString());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("key_contest", contestObjectArray.toString());
                        bundle.putString("key_adv", promoObjectArray.toString());
                        EventBus.getDefault().post(new MessageEvent(Messages.OFFLINE_CONTESTS_FOR_SELECTED_CATEGORY_CLICK, bundle));

                    }
                });
            } else {
                h.mCategoryNameTV.setOnClickListener(null);
            }
            // Both placeholder backgrounds must be AnimationDrawables or the cast throws. Fade
            // times are in milliseconds: 6000 to fade a frame in, 2000 to fade one out.
            final AnimationDrawable secondPlaceholderAnimation = (AnimationDrawable) h.mSecondItemPlaceholderTV.getBackground();
            secondPlaceholderAnimation.setEnterFadeDuration(6000);
            secondPlaceholderAnimation.setExitFadeDuration(2000);

            final AnimationDrawable fourthPlaceholderAnimation = (AnimationDrawable) h.mFourthItemPlaceholderTV.getBackground();
            fourthPlaceholderAnimation.setEnterFadeDuration(6000);
            fourthPlaceholderAnimation.setExitFadeDuration(2000);
            h.mSecondGroup.setVisibility(View.VISIBLE);


            // Every card starts INVISIBLE so a recycled row shows none of its earlier contests;
            // INVISIBLE, unlike GONE, keeps each card's space in the layout.
            h.mSecondItem.setVisibility(View.INVISIBLE);
            h.mFirstItem.setVisibility(View.INVISIBLE);
            h.mFourthItem.setVisibility(View.INVISIBLE);
            h.mThirdItem.setVisibility(View.INVISIBLE);
            // The count is capped at 4, and a count of 2 or fewer hides the second group. Traces:
            // 0 shows no card, hides the group and shows the second placeholder; 1 shows the first
            // card plus that placeholder; 2 shows two cards and no placeholder; 3 shows the group
            // with three cards and the fourth placeholder; 4 or more, e.g. 7, shows four cards and
            // no placeholder.
            int size = contest.getContestArrayList().size();
            if (size > 4) {
                size = 4;
            } else {
                if (size <= 2) {
                    LLog.e(TAG, "2!");
                    h.mSecondGroup.setVisibility(View.GONE);
                }
            }
            if (size < 2) {
                h.mSecondItemPlaceholderTV.setVisibility(View.VISIBLE);
                h.mSecondItemPlaceholderTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_ABOUT_SCREEN, null));
                    }
                });
                // Start only when stopped, because a recycled row may still be running this
                // animation; the else branch stops it once the placeholder is hidden.
                if (secondPlaceholderAnimation != null && !secondPlaceholderAnimation.isRunning()) {
                    secondPlaceholderAnimation.start();
                }
            } else {
                h.mSecondItemPlaceholderTV.setVisibility(View.GONE);
                if (secondPlaceholderAnimation != null && secondPlaceholderAnimation.isRunning()) {
                    secondPlaceholderAnimation.stop();
                }
            }

            // Only a count of exactly 3 shows the fourth placeholder, filling the empty slot
            // beside the third card.
            if (size < 4 && size > 2) {
                h.mFourthItemPlaceholderTV.setVisibility(View.VISIBLE);
                h.mFourthItemPlaceholderTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_ABOUT_SCREEN, null));
                    }
                });
                if (fourthPlaceholderAnimation != null && !fourthPlaceholderAnimation.isRunning()) {
                    fourthPlaceholderAnimation.start();
                }
            } else {
                h.mFourthItemPlaceholderTV.setVisibility(View.GONE);
                if (fourthPlaceholderAnimation != null && fourthPlaceholderAnimation.isRunning()) {
                    fourthPlaceholderAnimation.stop();
                }
            }
            // Cases fall through so every slot up to the contest count is filled
            switch (size) {
                case 4:
                    h.mFourthItem.setVisibility(View.VISIBLE);
                    h.mFourthItem.setMoney(contest.getContestArrayList().get(3).getAward());
                    h.mFourthItem.setUsersCount(contest.getContestArrayList().get(3).getMaxUsers());
                    h.mFourthItem.setName(contest.getContestArrayList().get(3).getTitle());
                    h.mFourthItem.setPreview(contest.getContestArrayList().get(3).getPreview());
                    h.mFourthItem.setProgress(contest.getContestArrayList().get(3).getProgress());
                    // The listener reads the fourth contest from the list when clicked and posts
                    // its JSON string; the cards below follow the same pattern for their own
                    // index.
                    h.mFourthItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(new MessageEvent(Messages.OFFLINE_CONTEST_ITEM_BUTTON_CLICK, contest.getContestArrayList().get(3).toJsonString()));
                        }
                    });
                case 3:
                    h.mThirdItem.setVisibility(View.VISIBLE);
                    h.mThirdItem.setMoney(contest.getContestArrayList().get(2).getAward());
                    h.mThirdItem.setUsersCount(contest.getContestArrayList().get(2).getMaxUsers());
                    h.mThirdItem.setName(contest.getContestArrayList().get(2).getTitle());
                    h.mThirdItem.setPreview(contest.getContestArrayList().get(2).getPreview());
                    h.mThirdItem.setProgress(contest.getContestArrayList().get(2).getProgress());
                    h.mThirdItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(new MessageEvent(Messages.OFFLINE_CONTEST_ITEM_BUTTON_CLICK, contest.getContestArrayList().get(2).toJsonString()));
                        }
                    });
                case 2:
                    h.mSecondItem.setVisibility(View.VISIBLE);
                    h.mSecondItem.setMoney(contest.getContestArrayList().get(1).getAward());
                    h.mSecondItem.setUsersCount(contest.getContestArrayList().get(1).getMaxUsers());
                    h.mSecondItem.setName(contest.getContestArrayList().get(1).getTitle());
                    h.mSecondItem.setPreview(contest.getContestArrayList().get(1).getPreview());
                    h.mSecondItem.setProgress(contest.getContestArrayList().get(1).getProgress());
                    h.mSecondItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(new MessageEvent(Messages.OFFLINE_CONTEST_ITEM_BUTTON_CLICK, contest.getContestArrayList().get(1).toJsonString()));
                        }
                    });
                case 1:
                    h.mFirstItem.setVisibility(View.VISIBLE);
                    h.mFirstItem.setMoney(contest.getContestArrayList().get(0).getAward());
                    h.mFirstItem.setUsersCount(contest.getContestArrayList().get(0).getMaxUsers());
                    h.mFirstItem.setName(contest.getContestArrayList().get(0).getTitle());
                    h.mFirstItem.setPreview(contest.getContestArrayList().get(0).getPreview());
                    h.mFirstItem.setProgress(contest.getContestArrayList().get(0).getProgress());
                    h.mFirstItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(new MessageEvent(Messages.OFFLINE_CONTEST_ITEM_BUTTON_CLICK, contest.getContestArrayList().get(0).toJsonString()));
                        }
                    });
                    break;
            }

        }

    }


    // Each card's prize blinks forever and keeps its transient state, which no bind depends on,
    // so a row that leaves the list is recycled instead of dropped.
    @Override
    public boolean onFailedToRecycleView(BaseViewHolder holder) {
        return true;
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, which filterByCategory shrinks to a single category.
        return mContestsList.size();
    }

    public void filterByCategory(Category category) {
        LLog.e(TAG, "filterByCategory");
        // Clearing this list also empties the list the caller passed to the constructor, because
        // both refer to the same object.
        mContestsList.clear();
        for (OfflineContestListFragment.OfflineContestListItem contestItem : mContestsListCopyForFilter) {
            // Matches on category id only; for example, an id of 3 keeps every group whose
            // category id is 3, in the copy's order.
            if (contestItem.getCategory().getId() == category.getId()) {
                mContestsList.add(contestItem);
            }
        }
        // Every row is redrawn because the adapter does not track which items were removed or
        // added.
        notifyDataSetChanged();
    }

    public void setContestsListCopyForFilter(ArrayList<OfflineContestListFragment.OfflineContestListItem> list) {
        LLog.e(TAG, "setContestsListCopyForFilter");
        // Replaces the copy, so the groups of an earlier call are not filtered again.
        mContestsListCopyForFilter.clear();
        mContestsListCopyForFilter.addAll(list);
    }

    /**
     * Common base so the adapter's type parameter covers both holders; onBindViewHolder casts to
     * the concrete holder by view type.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ContentViewHolder extends BaseViewHolder {
        public View mView;
        @BindView(R.id.item_offline_contests_first)
        OfflineTableItem mFirstItem;
        @BindView(R.id.item_offline_contests_second)
        OfflineTableItem mSecondItem;
        @BindView(R.id.item_offline_contests_third)
        OfflineTableItem mThirdItem;
        @BindView(R.id.item_offline_contests_fourth)
        OfflineTableItem mFourthItem;

        @BindView(R.id.item_offline_contests_fourth_placeholder)
        View mFourthItemPlaceholderTV;
        @BindView(R.id.item_offline_contests_second_placeholder)
        View mSecondItemPlaceholderTV;
        @BindView(R.id.item_offline_contests_category_icon)
        ImageView mCategoryIconIV;
        @BindView(R.id.item_offline_contests_category_name)
        TextView mCategoryNameTV;

        @BindView(R.id.item_offline_contests_second_group)
        View mSecondGroup;

        public ContentViewHolder(View v) {
            super(v);
            mView = v;
            // Fills the @BindView fields through the matching _ViewBinding class, which throws if
            // a bound id is missing from the inflated layout.
            ButterKnife.bind(this, mView);
        }
    }

    /**
     * Holds a banner row whose single image is filled with a promo preview on bind.
     */
    public class AdviewHolder extends BaseViewHolder {
        public View mView;
        @BindView(R.id.item_adview_banner)
        ImageView mAdvBannerIV;

        public AdviewHolder(View v) {
            super(v);
            mView = v;
            ButterKnife.bind(this, mView);
        }
    }
}
