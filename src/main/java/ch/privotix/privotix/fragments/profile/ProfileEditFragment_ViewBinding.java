/*
 * Connects a ProfileEditFragment to its inflated layout: the constructor looks up each view in
 * source by id, stores it in the fragment's fields and hooks three of them to the fragment's click
 * handlers, and unbind undoes all of it. The constructor runs once the layout exists, and unbind
 * may then be called once; a second call throws. The three clickable views are kept in this object
 * so their listeners can still be removed after the fragment reference is cleared.
 */
package ch.privotix.privotix.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileEditFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; unbind treats null here as a repeated call.
   */
  private ProfileEditFragment target;

  /**
   * view2131296623, view2131296626 and view2131296627 hold the save button, the photo view and the
   * birthday field, the only views given listeners, so unbind can detach them.
   */
  private View view2131296623;

  private View view2131296626;

  private View view2131296627;

  /**
   * Each lookup throws if the id is absent from source, and the quoted text names the field and
   * method in that error; castView and findRequiredViewAsType also throw when the view is not of
   * the requested class. The listeners capture the target parameter directly, so they keep calling
   * the fragment until unbind removes them.
   */
  @UiThread
  public ProfileEditFragment_ViewBinding(final ProfileEditFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fep_user_photo_view, "field 'mPhotoView' and method 'onUserPhotoViewClick'");
    target.mPhotoView = view;
    view2131296626 = view;
    // Debounced: a click that arrives before the previous one has been settled on the main thread
    // is dropped, so a fast double tap calls onUserPhotoViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPhotoViewClick();
      }
    });
    target.mPhotoBgIV = Utils.findRequiredViewAsType(source, R.id.fep_photo_bg_image, "field 'mPhotoBgIV'", ImageView.class);
    target.mUserPhotoIV = Utils.findRequiredViewAsType(source, R.id.fep_user_photo, "field 'mUserPhotoIV'", CircleImageView.class);
    target.mPhotoPlaceholderIV = Utils.findRequiredViewAsType(source, R.id.fep_user_photo_placeholder, "field 'mPhotoPlaceholderIV'", TextView.class);
    target.mCityET = Utils.findRequiredViewAsType(source, R.id.fep_city, "field 'mCityET'", MaterialEditText.class);
    target.mFirstNameET = Utils.findRequiredViewAsType(source, R.id.fep_first_name, "field 'mFirstNameET'", MaterialEditText.class);
    target.mMaleRB = Utils.findRequiredViewAsType(source, R.id.fep_gender_male, "field 'mMaleRB'", RadioButton.class);
    target.mFemaleRB = Utils.findRequiredViewAsType(source, R.id.fep_gender_female, "field 'mFemaleRB'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.fep_year_of_birthday, "field 'mDateOfBirthET' and method 'onBirthdayViewClick'");
    // The view is first fetched untyped so that one instance serves both the typed field and the
    // listener; the save button uses the same pattern.
    target.mDateOfBirthET = Utils.castView(view, R.id.fep_year_of_birthday, "field 'mDateOfBirthET'", MaterialEditText.class);
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayViewClick();
      }
    });
    target.mProfessionET = Utils.findRequiredViewAsType(source, R.id.fep_profession, "field 'mProfessionET'", MaterialEditText.class);
    target.mAlipayNameET = Utils.findRequiredViewAsType(source, R.id.fep_alipay_name, "field 'mAlipayNameET'", MaterialEditText.class);
    target.mAlipayET = Utils.findRequiredViewAsType(source, R.id.fep_alipay, "field 'mAlipayET'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.fep_save_btn, "field 'mSaveBtn' and method 'onSaveBtnClick'");
    target.mSaveBtn = Utils.castView(view, R.id.fep_save_btn, "field 'mSaveBtn'", AppCompatButton.class);
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileEditFragment target = this.target;
    // Checked before anything is cleared, so a second call fails without touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mPhotoBgIV = null;
    target.mUserPhotoIV = null;
    target.mPhotoPlaceholderIV = null;
    target.mCityET = null;
    target.mFirstNameET = null;
    target.mMaleRB = null;
    target.mFemaleRB = null;
    target.mDateOfBirthET = null;
    target.mProfessionET = null;
    target.mAlipayNameET = null;
    target.mAlipayET = null;
    target.mSaveBtn = null;

    // Needed because the listeners hold the fragment directly; without this, a tap after unbind
    // would still reach handlers whose view fields are already null.
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
  }
}
