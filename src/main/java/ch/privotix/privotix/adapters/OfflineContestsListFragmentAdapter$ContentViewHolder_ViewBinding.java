/*
 * Binds the views of a ContentViewHolder from its inflated contest row so the adapter can use them
 * as plain fields, and clears them all on unbind. The constructor looks up each view by id and
 * throws if one is missing. The four cards and the category icon and name are cast to their own
 * types, while the group and the two placeholders stay plain Views.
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
import ch.privotix.privotix.customviews.OfflineTableItem;

public class OfflineContestsListFragmentAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private OfflineContestsListFragmentAdapter.ContentViewHolder target;

  @UiThread
  public OfflineContestsListFragmentAdapter$ContentViewHolder_ViewBinding(
      OfflineContestsListFragmentAdapter.ContentViewHolder target, View source) {
    this.target = target;

    target.mFirstItem = Utils.findRequiredViewAsType(source, R.id.item_offline_contests_first, "field 'mFirstItem'", OfflineTableItem.class);
    target.mSecondItem = Utils.findRequiredViewAsType(source, R.id.item_offline_contests_second, "field 'mSecondItem'", OfflineTableItem.class);
    target.mThirdItem = Utils.findRequiredViewAsType(source, R.id.item_offline_contests_third, "field 'mThirdItem'", OfflineTableItem.class);
    target.mFourthItem = Utils.findRequiredViewAsType(source, R.id.item_offline_contests_fourth, "field 'mFourthItem'", OfflineTableItem.class);
    target.mCategoryIconIV = Utils.findRequiredViewAsType(source, R.id.item_offline_contests_category_icon, "field 'mCategoryIconIV'", ImageView.class);
    target.mCategoryNameTV = Utils.findRequiredViewAsType(source, R.id.item_offline_contests_category_name, "field 'mCategoryNameTV'", TextView.class);
    // findRequiredView returns an uncast View, which matches these three fields; the adapter casts
    // only the placeholders' backgrounds, not the views.
    target.mSecondGroup = Utils.findRequiredView(source, R.id.item_offline_contests_second_group, "field 'mSecondGroup'");
    target.mSecondItemPlaceholderTV = Utils.findRequiredView(source, R.id.item_offline_contests_second_placeholder, "field 'mSecondItemPlaceholderTV'");
    target.mFourthItemPlaceholderTV = Utils.findRequiredView(source, R.id.item_offline_contests_fourth_placeholder, "field 'mFourthItemPlaceholderTV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineContestsListFragmentAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw. Every field below is then nulled so the
    // holder keeps no view of the old row.
    this.target = null;

    target.mFirstItem = null;
    target.mSecondItem = null;
    target.mThirdItem = null;
    target.mFourthItem = null;
    target.mCategoryIconIV = null;
    target.mCategoryNameTV = null;
    target.mSecondGroup = null;
    target.mSecondItemPlaceholderTV = null;
    target.mFourthItemPlaceholderTV = null;
  }
}
