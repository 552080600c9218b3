/*
 * Connects the views of a user contest history row, the vote button among them, to the holder's
 * fields from the inflated layout, and nulls them again in unbind. The binding must be built
 * before any bind reads those fields. unbind drops the target reference first, so a repeated call
 * throws.
 */
package ch.privotix.privotix.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class UserContestsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserContestsAdapter.ViewHolder target;

  @UiThread
  public UserContestsAdapter$ViewHolder_ViewBinding(UserContestsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view there is not of the requested type, so a layout change shows up as soon as a row is
    // created.
    target.mCategoryIconIV = Utils.findRequiredViewAsType(source, R.id.item_child_profile_contests_category_icon, "field 'mCategoryIconIV'", ImageView.class);
    target.mContestNameTV = Utils.findRequiredViewAsType(source, R.id.item_child_profile_contests_name, "field 'mContestNameTV'", TextView.class);
    target.mUsersCountTV = Utils.findRequiredViewAsType(source, R.id.item_child_profile_contests_users_count, "field 'mUsersCountTV'", TextView.class);
    target.mCompanyTV = Utils.findRequiredViewAsType(source, R.id.item_child_profile_contests_company_name, "field 'mCompanyTV'", TextView.class);
    target.mMoneyTV = Utils.findRequiredViewAsType(source, R.id.item_child_profile_contests_money, "field 'mMoneyTV'", TextView.class);
    target.mYuanIV = Utils.findRequiredViewAsType(source, R.id.item_child_profile_contests_money_yuan, "field 'mYuanIV'", ImageView.class);
    target.mVoteFriendsBtn = Utils.findRequiredViewAsType(source, R.id.item_child_profile_vote_btn, "field 'mVoteFriendsBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserContestsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the row's views be released even while the holder object itself
    // stays referenced.
    target.mCategoryIconIV = null;
    target.mContestNameTV = null;
    target.mUsersCountTV = null;
    target.mCompanyTV = null;
    target.mMoneyTV = null;
    target.mYuanIV = null;
    target.mVoteFriendsBtn = null;
  }
}
