/*
 * Filled-in ButterKnife binding for the create-account screen. It fills five view fields from the
 * inflated layout and wires the two buttons to onSendSmsCodeBtnClick and onSendBtnClick. Both
 * listeners are DebouncingOnClickListener, which ignores further clicks that come in right after
 * one has been handled, so a quick double tap does not send two requests. The button views are
 * also kept in this class's own fields, so unbind can detach the listeners after it nulls the
 * fragment's fields.
 */
package ch.privotix.privotix.fragments.sigin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.MaskEditText.MaskedEditText;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;

public class CreateAccountFragment_ViewBinding implements Unbinder {
  private CreateAccountFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View mSendSmsForCodeBtnView;
  private View mSendBtnView;

  @UiThread
  public CreateAccountFragment_ViewBinding(final CreateAccountFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.caf_phone_number_title, "field 'mTitleTV'", TextView.class);
    target.mPhoneNumberET = Utils.findRequiredViewAsType(source, R.id.caf_phone_number, "field 'mPhoneNumberET'", MaskedEditText.class);
    target.mSmsCode = Utils.findRequiredViewAsType(source, R.id.caf_sms_code, "field 'mSmsCode'", MaterialEditText.class);
    // The description names both the field and the click method, so a missing id reports
    // everything that needed it.
    view = Utils.findRequiredView(source, R.id.caf_sms_code_send_btn, "field 'mSendSmsForCodeBtn' and method 'onSendSmsCodeBtnClick'");
    // The view found above is cast here, which fails if it is not an AppCompatButton.
    target.mSendSmsForCodeBtn = Utils.castView(view, R.id.caf_sms_code_send_btn, "field 'mSendSmsForCodeBtn'", AppCompatButton.class);
    mSendSmsForCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // target is final, so the listener reaches the fragment directly.
        target.onSendSmsCodeBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.caf_send_btn, "field 'mSendBtn' and method 'onSendBtnClick'");
    target.mSendBtn = Utils.castView(view, R.id.caf_send_btn, "field 'mSendBtn'", AppCompatButton.class);
    mSendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAccountFragment target = this.target;
    // A second call finds the target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.mPhoneNumberET = null;
    target.mSmsCode = null;
    target.mSendSmsForCodeBtn = null;
    target.mSendBtn = null;

    // Removing the listeners means the buttons no longer hold the anonymous listeners that point
    // at the fragment.
    mSendSmsForCodeBtnView.setOnClickListener(null);
    mSendSmsForCodeBtnView = null;
    mSendBtnView.setOnClickListener(null);
    mSendBtnView = null;
  }
}
