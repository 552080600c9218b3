/*
 * Wires an OfflineContestInfoFragment to its layout. The constructor looks up each view in source
 * by id, casts it to the field's type and stores it on the fragment. Four of these views also get
 * click handlers that call the fragment's handler methods, and this class keeps those four so that
 * unbind can detach their listeners. unbind undoes the constructor: it clears every view field on
 * the fragment and drops its own references. It can run only once per binding, because a second
 * call finds target already null and throws.
 */
package ch.privotix.privotix.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.CircularProgressBar;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class OfflineContestInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; a null value marks the binding as already cleared.
   */
  private OfflineContestInfoFragment target;

  /**
   * The uncast view behind mDescriptionTitleTV, kept so unbind can remove its click listener; the
   * three fields below do the same for the contest, commit and add-work buttons.
   */
  private View mDescriptionTitleView;

  private View mContestBtnView;

  private View mCommitBtnView;

  private View mAddWorkBtnView;

  /**
   * Must run on the main thread with the inflated root. Butter Knife's Utils throws
   * IllegalStateException when an id is missing from source or has the wrong type, so a layout
   * lacking any of these ids fails here and not at first use.
   */
  @UiThread
  public OfflineContestInfoFragment_ViewBinding(final OfflineContestInfoFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view, because attaching the listener needs the uncast View.
    View view;
    // The quoted text is used only in the exception message when the lookup or the cast fails.
    target.mPhotoIV = Utils.findRequiredViewAsType(source, R.id.contest_info_image, "field 'mPhotoIV'", ImageView.class);
    target.mPlaceholderIV = Utils.findRequiredViewAsType(source, R.id.contest_info_image_placeholder, "field 'mPlaceholderIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.contest_info_name, "field 'mNameTV'", TextView.class);
    target.mUserCountTV = Utils.findRequiredViewAsType(source, R.id.contest_info_users_count, "field 'mUserCountTV'", TextView.class);
    target.mMoneyTV = Utils.findRequiredViewAsType(source, R.id.contest_info_money, "field 'mMoneyTV'", TextView.class);
    target.mYuanIV = Utils.findRequiredViewAsType(source, R.id.contest_info_money_yuan, "field 'mYuanIV'", ImageView.class);
    target.mCantPartOfTV = Utils.findRequiredViewAsType(source, R.id.contest_info_cant_part_of_title, "field 'mCantPartOfTV'", TextView.class);
    target.mStartTimeTV = Utils.findRequiredViewAsType(source, R.id.contest_info_start_time, "field 'mStartTimeTV'", TextView.class);
    target.mEndTimeTV = Utils.findRequiredViewAsType(source, R.id.contest_info_end_time, "field 'mEndTimeTV'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.contest_info_progress, "field 'mProgressBar'", ProgressBar.class);
    // Looked up without a cast first because the same view feeds both the field and the listener;
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.contest_info_description_title, "field 'mDescriptionTitleTV' and method 'onDescriptionClick'");
    target.mDescriptionTitleTV = Utils.castView(view, R.id.contest_info_description_title, "field 'mDescriptionTitleTV'", TextView.class);
    mDescriptionTitleView = view;
    // The debouncing listener drops further taps on any debounced view until a runnable it posts
    // to the main thread has run, so a quick double tap reaches onDescriptionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored; the fragment's handler takes no arguments.
        target.onDescriptionClick();
      }
    });
    target.mDescriptionTV = Utils.findRequiredViewAsType(source, R.id.contest_info_description, "field 'mDescriptionTV'", TextView.class);
    target.mRequirementsET = Utils.findRequiredViewAsType(source, R.id.contest_info_requirements, "field 'mRequirementsET'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contest_info_btn, "field 'mContestBtn' and method 'onInfoBtnClick'");
    target.mContestBtn = Utils.castView(view, R.id.contest_info_btn, "field 'mContestBtn'", Button.class);
    mContestBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contest_info_commit_btn, "field 'mCommitBtn' and method 'onCommitBtnClick'");
    target.mCommitBtn = Utils.castView(view, R.id.contest_info_commit_btn, "field 'mCommitBtn'", Button.class);
    mCommitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contest_info_add_work_btn, "field 'mAddWorkBtn' and method 'onAddBtnClick'");
    target.mAddWorkBtn = Utils.castView(view, R.id.contest_info_add_work_btn, "field 'mAddWorkBtn'", Button.class);
    mAddWorkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBtnClick();
      }
    });
    target.mWorkDescriptionET = Utils.findRequiredViewAsType(source, R.id.contest_info_file_description, "field 'mWorkDescriptionET'", MaterialEditText.class);
    target.mTextOfWork = Utils.findRequiredViewAsType(source, R.id.doc_work, "field 'mTextOfWork'", MaterialEditText.class);
    target.mPartOfTV = Utils.findRequiredViewAsType(source, R.id.contest_info_part_of, "field 'mPartOfTV'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted; the same
    // holds for mVideoProgressView.
    target.mPreviewView = Utils.findRequiredView(source, R.id.preview_view, "field 'mPreviewView'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.contest_info_file_photo, "field 'mImageView'", ImageView.class);
    target.mVideoProgressView = Utils.findRequiredView(source, R.id.upload_video_progress_view, "field 'mVideoProgressView'");
    target.mUploadProgress = Utils.findRequiredViewAsType(source, R.id.upload_video_progress, "field 'mUploadProgress'", CircularProgressBar.class);
    target.mProgressImage = Utils.findRequiredViewAsType(source, R.id.upload_video_progress_image, "field 'mProgressImage'", ImageView.class);
    target.mTXTxCloudVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mTXTxCloudVideoView'", TXCloudVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineContestInfoFragment target = this.target;
    // A second unbind lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    target.mPhotoIV = null;
    target.mPlaceholderIV = null;
    target.mNameTV = null;
    target.mUserCountTV = null;
    target.mMoneyTV = null;
    target.mYuanIV = null;
    target.mCantPartOfTV = null;
    target.mStartTimeTV = null;
    target.mEndTimeTV = null;
    target.mProgressBar = null;
    target.mDescriptionTitleTV = null;
    target.mDescriptionTV = null;
    target.mRequirementsET = null;
    target.mContestBtn = null;
    target.mCommitBtn = null;
    target.mAddWorkBtn = null;
    target.mWorkDescriptionET = null;
    target.mTextOfWork = null;
    target.mPartOfTV = null;
    target.mPreviewView = null;
    target.mImageView = null;
    target.mVideoProgressView = null;
    target.mUploadProgress = null;
    target.mProgressImage = null;
    target.mTXTxCloudVideoView = null;

    // Removing the listeners stops clicks from reaching the fragment after unbind. All four fields
    // are non-null here, because the constructor set each of them or threw.
    mDescriptionTitleView.setOnClickListener(null);
    mDescriptionTitleView = null;
    mContestBtnView.setOnClickListener(null);
    mContestBtnView = null;
    mCommitBtnView.setOnClickListener(null);
    mCommitBtnView = null;
    mAddWorkBtnView.setOnClickListener(null);
    mAddWorkBtnView = null;
  }
}
