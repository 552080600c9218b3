/*
 * Connects the five view fields of OnlineContestListFragment to views in its inflated layout and
 * clears them again. The constructor finds each view by id in source, checks its type and assigns
 * it to the fragment. unbind nulls the same fields and may run only once.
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

public class OnlineContestListFragment_ViewBinding implements Unbinder {
  private OnlineContestListFragment target;

  @UiThread
  public OnlineContestListFragment_ViewBinding(OnlineContestListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type, so a layout missing any of these views fails at bind time.
    target.mContestRecyclerView = Utils.findRequiredViewAsType(source, R.id.oclf_contests_list, "field 'mContestRecyclerView'", RecyclerView.class);
    target.mAdvBanner = Utils.findRequiredViewAsType(source, R.id.item_adview_banner, "field 'mAdvBanner'", LinearLayout.class);
    target.mWinnerSwitcher = Utils.findRequiredViewAsType(source, R.id.winner_switcher, "field 'mWinnerSwitcher'", TextSwitcher.class);
    target.mImageSwitcher = Utils.findRequiredViewAsType(source, R.id.winner_imageSwitcher, "field 'mImageSwitcher'", ImageSwitcher.class);
    target.mTotalSwitcher = Utils.findRequiredViewAsType(source, R.id.total_switcher, "field 'mTotalSwitcher'", TextSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineContestListFragment target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment keeps no references to the views after unbind.
    target.mContestRecyclerView = null;
    target.mAdvBanner = null;
    target.mWinnerSwitcher = null;
    target.mImageSwitcher = null;
    target.mTotalSwitcher = null;
  }
}
