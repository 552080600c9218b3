package ch.privotix.privotix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.model.User;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Rating list rows: rank, photo or placeholder, first name and a shortened sum.
 */
public class UserRatingAdapter extends RecyclerView.Adapter<UserRatingAdapter.ViewHolder> {
    private static final String TAG = "UserRatingAdapter";
    private Context mContext;
    private ArrayList<User> mUserList;

    // Provide a suitable constructor (depends on the kind of dataset)
    public UserRatingAdapter(ArrayList<User> myDataset, Context context) {
        mContext = context;
        mUserList = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_rating, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 int i) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        User user = mUserList.get(i);
        // Positions are 0-based and the shown rank is 1-based, so the first row reads "1".
        holder.mNumberTV.setText(String.valueOf(i + 1));

        // A null or empty photo string shows the placeholder instead of loading.
        if (user.getPhoto() != null && user.getPhoto().length() > 0) {
            holder.mPhotoPlaceholder.setVisibility(View.GONE);

            holder.mPhotoIV.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(user.getPhoto())
                    .into(holder.mPhotoIV);
        } else {
            // Resource 0 clears any image left over from a recycled row, and the cancel keeps a
            // photo still loading for that row from filling it later.
            Picasso.with(mContext).cancelRequest(holder.mPhotoIV);
            holder.mPhotoIV.setImageResource(0);
            holder.mPhotoPlaceholder.setVisibility(View.VISIBLE);
        }

        holder.mNameTV.setText(user.getFirstName());

        // Cuts to one digit after the point without rounding: "12.345" gives "12.3". The sum must
        // be non-null and have at least one character after the point, since "12." throws.
        if (user.getSum().contains(".")) {
            holder.mWinningTV.setText(user.getSum()
                    .substring(0, user.getSum().indexOf(".") + 2));
        } else {
            holder.mWinningTV.setText(user.getSum());
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mUserList.size();
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iur_number)
        TextView mNumberTV;
        @BindView(R.id.iur_user_photo)
        CircleImageView mPhotoIV;
        @BindView(R.id.iur_photo_placeholder)
        ImageView mPhotoPlaceholder;
        @BindView(R.id.iur_name)
        TextView mNameTV;
        @BindView(R.id.iur_winning)
        TextView mWinningTV;
        public View mView;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            ButterKnife.bind(this, v);
        }
    }
}
