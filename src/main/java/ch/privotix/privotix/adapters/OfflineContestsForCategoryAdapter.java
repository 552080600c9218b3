/*
 * Feeds a RecyclerView with a list of offline contests. Entries whose type matches the ad marker
 * become banner rows, and all other entries become contest cards. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it: banners
 * show a random promo, while cards show the title, user limit, prize, dates and elapsed progress.
 * Taps are not handled here but are posted to the default EventBus as MessageEvents. One blinking
 * animation, built in the constructor, is shared by the prize views of every card, and both lists
 * are kept by reference rather than copied.
 */
package ch.privotix.privotix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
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
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class OfflineContestsForCategoryAdapter extends
        RecyclerView.Adapter<OfflineContestsForCategoryAdapter.BaseViewHolder> {
    private static final String TAG = OfflineContestsForCategoryAdapter.class.getSimpleName();

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder compares; they only need
     * to differ.
     */
    private static final int ADV_TYPE = 1;
    private static final int CONTENT_TYPE = 2;

    /**
     * Backing list for both row kinds: an adapter position indexes it directly, so ad entries take
     * positions just as contests do.
     */
    private ArrayList<OfflineContest> mContestsList;
    private Context mContext;
    /**
     * Pool of banners that ad rows draw from; when it is empty, ad rows get no image and no click
     * listener.
     */
    private ArrayList<Promo> mPromoList;
    private Animation anim;

    /**
     * Picks a promo on every bind of an ad row, so a row bound again may show a different banner.
     */
    private Random randomGenerator = new Random();

    public OfflineContestsForCategoryAdapter(final ArrayList<OfflineContest> contestsList, final Context context, final ArrayList<Promo> promoList) {
        this.mContext = context;
        this.mContestsList = contestsList;
        this.mPromoList = promoList;

        // Fades from transparent to opaque and back forever, because REVERSE plays each repeat in
        // the opposite direction and INFINITE never stops.
        anim = new AlphaAnimation(0, 1);
        anim.setDuration(Consts.ANIM_DURATION);
        anim.setStartOffset(Consts.ANIM_OFFSET);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

    }

    /**
     * Common parent that lets one adapter hold both the ad holder and the contest holder.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // A null type counts as content, and the match ignores case.
        if (mContestsList.get(position).getType() != null && mContestsList.get(position).getType().equalsIgnoreCase(Consts.ADV)) {
            return ADV_TYPE;
        } else {
            return CONTENT_TYPE;
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LLog.e(TAG, "onCreateViewHolder");
        BaseViewHolder vh;
        View v;
        // The view type comes from getItemViewType, so ADV_TYPE gets the ad layout and any other
        // value gets the contest card.
        if (viewType == ADV_TYPE) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_adview, parent, false);
            vh = new AdviewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_offline_contests_for_category, parent, false);
            vh = new ViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder baseHolder, final int position) {
        LLog.e(TAG, "onBindViewHolder - " + position);
        final OfflineContest contest = mContestsList.get(position);
        if (getItemViewType(position) == ADV_TYPE) {
            AdviewHolder holder = (AdviewHolder) baseHolder;
            // nextInt needs a positive bound, so this size check keeps an empty promo list from
            // throwing; with three promos the index is 0, 1 or 2.
            if (mPromoList.size() > 0) {
                int randomIndex = randomGenerator.nextInt(mPromoList.size());
                final Promo promo = mPromoList.get(randomIndex);
                if (promo != null) {
                    Picasso.with(mContext).load(promo.getPreview()).into(holder.mAdvBannerIV);
                }
                // The listener captures the promo chosen in this bind, so a tap reports the banner
                // that is actually on screen.
                holder.mAdvBannerIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        EventBus.getDefault().post(new MessageEvent(Messages.BANNER_CLICK, promo));
                    }
                });
            }
        } else {
            final ViewHolder holder = (ViewHolder) baseHolder;
            // Reset to visible first, because the holder may be recycled from a row that had
            // hidden it.
            holder.mPlaceholder.setVisibility(View.VISIBLE);
            if (contest.getPreview() != null && contest.getPreview().length() > 0) {
                holder.mPlaceholder.setVisibility(View.INVISIBLE);
                Picasso.with(mContext).load(contest.getPreview()).into(holder.mPhotoIV);
                holder.mPhotoIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        EventBus.getDefault().post(new MessageEvent(Messages.BANNER_CLICK, contest));
                    }
                });
            } else {
                // Removes any listener left by an earlier contest bound to this holder, so taps on
                // a card without an image post nothing.
                holder.mPhotoIV.setOnClickListener(null);
            }
            // A progress value of 100 or more marks the contest as finished.
            if (contest.getProgress() >= 100) {
                holder.mIsFinished.setVisibility(View.VISIBLE);
            } else {
                holder.mIsFinished.setVisibility(View.GONE);
            }
            holder.mNameTV.setText(contest.getTitle());
            // The users_count string is a format pattern, filled in with the contest's maximum
            // user count.
            holder.mUserCountTV.setText(String.format(mContext.getString(R.string.users_count), contest.getMaxUsers()));
            holder.mMoneyTV.setText(String.format("%s %s", mContext.getString(R.string.prize), String.valueOf(contest.getAward())));

            // Both prize views run the same Animation instance, so they blink in step with each
            // other.
            holder.mMoneyTV.startAnimation(anim);
            holder.mYuanIV.startAnimation(anim);

            // Transient state marks the view as animating, until onFailedToRecycleView clears it
            // once the row has left the list.
            holder.mMoneyTV.setHasTransientState(true);
            // setAnimationListener replaces any earlier listener on the shared animation, so only
            // the holder bound last is referenced here. With an infinite repeat count,
            // onAnimationEnd is not reached while the animation keeps repeating.
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation a) {
                }

                public void onAnimationRepeat(Animation a) {
                }

                public void onAnimationEnd(Animation a) {
                    holder.mMoneyTV.setHasTransientState(false);
                    holder.mYuanIV.setHasTransientState(false);
                }
            });
            holder.mMoneyTV.setAnimation(anim);
            holder.mYuanIV.setAnimation(anim);

            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The contest goes out as a JSON string here, while the image tap posts the
                    // contest object itself.
                    EventBus.getDefault().post(new MessageEvent(Messages.OFFLINE_CONTEST_ITEM_BUTTON_CLICK, contest.toJsonString()));
                }
            });
            // A null or badly formatted time, or equal start and end times, lands in the catch.
            // The dates and progress are emptied first, so a recycled holder shows none of its
            // last contest's.
            holder.mStartTimeTV.setText("");
            holder.mEndTime.setText("");
            holder.mProgressBar.setProgress(0);
            try {
                // The input pattern uses a 24-hour clock; the output keeps only the date and drops
                // the time.
                DateTimeFormatter inputFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                DateTime startTime = inputFormat.parseDateTime(contest.getStartTime());
                DateTimeFormatter outputFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
                holder.mStartTimeTV.setText(outputFormat.print(startTime));

                // Parsed after the start date is already shown, so an unparsable end time still
                // leaves the start date on screen.
                DateTime endTime = inputFormat.parseDateTime(contest.getEndTime());
                holder.mEndTime.setText(outputFormat.print(endTime));

                // Share of the contest period that has already elapsed, in percent
                DateTime currentTime = new DateTime();
                // Both differences are taken from the start, so their signs cancel. For a contest
                // running from day 0 to day 100, viewed on day 25, this gives -25 days over -100
                // days, times 100, which is 25.
                long numerator = startTime.getMillis() - currentTime.getMillis();
                long denominator = startTime.getMillis() - endTime.getMillis();
                // Multiplying by 100 before dividing keeps the long division from truncating to 0
                // or 1. Before the start the result is negative, and after the end it is above
                // 100.
                int progress = (int) (100 * numerator / denominator);

                holder.mProgressBar.setProgress(progress);

                // Reached only when both dates parse and the division succeeds; otherwise the
                // button keeps the text it already had.
                holder.mButton.setText(R.string.contest_description);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // The prize blinks forever, so the shared listener never clears the transient state that a
    // bind set. A row that leaves the list clears it here and is recycled instead of dropped.
    @Override
    public boolean onFailedToRecycleView(BaseViewHolder baseHolder) {
        ((ViewHolder) baseHolder).mMoneyTV.setHasTransientState(false);
        return true;
    }

    @Override
    public int getItemCount() {
        // Counts ad entries too, since they share the same list with contests.
        return mContestsList.size();
    }

    /**
     * Contest card holder; ButterKnife.bind in the constructor fills its annotated fields through
     * the generated binding.
     */
    public class ViewHolder extends BaseViewHolder {
        public View mView;

        @BindView(R.id.view_offline_contest_name)
        TextView mNameTV;
        @BindView(R.id.view_offline_contest_image)
        ImageView mPhotoIV;
        @BindView(R.id.view_offline_contest_image_placeholder)
        ImageView mPlaceholder;
        @BindView(R.id.view_offline_contest_users_count)
        TextView mUserCountTV;
        @BindView(R.id.view_offline_contest_money)
        TextView mMoneyTV;
        @BindView(R.id.view_offline_contest_money_yuan)
        ImageView mYuanIV;
        @BindView(R.id.view_offline_contest_cant_part_of_title)
        TextView mCantPartOfTV;
        @BindView(R.id.view_offline_contest_btn)
        Button mButton;
        @BindView(R.id.view_offline_contest_progress)
        ProgressBar mProgressBar;
        @BindView(R.id.view_offline_contest_start_time)
        TextView mStartTimeTV;
        @BindView(R.id.view_offline_contest_end_time)
        TextView mEndTime;
        @BindView(R.id.view_offline_contest_finished)
        ImageView mIsFinished;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Banner row holder with a single image view, filled the same way by ButterKnife.bind.
     */
    public class AdviewHolder extends BaseViewHolder {
        public View mView;

        @BindView(R.id.item_adview_banner)
        ImageView mAdvBannerIV;

        public AdviewHolder(View v) {
            super(v);
            mView = v;
            ButterKnife.bind(this, v);
        }
    }
}
