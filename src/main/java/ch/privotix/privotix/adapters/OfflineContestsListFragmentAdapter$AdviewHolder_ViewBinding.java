/*
 * Binds the banner ImageView of an AdviewHolder from its inflated row by id, throwing if the view
 * is missing, and clears that field again on unbind.
 */
package ch.privotix.privotix.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class OfflineContestsListFragmentAdapter$AdviewHolder_ViewBinding implements Unbinder {
  private OfflineContestsListFragmentAdapter.AdviewHolder target;

  @UiThread
  public OfflineContestsListFragmentAdapter$AdviewHolder_ViewBinding(
      OfflineContestsListFragmentAdapter.AdviewHolder target, View source) {
    this.target = target;

    target.mAdvBannerIV = Utils.findRequiredViewAsType(source, R.id.item_adview_banner, "field 'mAdvBannerIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineContestsListFragmentAdapter.AdviewHolder target = this.target;
    // target is nulled before the field is cleared, so a second unbind throws here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdvBannerIV = null;
  }
}
