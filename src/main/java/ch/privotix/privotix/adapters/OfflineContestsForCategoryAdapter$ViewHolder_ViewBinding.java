/*
 * Connects each widget of an offline contest row to the matching field of the adapter's content
 * holder, then releases them. The constructor looks up twelve views by id in the inflated row and
 * casts each one to its widget class. unbind drops the holder reference first and then nulls every
 * field, so the holder no longer keeps the row's views. A repeated unbind throws instead of
 * running twice.
 */
package ch.privotix.privotix.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class OfflineContestsForCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the bindings as already released.
   */
  private OfflineContestsForCategoryAdapter.ViewHolder target;

  @UiThread
  public OfflineContestsForCategoryAdapter$ViewHolder_ViewBinding(OfflineContestsForCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of a different class, makes the lookup throw with the quoted field
    // name in its message, so a layout that no longer matches the holder fails right away.
    target.mPhotoIV = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_image, "field 'mPhotoIV'", ImageView.class);
    target.mPlaceholder = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_image_placeholder, "field 'mPlaceholder'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_name, "field 'mNameTV'", TextView.class);
    target.mUserCountTV = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_users_count, "field 'mUserCountTV'", TextView.class);
    target.mMoneyTV = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_money, "field 'mMoneyTV'", TextView.class);
    target.mYuanIV = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_money_yuan, "field 'mYuanIV'", ImageView.class);
    target.mCantPartOfTV = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_cant_part_of_title, "field 'mCantPartOfTV'", TextView.class);
    target.mStartTimeTV = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_start_time, "field 'mStartTimeTV'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_end_time, "field 'mEndTime'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_btn, "field 'mButton'", Button.class);
    target.mIsFinished = Utils.findRequiredViewAsType(source, R.id.view_offline_contest_finished, "field 'mIsFinished'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineContestsForCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second call hits the check above.
    this.target = null;

    target.mPhotoIV = null;
    target.mPlaceholder = null;
    target.mNameTV = null;
    target.mUserCountTV = null;
    target.mMoneyTV = null;
    target.mYuanIV = null;
    target.mCantPartOfTV = null;
    target.mStartTimeTV = null;
    target.mEndTime = null;
    target.mProgressBar = null;
    target.mButton = null;
    target.mIsFinished = null;
  }
}
