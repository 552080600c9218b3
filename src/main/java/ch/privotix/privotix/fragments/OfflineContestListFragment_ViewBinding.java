/*
 * Wires the fragment's seven bound view fields to views in the inflated layout when constructed,
 * and clears them again in unbind.
 */
package ch.privotix.privotix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class OfflineContestListFragment_ViewBinding implements Unbinder {
  private OfflineContestListFragment target;

  @UiThread
  public OfflineContestListFragment_ViewBinding(OfflineContestListFragment target, View source) {
    this.target = target;

    target.mCategoriesView = Utils.findRequiredView(source, R.id.foffcl_categories_view, "field 'mCategoriesView'");
    target.mCategoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.foffcl_categories_recyclerview, "field 'mCategoriesRecyclerView'", RecyclerView.class);
    target.mContestsRecyclerView = Utils.findRequiredViewAsType(source, R.id.foffcl_contests_list, "field 'mContestsRecyclerView'", RecyclerView.class);
    target.mBannerIV = Utils.findRequiredViewAsType(source, R.id.foffcl_adview_banner, "field 'mBannerIV'", LinearLayout.class);
    target.mWinnerSwitcher = Utils.findRequiredViewAsType(source, R.id.winner_switcher, "field 'mWinnerSwitcher'", TextSwitcher.class);
    target.mImageSwitcher = Utils.findRequiredViewAsType(source, R.id.winner_imageSwitcher, "field 'mImageSwitcher'", ImageSwitcher.class);
    target.mTotalSwitcher = Utils.findRequiredViewAsType(source, R.id.total_switcher, "field 'mTotalSwitcher'", TextSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineContestListFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the layout's views.
    target.mCategoriesView = null;
    target.mCategoriesRecyclerView = null;
    target.mContestsRecyclerView = null;
    target.mBannerIV = null;
    target.mWinnerSwitcher = null;
    target.mImageSwitcher = null;
    target.mTotalSwitcher = null;
  }
}
