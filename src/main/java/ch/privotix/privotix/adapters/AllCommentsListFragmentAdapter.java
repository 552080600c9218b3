/*
 * Displays a list of comments in a RecyclerView. Each row is inflated from item_comment and bound
 * through the ButterKnife ViewHolder. In each row the author's photo is loaded with Picasso, or a
 * placeholder is shown, and the author's name is set in bold before the comment text. The adapter
 * keeps the list passed to its constructor, not a copy, so changes the caller makes to that list
 * show up on the next bind.
 */
package ch.privotix.privotix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.model.Comment;
import ch.privotix.privotix.utils.debug.LLog;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AllCommentsListFragmentAdapter extends RecyclerView.Adapter<AllCommentsListFragmentAdapter.ViewHolder> {
	private final static String TAG = AllCommentsListFragmentAdapter.class.getSimpleName();
	private Context mContext;
	private ArrayList<Comment> mCommentsList;

	public AllCommentsListFragmentAdapter(ArrayList<Comment> commentsList, Context context) {
		mContext = context;
		mCommentsList = commentsList;
	}

	@Override
	public AllCommentsListFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LLog.e(TAG, "onCreateViewHolder");
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_comment, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(AllCommentsListFragmentAdapter.ViewHolder holder, int position) {
		LLog.e(TAG, "onBindViewHolder - " + position);
		Comment comment = mCommentsList.get(position);
		// The placeholder's visibility is set in both branches because holders are recycled.
		// Otherwise a row could keep the state from an earlier comment.
		if (comment.getMember().getPhoto() != null) {
			Picasso.with(mContext)
					.load(comment.getMember().getPhoto())
					.into(holder.mUserPhotoIV);
			holder.mUserPhotoPlaceholderTV.setVisibility(View.GONE);
		} else {
			holder.mUserPhotoPlaceholderTV.setVisibility(View.VISIBLE);
		}

		// The member's toString() serves as the display name. Html.fromHtml interprets any markup
		// in the name or the text as well. For example, "Ann" with "hi" becomes "<b>Ann</b> hi",
		// which shows Ann in bold.
		String text = "<b>" + comment.getMember().toString() +"</b> " + comment.getText();
		holder.mCommentTV.setText(Html.fromHtml(text));
	}

	@Override
	public int getItemCount() {
		// The list must not be null, because size() is called on it directly.
		return mCommentsList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_comment_user_photo)
		CircleImageView mUserPhotoIV;
		@BindView(R.id.item_comment_user_photo_placeholder)
		ImageView mUserPhotoPlaceholderTV;
		@BindView(R.id.item_comment_text)
		TextView mCommentTV;
		public View mView;

		public ViewHolder(View itemView) {
			super(itemView);
			mView = itemView;
			ButterKnife.bind(this, mView);
		}
	}
}
