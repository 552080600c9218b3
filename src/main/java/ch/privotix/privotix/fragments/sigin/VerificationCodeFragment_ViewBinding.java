/*
 * Binds VerificationCodeFragment's fields and click handlers. The constructor finds the title,
 * code field, no-code link and send button by id and stores them on the target. It wires the two
 * clickable views to onNoCodeClick and onSendBtnClick through debouncing listeners. unbind clears
 * every field and listener and throws if called twice.
 */
package ch.privotix.privotix.fragments.sigin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class VerificationCodeFragment_ViewBinding implements Unbinder {
  private VerificationCodeFragment target;

  /**
   * The view fields are kept only so that unbind can remove their listeners.
   */
  private View view2131297309;

  private View view2131297310;

  @UiThread
  public VerificationCodeFragment_ViewBinding(final VerificationCodeFragment target,
      View source) {
    this.target = target;

    View view;
    // Views without a handler use findRequiredViewAsType, which finds and casts in one step and
    // throws when the id is missing.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.vcf_verification_title, "field 'mTitleTV'", TextView.class);
    target.mCodeET = Utils.findRequiredViewAsType(source, R.id.vcf_code, "field 'mCodeET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.vcf_no_code, "field 'mNoCodeTV' and method 'onNoCodeClick'");
    target.mNoCodeTV = Utils.castView(view, R.id.vcf_no_code, "field 'mNoCodeTV'", TextView.class);
    view2131297309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vcf_send_btn, "field 'mSendBtn' and method 'onSendBtnClick'");
    target.mSendBtn = Utils.castView(view, R.id.vcf_send_btn, "field 'mSendBtn'", AppCompatButton.class);
    view2131297310 = view;
    // Debouncing keeps a quick double tap from sending the code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeated unbind fails at the check above.
    this.target = null;

    target.mTitleTV = null;
    target.mCodeET = null;
    target.mNoCodeTV = null;
    target.mSendBtn = null;

    // Removing the listeners stops clicks from reaching a fragment whose view fields are now null.
    view2131297309.setOnClickListener(null);
    view2131297309 = null;
    view2131297310.setOnClickListener(null);
    view2131297310 = null;
  }
}
