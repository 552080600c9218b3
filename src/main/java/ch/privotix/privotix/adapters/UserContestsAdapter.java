package ch.privotix.privotix.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.model.ContestHistory;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.debug.LLog;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists a user's contest history. A row shows either a category icon and user count, or, for
 * online contests without a category, a generic icon and the description.
 */
public class UserContestsAdapter extends RecyclerView.Adapter<UserContestsAdapter.ViewHolder> {
    private static final String TAG = UserContestsAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<ContestHistory> mContestsList;
    private Animation anim;

    // Provide a suitable constructor (depends on the kind of dataset)
    public UserContestsAdapter(ArrayList<ContestHistory> myDataset, Context context) {
        mContext = context;
        mContestsList = myDataset;
        // One blinking animation is shared by every bound row: alpha goes 0 to 1 in 140 ms and
        // reverses forever.
        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(Consts.ANIM_DURATION);
        anim.setStartOffset(Consts.ANIM_OFFSET);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        LLog.e(TAG, "onCreateViewHolder");
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_child_profile_contests, parent, false);

        return new ViewHolder(v);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 int i) {
        LLog.e(TAG, "onBindViewHolder - " + i);
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final ContestHistory contest = mContestsList.get(i);
        // A null category marks an online contest. The same test sets key_contest_is_online on
        // click.
        if (contest.getContest().getCategory() != null) {
            // Category ids start at 1: id 1 picks Consts.categories[0] and id 3 picks [2]. An id
            // of 0 or one past the array length throws.
            holder.mCategoryIconIV.setImageResource(Consts.categories[contest.getContest().getCategory().getId() - 1]);
            holder.mUsersCountTV.setText(String.format(mContext.getString(R.string.users_count), contest.getContest().getMaxUsers()));
            holder.mUsersCountTV.setVisibility(View.VISIBLE);
            // Both branches set both visibilities, so a recycled row never keeps the other
            // branch's state. INVISIBLE keeps the space reserved.
            holder.mCompanyTV.setVisibility(View.INVISIBLE);
        } else {
            holder.mCategoryIconIV.setImageResource(R.drawable.ic_online);
            holder.mUsersCountTV.setVisibility(View.INVISIBLE);
            holder.mCompanyTV.setVisibility(View.VISIBLE);
            holder.mCompanyTV.setText(contest.getContest().getDescription());
        }
        holder.mContestNameTV.setText(contest.getContest().getTitle());
        holder.mMoneyTV.setText(String.format("%s %s", mContext.getString(R.string.prize), String.valueOf(contest.getContest().getAward())));
        holder.mMoneyTV.startAnimation(anim);
        holder.mYuanIV.startAnimation(anim);

        holder.mMoneyTV.setHasTransientState(true);
        // The listener lives on the shared animation, so each bind replaces it. With infinite
        // repeats it fires only once the animation is cancelled or cleared.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                holder.mMoneyTV.setHasTransientState(false);
                holder.mYuanIV.setHasTransientState(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        holder.mMoneyTV.setAnimation(anim);
        holder.mYuanIV.setAnimation(anim);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The whole contest travels as Gson JSON, so the receiver must read it back with a
                // compatible model.
                bundle.putString("key_contest", new Gson().toJson(contest.getContest()));
                bundle.putString("key_type", contest.getContest().getType());
                bundle.putBoolean("key_contest_is_online", contest.getContest().getCategory() == null);
                // An offline contest with a positive winner value opens the vote screen with the
                // contest id. Otherwise the profile click is posted with the same bundle, without
                // the id.
                if (contest.getContest().getWinner() > 0 && contest.getContest().getCategory() != null) {
                    bundle.putLong("key_contest_id", contest.getContest().getId());
                    bundle.putBoolean("key_is_part_of", true);
                    EventBus.getDefault().post(new MessageEvent(Messages.SHOW_VOTE_SCREEN, bundle));
                } else {
                    EventBus.getDefault().post(new MessageEvent(Messages.PROFILE_CONTEST_CLICK, bundle));
                }

            }
        });
        holder.mVoteFriendsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No payload is sent, because the receiver needs no row data.
                EventBus.getDefault().post(new MessageEvent(Messages.SHARE_FRIENDS, null));
            }
        });
    }

    // The prize blinks forever, so the shared listener never clears the transient state that a
    // bind set. A row that leaves the list clears it here and is recycled instead of dropped.
    @Override
    public boolean onFailedToRecycleView(ViewHolder holder) {
        holder.mMoneyTV.setHasTransientState(false);
        return true;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mContestsList.size();
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        @BindView(R.id.item_child_profile_contests_category_icon)
        ImageView mCategoryIconIV;
        @BindView(R.id.item_child_profile_contests_name)
        TextView mContestNameTV;
        @BindView(R.id.item_child_profile_contests_users_count)
        TextView mUsersCountTV;
        @BindView(R.id.item_child_profile_contests_company_name)
        TextView mCompanyTV;
        @BindView(R.id.item_child_profile_contests_money)
        TextView mMoneyTV;
        @BindView(R.id.item_child_profile_contests_money_yuan)
        ImageView mYuanIV;
        @BindView(R.id.item_child_profile_vote_btn)
        Button mVoteFriendsBtn;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            ButterKnife.bind(this, v);
        }
    }
}
