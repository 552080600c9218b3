/*
 * Attaches the rank number, circular photo, photo placeholder, name and winnings views of a rating
 * row to the holder's fields, and releases them on unbind. The photo is requested as a
 * CircleImageView, so the layout must hold that class or a subclass at that id.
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

public class UserRatingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserRatingAdapter.ViewHolder target;

  @UiThread
  public UserRatingAdapter$ViewHolder_ViewBinding(UserRatingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mNumberTV = Utils.findRequiredViewAsType(source, R.id.iur_number, "field 'mNumberTV'", TextView.class);
    target.mPhotoIV = Utils.findRequiredViewAsType(source, R.id.iur_user_photo, "field 'mPhotoIV'", CircleImageView.class);
    // The placeholder is a separate view from the photo, so each can be shown or hidden on its
    // own.
    target.mPhotoPlaceholder = Utils.findRequiredViewAsType(source, R.id.iur_photo_placeholder, "field 'mPhotoPlaceholder'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.iur_name, "field 'mNameTV'", TextView.class);
    target.mWinningTV = Utils.findRequiredViewAsType(source, R.id.iur_winning, "field 'mWinningTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRatingAdapter.ViewHolder target = this.target;
    // The target is checked and cleared before any field is touched, so a second call throws
    // before any field is written.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberTV = null;
    target.mPhotoIV = null;
    target.mPhotoPlaceholder = null;
    target.mNameTV = null;
    target.mWinningTV = null;
  }
}
