/*
 * Binds the three views of a comment row into the fields of
 * AllCommentsListFragmentAdapter.ViewHolder, and clears them again on unbind. The ViewHolder
 * constructor creates it through ButterKnife.bind.
 */
package ch.privotix.privotix.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AllCommentsListFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
	private AllCommentsListFragmentAdapter.ViewHolder target;

	@UiThread
	public AllCommentsListFragmentAdapter$ViewHolder_ViewBinding(AllCommentsListFragmentAdapter.ViewHolder target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if a view id is missing from the layout or has a different
		// type. A layout change therefore fails when the row is created, not later.
		target.mUserPhotoIV = Utils.findRequiredViewAsType(source, R.id.item_comment_user_photo, "field 'mUserPhotoIV'", CircleImageView.class);
		target.mUserPhotoPlaceholderTV = Utils.findRequiredViewAsType(source, R.id.item_comment_user_photo_placeholder, "field 'mUserPhotoPlaceholderTV'", ImageView.class);
		target.mCommentTV = Utils.findRequiredViewAsType(source, R.id.item_comment_text, "field 'mCommentTV'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AllCommentsListFragmentAdapter.ViewHolder target = this.target;
		// The target is nulled on the first unbind, so a second unbind throws instead of clearing
		// anything twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mUserPhotoIV = null;
		target.mUserPhotoPlaceholderTV = null;
		target.mCommentTV = null;
	}
}
