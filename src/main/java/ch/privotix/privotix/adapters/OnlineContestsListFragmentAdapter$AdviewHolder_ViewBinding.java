/*
 * Binds the banner image of an advertisement row holder to its view in the row layout, and clears
 * that reference again on unbind. The constructor fills the holder's field from the given source
 * view, and unbind can succeed only once for each binding.
 */
package ch.privotix.privotix.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class OnlineContestsListFragmentAdapter$AdviewHolder_ViewBinding implements Unbinder {
  private OnlineContestsListFragmentAdapter.AdviewHolder target;

  @UiThread
  public OnlineContestsListFragmentAdapter$AdviewHolder_ViewBinding(
      OnlineContestsListFragmentAdapter.AdviewHolder target, View source) {
    this.target = target;

    target.mAdvBannerIV = Utils.findRequiredViewAsType(source, R.id.item_adview_banner, "field 'mAdvBannerIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineContestsListFragmentAdapter.AdviewHolder target = this.target;
    // A second unbind finds the target already null and fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdvBannerIV = null;
  }
}
