/*
 * Looks up the six views of a contest row in the inflated layout, stores them in the content
 * holder's fields, and releases them all on unbind. Each lookup is checked against the class
 * passed in, so a layout whose view at an id has another type fails when the binding is built, not
 * at first use. The binding keeps its target only until unbind, which can succeed once.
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

public class OnlineContestsListFragmentAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private OnlineContestsListFragmentAdapter.ContentViewHolder target;

  @UiThread
  public OnlineContestsListFragmentAdapter$ContentViewHolder_ViewBinding(
      OnlineContestsListFragmentAdapter.ContentViewHolder target, View source) {
    this.target = target;

    target.mContestIV = Utils.findRequiredViewAsType(source, R.id.item_online_contests_image, "field 'mContestIV'", ImageView.class);
    target.mCompanyNameTV = Utils.findRequiredViewAsType(source, R.id.item_online_contests_company_name, "field 'mCompanyNameTV'", TextView.class);
    target.mYuanIV = Utils.findRequiredViewAsType(source, R.id.item_online_yuan, "field 'mYuanIV'", ImageView.class);
    target.mMoneyTV = Utils.findRequiredViewAsType(source, R.id.item_online_contests_money, "field 'mMoneyTV'", TextView.class);
    // The main view is taken as a plain View with no type check, matching the holder's field,
    // which is declared as View.
    target.mMainView = Utils.findRequiredView(source, R.id.item_online_contests_main_view, "field 'mMainView'");
    target.mStartTV = Utils.findRequiredViewAsType(source, R.id.item_online_contests_start, "field 'mStartTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineContestsListFragmentAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContestIV = null;
    target.mCompanyNameTV = null;
    target.mYuanIV = null;
    target.mMoneyTV = null;
    target.mMainView = null;
    target.mStartTV = null;
  }
}
