/*
 * Connects CreateProfileFagment to its inflated layout. The constructor looks up each view by id,
 * checks its type and stores it in the fragment's fields. It also attaches click listeners to the
 * photo area, the birthday field and the registration button, which call onUserPhotoClick,
 * onBirthdayViewClick and onRegistrationBtnClick. unbind reverses all of this and may run only
 * once.
 */
package ch.privotix.privotix.fragments.sigin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class CreateProfileFagment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CreateProfileFagment target;

  /**
   * Keeps each view that got a click listener so that unbind can remove the listener again.
   */
  private View view2131296531;

  private View view2131296532;

  private View view2131296528;

  @UiThread
  public CreateProfileFagment_ViewBinding(final CreateProfileFagment target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of another type raises an exception naming the field it was meant
    // for.
    target.mPhotoIV = Utils.findRequiredViewAsType(source, R.id.cpf_user_photo, "field 'mPhotoIV'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.cpf_user_photo_view, "field 'mUserPhotoView' and method 'onUserPhotoClick'");
    target.mUserPhotoView = view;
    view2131296531 = view;
    // A debouncing listener drops a second click that arrives before the first one has been
    // handled, so each handler runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPhotoClick();
      }
    });
    target.mPhotoPlaceholder = Utils.findRequiredViewAsType(source, R.id.cpf_user_photo_placeholder, "field 'mPhotoPlaceholder'", TextView.class);
    target.mFirstNameET = Utils.findRequiredViewAsType(source, R.id.cpf_first_name, "field 'mFirstNameET'", MaterialEditText.class);
    target.mGenderGroup = Utils.findRequiredViewAsType(source, R.id.cpf_gender_group, "field 'mGenderGroup'", RadioGroup.class);
    target.mFemaleBtn = Utils.findRequiredViewAsType(source, R.id.cpf_gender_female, "field 'mFemaleBtn'", RadioButton.class);
    target.mMaleBtn = Utils.findRequiredViewAsType(source, R.id.cpf_gender_male, "field 'mMaleBtn'", RadioButton.class);
    // The view is found and cast in two steps because the same untyped reference is also kept for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.cpf_year_of_birthday, "field 'mYearOfBithdayET' and method 'onBirthdayViewClick'");
    target.mYearOfBithdayET = Utils.castView(view, R.id.cpf_year_of_birthday, "field 'mYearOfBithdayET'", MaterialEditText.class);
    view2131296532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayViewClick();
      }
    });
    target.mProfessionET = Utils.findRequiredViewAsType(source, R.id.cpf_profession, "field 'mProfessionET'", MaterialEditText.class);
    target.mCityET = Utils.findRequiredViewAsType(source, R.id.cpf_city, "field 'mCityET'", MaterialEditText.class);
    target.mAlipayNameET = Utils.findRequiredViewAsType(source, R.id.cpf_alipay_name, "field 'mAlipayNameET'", MaterialEditText.class);
    target.mAlipayET = Utils.findRequiredViewAsType(source, R.id.cpf_alipay, "field 'mAlipayET'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.cpf_reg_btn, "field 'mRegistrationBtn' and method 'onRegistrationBtnClick'");
    target.mRegistrationBtn = Utils.castView(view, R.id.cpf_reg_btn, "field 'mRegistrationBtn'", AppCompatButton.class);
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistrationBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateProfileFagment target = this.target;
    // A second call to unbind fails here instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoIV = null;
    target.mUserPhotoView = null;
    target.mPhotoPlaceholder = null;
    target.mFirstNameET = null;
    target.mGenderGroup = null;
    target.mFemaleBtn = null;
    target.mMaleBtn = null;
    target.mYearOfBithdayET = null;
    target.mProfessionET = null;
    target.mCityET = null;
    target.mAlipayNameET = null;
    target.mAlipayET = null;
    target.mRegistrationBtn = null;

    // Removing the listeners stops the views from holding a reference to the fragment after
    // unbinding.
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
    view2131296532.setOnClickListener(null);
    view2131296532 = null;
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
  }
}
