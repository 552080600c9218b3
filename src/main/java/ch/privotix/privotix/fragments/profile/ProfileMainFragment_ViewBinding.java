/*
 * Connects a ProfileMainFragment to its inflated layout: the constructor looks up every header,
 * list and button view in source and stores it in the fragment's fields. It also wires the photo
 * placeholder and the get-money button to the fragment's click handlers. unbind reverses this,
 * clearing every field and both listeners, and throws if it is called a second time. The two
 * clickable views are kept here so their listeners can be detached after the fragment reference is
 * gone.
 */
package ch.privotix.privotix.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind uses null to reject a repeated call.
   */
  private ProfileMainFragment target;

  /**
   * view2131297023 holds the photo placeholder and view2131297018 the get-money button, the two
   * views whose listeners unbind must clear.
   */
  private View view2131297023;

  private View view2131297018;

  /**
   * Every lookup throws if its id is missing from source, and castView and findRequiredViewAsType
   * also throw on a view of another class; the quoted text names the field and handler in that
   * error. The listeners capture the target parameter, not this.target, so they work independently
   * of that field.
   */
  @UiThread
  public ProfileMainFragment_ViewBinding(final ProfileMainFragment target, View source) {
    this.target = target;

    View view;
    target.mWinMoneyTitleTV = Utils.findRequiredViewAsType(source, R.id.pmf_header_win_money_title, "field 'mWinMoneyTitleTV'", TextView.class);
    target.mHeaderBgIV = Utils.findRequiredViewAsType(source, R.id.pmf_header_bg_image, "field 'mHeaderBgIV'", ImageView.class);
    target.mWinMoneyTV = Utils.findRequiredViewAsType(source, R.id.pmf_header_win_money, "field 'mWinMoneyTV'", TextView.class);
    target.mContestsTitleTV = Utils.findRequiredViewAsType(source, R.id.pmf_header_contests_title, "field 'mContestsTitleTV'", TextView.class);
    target.mContestsCountTV = Utils.findRequiredViewAsType(source, R.id.pmf_header_contests_count, "field 'mContestsCountTV'", TextView.class);
    target.mUserPhotoIV = Utils.findRequiredViewAsType(source, R.id.pmf_header_photo, "field 'mUserPhotoIV'", CircleImageView.class);
    // mHeaderPhotoView and mEmptyIV are bound as plain View, so no class check applies to them.
    target.mHeaderPhotoView = Utils.findRequiredView(source, R.id.pmf_header_photo_layout, "field 'mHeaderPhotoView'");
    view = Utils.findRequiredView(source, R.id.pmf_header_photo_placeholder, "field 'mHeaderPhotoPlaceholder' and method 'onPhotoPlaceholderClick'");
    target.mHeaderPhotoPlaceholder = Utils.castView(view, R.id.pmf_header_photo_placeholder, "field 'mHeaderPhotoPlaceholder'", TextView.class);
    view2131297023 = view;
    // Debounced: a tap that arrives before the previous click has been settled on the main thread
    // is dropped, so a quick double tap calls onPhotoPlaceholderClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoPlaceholderClick();
      }
    });
    target.mFirstLastNameTV = Utils.findRequiredViewAsType(source, R.id.pmf_header_first_last_name, "field 'mFirstLastNameTV'", TextView.class);
    target.mAgeTV = Utils.findRequiredViewAsType(source, R.id.pmf_header_age, "field 'mAgeTV'", TextView.class);
    target.mProfessionTV = Utils.findRequiredViewAsType(source, R.id.pmf_header_profession, "field 'mProfessionTV'", TextView.class);
    target.mCityTv = Utils.findRequiredViewAsType(source, R.id.pmf_header_city, "field 'mCityTv'", TextView.class);
    target.mContestsRecyclerView = Utils.findRequiredViewAsType(source, R.id.pmf_contests_list, "field 'mContestsRecyclerView'", RecyclerView.class);
    target.mEmptyIV = Utils.findRequiredView(source, R.id.pmf_empty_list, "field 'mEmptyIV'");
    view = Utils.findRequiredView(source, R.id.pmf_header_get_money_btn, "field 'mGetMoneyBtn' and method 'onGetMoneyClick'");
    target.mGetMoneyBtn = Utils.castView(view, R.id.pmf_header_get_money_btn, "field 'mGetMoneyBtn'", Button.class);
    view2131297018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetMoneyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileMainFragment target = this.target;
    // Checked before any field is touched, so a repeated call leaves the fragment as it was.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWinMoneyTitleTV = null;
    target.mHeaderBgIV = null;
    target.mWinMoneyTV = null;
    target.mContestsTitleTV = null;
    target.mContestsCountTV = null;
    target.mUserPhotoIV = null;
    target.mHeaderPhotoView = null;
    target.mHeaderPhotoPlaceholder = null;
    target.mFirstLastNameTV = null;
    target.mAgeTV = null;
    target.mProfessionTV = null;
    target.mCityTv = null;
    target.mContestsRecyclerView = null;
    target.mEmptyIV = null;
    target.mGetMoneyBtn = null;

    // Removing the listeners keeps taps made after unbind from reaching the fragment, whose view
    // fields are null by then.
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
    view2131297018.setOnClickListener(null);
    view2131297018 = null;
  }
}
