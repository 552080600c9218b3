/*
 * Connects OfflineContestListForCategoryFragment to its layout. The constructor finds the contest
 * list, the empty view and the banner image by id, assigns them to the fragment's fields and sends
 * banner clicks to onBannerClick. unbind clears those fields and the listener, and may be called
 * only once.
 */
package ch.privotix.privotix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class OfflineContestListForCategoryFragment_ViewBinding implements Unbinder {
  private OfflineContestListForCategoryFragment target;

  /**
   * Holds the banner so that unbind can remove its click listener.
   */
  private View view7f0902a5;

  @UiThread
  public OfflineContestListForCategoryFragment_ViewBinding(
      final OfflineContestListForCategoryFragment target, View source) {
    this.target = target;

    View view;
    target.mContestRecyclerView = Utils.findRequiredViewAsType(source, R.id.offclfcf_contests_list, "field 'mContestRecyclerView'", RecyclerView.class);
    target.mEmptyIV = Utils.findRequiredView(source, R.id.offclfcf_empty_list, "field 'mEmptyIV'");
    // findRequiredView throws an exception naming this field and method if the layout lacks the
    // id.
    view = Utils.findRequiredView(source, R.id.offclfcf_banner, "field 'mAdvBanner' and method 'onBannerClick'");
    target.mAdvBanner = Utils.castView(view, R.id.offclfcf_banner, "field 'mAdvBanner'", ImageView.class);
    view7f0902a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBannerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineContestListForCategoryFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContestRecyclerView = null;
    target.mEmptyIV = null;
    target.mAdvBanner = null;

    view7f0902a5.setOnClickListener(null);
    view7f0902a5 = null;
  }
}
