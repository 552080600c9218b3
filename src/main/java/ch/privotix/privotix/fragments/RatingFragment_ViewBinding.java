/*
 * Looks up the banner container and the rating RecyclerView under the given root view and stores
 * them in RatingFragment's fields. unbind nulls them again and may run only once.
 */
package ch.privotix.privotix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

/**
 * Wires the banner container and the rating list.
 */
public class RatingFragment_ViewBinding implements Unbinder {
  private RatingFragment target;

  @UiThread
  public RatingFragment_ViewBinding(RatingFragment target, View source) {
    this.target = target;

    target.mAdvBanner = Utils.findRequiredViewAsType(source, R.id.adv_banner, "field 'mAdvBanner'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rating_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingFragment target = this.target;
    // A cleared target marks an unbind that already ran, so a second call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdvBanner = null;
    target.mRecyclerView = null;
  }
}
