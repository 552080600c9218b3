/*
 * Connects SelectLoginMethodFragment's bound fields and click handlers to the inflated layout. The
 * constructor looks up each view by id and casts it into the target's field. For the four
 * clickable views it installs a DebouncingOnClickListener that calls the matching handler. unbind
 * undoes all of this and may run only once per binding.
 */
package ch.privotix.privotix.fragments.sigin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class SelectLoginMethodFragment_ViewBinding implements Unbinder {
  private SelectLoginMethodFragment target;

  /**
   * The view fields are kept only so that unbind can detach their click listeners.
   */
  private View view2131296533;

  private View view2131296449;

  private View view2131296445;

  private View view2131296442;

  @UiThread
  public SelectLoginMethodFragment_ViewBinding(final SelectLoginMethodFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.create_account, "field 'mCreateAccountTV' and method 'onCreateAccountClick'");
    target.mCreateAccountTV = Utils.castView(view, R.id.create_account, "field 'mCreateAccountTV'", TextView.class);
    view2131296533 = view;
    // The debouncing listener drops a rapid repeat click, so one tap starts at most one
    // account-creation event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.caf_wechat_login_btn, "field 'mWechatLoginBtn' and method 'onWechatBtnClick'");
    target.mWechatLoginBtn = Utils.castView(view, R.id.caf_wechat_login_btn, "field 'mWechatLoginBtn'", AppCompatButton.class);
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.caf_qq_login_btn, "field 'mQQLoginBtn' and method 'onQQBtnClick'");
    target.mQQLoginBtn = Utils.castView(view, R.id.caf_qq_login_btn, "field 'mQQLoginBtn'", AppCompatButton.class);
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.caf_politics, "field 'mPoliticsTV' and method 'onPoliticsClick'");
    target.mPoliticsTV = Utils.castView(view, R.id.caf_politics, "field 'mPoliticsTV'", TextView.class);
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPoliticsClick();
      }
    });
    // The checkbox gets only a field and no listener, because the fragment just reads isChecked.
    target.mPoliticsCB = Utils.findRequiredViewAsType(source, R.id.caf_politics_check, "field 'mPoliticsCB'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLoginMethodFragment target = this.target;
    // A second unbind throws IllegalStateException, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCreateAccountTV = null;
    target.mWechatLoginBtn = null;
    target.mQQLoginBtn = null;
    target.mPoliticsTV = null;
    target.mPoliticsCB = null;

    // Detaching the listeners stops the views from calling back into a fragment whose fields are
    // now null.
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
  }
}
