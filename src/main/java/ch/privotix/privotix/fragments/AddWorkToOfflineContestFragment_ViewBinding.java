/*
 * Binds the add-work fragment's view fields to views found under a layout root, and routes clicks
 * on the description title, the contest button and the commit button to the fragment's handler
 * methods. The constructor needs the already inflated root, because every lookup runs at once
 * against it. unbind is the counterpart: it clears the fragment's fields, detaches the three click
 * listeners and drops its hold on the fragment. A second unbind throws.
 */
package ch.privotix.privotix.fragments;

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

import jp.wasabeef.richeditor.RichEditor;

/**
 * Holds the fragment only between construction and unbind, and keeps the clicked views so their
 * listeners can be removed later.
 */
public class AddWorkToOfflineContestFragment_ViewBinding implements Unbinder {
  private AddWorkToOfflineContestFragment target;

  /**
   * Kept only so unbind can clear this view's click listener, since the fragment's own field for
   * it is nulled first.
   */
  private View descriptionTitleView;

  private View contestBtnView;

  private View commitBtnView;

  @UiThread
  public AddWorkToOfflineContestFragment_ViewBinding(final AddWorkToOfflineContestFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source, and the quoted text names the
    // field in that error. A layout missing any of these ids fails here rather than later with a
    // null field.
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
    // A clickable view is found once as a plain View and then cast. That one reference serves the
    // fragment field, the stored handle and the listener.
    view = Utils.findRequiredView(source, R.id.contest_info_description_title, "field 'mDescriptionTitleTV' and method 'onDescriptionClick'");
    target.mDescriptionTitleTV = Utils.castView(view, R.id.contest_info_description_title, "field 'mDescriptionTitleTV'", TextView.class);
    descriptionTitleView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps calls the handler
    // once. The anonymous class captures the final target parameter, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDescriptionClick();
      }
    });
    target.mDescriptionTV = Utils.findRequiredViewAsType(source, R.id.contest_info_description, "field 'mDescriptionTV'", TextView.class);
    target.mRequirementsET = Utils.findRequiredViewAsType(source, R.id.contest_info_requirements, "field 'mRequirementsET'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contest_info_btn, "field 'mContestBtn' and method 'onInfoBtnClick'");
    target.mContestBtn = Utils.castView(view, R.id.contest_info_btn, "field 'mContestBtn'", Button.class);
    contestBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contest_info_commit_btn, "field 'mCommitBtn' and method 'onCommitBtnClick'");
    target.mCommitBtn = Utils.castView(view, R.id.contest_info_commit_btn, "field 'mCommitBtn'", Button.class);
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitBtnClick();
      }
    });
    target.mWorkDescriptionET = Utils.findRequiredViewAsType(source, R.id.contest_info_file_description, "field 'mWorkDescriptionET'", MaterialEditText.class);
    target.mPartOfTV = Utils.findRequiredViewAsType(source, R.id.contest_info_part_of, "field 'mPartOfTV'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mPreviewView = Utils.findRequiredView(source, R.id.preview_view, "field 'mPreviewView'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.contest_info_file_photo, "field 'mImageView'", ImageView.class);
    target.mVideoProgressView = Utils.findRequiredView(source, R.id.upload_video_progress_view, "field 'mVideoProgressView'");
    target.mUploadProgress = Utils.findRequiredViewAsType(source, R.id.upload_video_progress, "field 'mUploadProgress'", CircularProgressBar.class);
    target.mProgressImage = Utils.findRequiredViewAsType(source, R.id.upload_video_progress_image, "field 'mProgressImage'", ImageView.class);
    // Ties the field to the video view class from the imported rtmp package, so the layout must
    // use that exact type.
    target.mTXTxCloudVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mTXTxCloudVideoView'", TXCloudVideoView.class);
    target.mTextOfWork = Utils.findRequiredViewAsType(source, R.id.doc_work, "field 'mTextOfWork'", RichEditor.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field before anything else makes a repeated call
    // hit the null check and throw.
    AddWorkToOfflineContestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the fragment must not touch these views after unbind.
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
    target.mWorkDescriptionET = null;
    target.mPartOfTV = null;
    target.mPreviewView = null;
    target.mImageView = null;
    target.mVideoProgressView = null;
    target.mUploadProgress = null;
    target.mProgressImage = null;
    target.mTXTxCloudVideoView = null;
    target.mTextOfWork = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and through
    // them the fragment, alive after unbind.
    descriptionTitleView.setOnClickListener(null);
    descriptionTitleView = null;
    contestBtnView.setOnClickListener(null);
    contestBtnView = null;
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
  }
}
