package ch.privotix.privotix.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.model.OnlineContest;
import ch.privotix.privotix.model.Promo;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.debug.LLog;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Feeds the online contest list with two row kinds: promo banners for items whose type matches
 * Consts.ADV, and contest cards for all other items.
 */
public class OnlineContestsListFragmentAdapter extends RecyclerView.Adapter<OnlineContestsListFragmentAdapter.BaseViewHolder> {
    private static final String TAG = OnlineContestsListFragmentAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<OnlineContest> mContestsList;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder. ADV_TYPE and
     * CONTENT_TYPE must stay distinct.
     */
    private static final int ADV_TYPE = 1;

    private Random randomGenerator;
    private Animation anim;
    private ArrayList<Promo> mPromoList;


    private static final int CONTENT_TYPE = 2;

    // Provide a suitable constructor (depends on the kind of dataset)
    public OnlineContestsListFragmentAdapter(ArrayList<OnlineContest> myDataset, Context context, ArrayList<Promo> promoList) {
        // The lists are kept by reference, and getItemCount and binding read them live. mPromoList
        // must hold at least one promo whenever a banner row binds or a contest card is clicked.
        mContext = context;
        mContestsList = myDataset;
        mPromoList = promoList;
        randomGenerator = new Random();

        // Every bound card shares this one animation. Alpha fades 0 to 1 in 140 ms, then REVERSE
        // with INFINITE repeats it back and forth, so the prize text blinks until the animation is
        // cleared.
        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(Consts.ANIM_DURATION);
        anim.setStartOffset(Consts.ANIM_OFFSET);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        LLog.e(TAG, "onCreateViewHolder");
        // create a new view

        if (viewType == ADV_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_adview, parent, false);
            return new AdviewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_online_contest, parent, false);
            return new ContentViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null type counts as content, and the match against Consts.ADV ignores case.
        if (mContestsList.get(position).getType() != null &&
                mContestsList.get(position).getType().equalsIgnoreCase(Consts.ADV)) {
            return ADV_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder,
                                 int i) {
        LLog.e(TAG, "onBindViewHolder - " + i);

        final OnlineContest contest = mContestsList.get(i);
        // The cast below relies on this type matching the holder that onCreateViewHolder built for
        // the same position.
        if (getItemViewType(i) == ADV_TYPE) {
            final AdviewHolder adviewHolder = (AdviewHolder) viewHolder;

            // nextInt throws IllegalArgumentException for a size of 0. The promo is picked afresh
            // on every bind, so a row scrolled back into view may show a different banner.
            int index = randomGenerator.nextInt(mPromoList.size());
            final Promo promo = mPromoList.get(index);
            Picasso.with(mContext)
                    .load(promo.getPreview())
                    .into(adviewHolder.mAdvBannerIV);

            adviewHolder.mAdvBannerIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click posts the promo chosen in this bind, captured as final.
                    EventBus.getDefault().post(new MessageEvent(Messages.BANNER_CLICK, promo));
                }
            });

        } else {
            final ContentViewHolder holder = (ContentViewHolder) viewHolder;
            // - get element from your dataset at this position
            // - replace the contents of the view with that element

            Glide.with(mContext)
                    .load(contest.getPreview())
                    .into(holder.mContestIV);
            holder.mContestIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new MessageEvent(Messages.BANNER_CLICK, contest));
                }
            });
            holder.mCompanyNameTV.setText(contest.getDescription());
            holder.mMoneyTV.setText(String.format("%s %s", mContext.getString(R.string.prize), String.valueOf(contest.getAward())));

            holder.mMoneyTV.startAnimation(anim);
            holder.mYuanIV.startAnimation(anim);
            holder.mStartTV.startAnimation(anim);
            // Marks the prize text as holding transient state while it animates. The listener's
            // onAnimationEnd clears it, or onFailedToRecycleView once the row has left the list.
            holder.mMoneyTV.setHasTransientState(true);
            // The listener sits on the shared animation, so each bind replaces the previous one.
            // With infinite repeats it ends only when the animation is cancelled or cleared.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.mMoneyTV.setHasTransientState(false);
                    holder.mYuanIV.setHasTransientState(false);
                    holder.mStartTV.setHasTransientState(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            holder.mMoneyTV.setAnimation(anim);
            holder.mYuanIV.setAnimation(anim);
            holder.mStartTV.setAnimation(anim);

            holder.mMainView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The promo is drawn at click time, independent of any banner row. It is sent
                    // as JSON under key_adv, next to the contest id and award.
                    int index = randomGenerator.nextInt(mPromoList.size());
                    final Promo promo = mPromoList.get(index);
                    Bundle bundle = new Bundle();
                    bundle.putLong("key_contest_id", contest.getId());
                    bundle.putString("key_award", contest.getAward());
                    bundle.putString("key_adv", promo.toJsonString());
                    EventBus.getDefault().post(new MessageEvent(Messages.ONLINE_CONTEST_CLICK, bundle));
                }
            });
        }
    }

    // The prize blinks forever, so the shared listener never clears the transient state that a
    // bind set. A row that leaves the list clears it here and is recycled instead of dropped.
    @Override
    public boolean onFailedToRecycleView(BaseViewHolder viewHolder) {
        ((ContentViewHolder) viewHolder).mMoneyTV.setHasTransientState(false);
        return true;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Banner rows are entries of mContestsList, so they are included in this count.
        return mContestsList.size();
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ContentViewHolder extends BaseViewHolder {
        /**
         * These fields are non-private so the binding class in this package can assign them.
         */
        @BindView(R.id.item_online_contests_image)
        ImageView mContestIV;
        @BindView(R.id.item_online_contests_company_name)
        TextView mCompanyNameTV;
        @BindView(R.id.item_online_contests_money)
        TextView mMoneyTV;
        @BindView(R.id.item_online_yuan)
        ImageView mYuanIV;
        @BindView(R.id.item_online_contests_main_view)
        View mMainView;
        @BindView(R.id.item_online_contests_start)
        TextView mStartTV;
        public View mView;

        public ContentViewHolder(View v) {
            super(v);
            mView = v;
            // Fills the @BindView fields and throws if a listed id is missing from the layout.
            ButterKnife.bind(this, v);
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class AdviewHolder extends BaseViewHolder {
        @BindView(R.id.item_adview_banner)
        ImageView mAdvBannerIV;
        public View mView;

        public AdviewHolder(View v) {
            super(v);
            mView = v;
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Common parent so that one adapter can return both holder kinds.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View v) {
            super(v);
        }
    }
}
