/*
 * Filled-in ButterKnife binding for the contest result screen. ButterKnife.bind(this, view) in the
 * fragment reaches this constructor, which looks up all six views in the inflated layout. Each
 * lookup fails at bind time if the id is missing or the view has another type. The field name in
 * the message says which field was affected. unbind nulls the same fields again.
 */
package ch.privotix.privotix.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class ProfileOnlineContestInfoFragment_ViewBinding implements Unbinder {
  private ProfileOnlineContestInfoFragment target;

  @UiThread
  public ProfileOnlineContestInfoFragment_ViewBinding(ProfileOnlineContestInfoFragment target,
      View source) {
    this.target = target;

    // Each description string appears in the error if the view cannot be found or cast.
    target.mContestNameTV = Utils.findRequiredViewAsType(source, R.id.fpoci_name, "field 'mContestNameTV'", TextView.class);
    target.mResultIcon = Utils.findRequiredViewAsType(source, R.id.fpoci_result_icon, "field 'mResultIcon'", ImageView.class);
    target.mResultTV = Utils.findRequiredViewAsType(source, R.id.fpoci_result_text, "field 'mResultTV'", TextView.class);
    // mWinView is declared as a plain View, so this lookup has no type check.
    target.mWinView = Utils.findRequiredView(source, R.id.fpoci_win_layout, "field 'mWinView'");
    target.mAwardTV = Utils.findRequiredViewAsType(source, R.id.fpoci_result_win, "field 'mAwardTV'", TextView.class);
    target.mWinnerTV = Utils.findRequiredViewAsType(source, R.id.fpoci_winner, "field 'mWinnerTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileOnlineContestInfoFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContestNameTV = null;
    target.mResultIcon = null;
    target.mResultTV = null;
    target.mWinView = null;
    target.mAwardTV = null;
    target.mWinnerTV = null;
  }
}
