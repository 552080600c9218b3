/*
 * Binds the ad row holder's banner ImageView from the inflated layout and releases it again. The
 * constructor runs first, and unbind may run only once, because a second call finds the target
 * already cleared and throws.
 */
package ch.privotix.privotix.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class OfflineContestsForCategoryAdapter$AdviewHolder_ViewBinding implements Unbinder {
  private OfflineContestsForCategoryAdapter.AdviewHolder target;

  @UiThread
  public OfflineContestsForCategoryAdapter$AdviewHolder_ViewBinding(OfflineContestsForCategoryAdapter.AdviewHolder target,
      View source) {
    this.target = target;

    // If the layout lacks this id or holds another view class, the lookup throws, and the quoted
    // field name appears in the error.
    target.mAdvBannerIV = Utils.findRequiredViewAsType(source, R.id.item_adview_banner, "field 'mAdvBannerIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineContestsForCategoryAdapter.AdviewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdvBannerIV = null;
  }
}
