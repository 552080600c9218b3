/*
 * Connects a ContestResponseListFragmentAdapter.ViewHolder to the views of one inflated row, and
 * later detaches it. The constructor looks up each child of the given root by resource id and
 * writes it into the matching holder field. unbind reverses this by nulling the same fields. The
 * holder's constructor creates this binding through ButterKnife.bind, so the fields are filled
 * before any adapter code reads them. unbind may succeed only once per binding.
 */
package ch.privotix.privotix.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ContestResponseListFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private ContestResponseListFragmentAdapter.ViewHolder target;

  @UiThread
  public ContestResponseListFragmentAdapter$ViewHolder_ViewBinding(ContestResponseListFragmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call searches the row root for the id and casts the view to the
    // given class. A missing id or a view of another type makes construction fail, and the error
    // names the field given in the quoted string.
    target.mUserPhotoIV = Utils.findRequiredViewAsType(source, R.id.item_response_user_photo, "field 'mUserPhotoIV'", CircleImageView.class);
    target.mUserPhotoPlaceholderTV = Utils.findRequiredViewAsType(source, R.id.item_response_user_photo_placeholder, "field 'mUserPhotoPlaceholderTV'", ImageView.class);
    target.mUserNameTV = Utils.findRequiredViewAsType(source, R.id.item_response_user_name, "field 'mUserNameTV'", TextView.class);
    target.mWinnerIcon = Utils.findRequiredViewAsType(source, R.id.item_response_winner_icon, "field 'mWinnerIcon'", ImageView.class);
    target.mAttachmentPhotoIV = Utils.findRequiredViewAsType(source, R.id.item_response_attachment_image, "field 'mAttachmentPhotoIV'", ImageView.class);
    target.mAttachmentPhotoPlaceholderIV = Utils.findRequiredViewAsType(source, R.id.item_response_attachment_image_placeholder, "field 'mAttachmentPhotoPlaceholderIV'", ImageView.class);
    // Views that the adapter only shows or hides are looked up without a cast, as plain View.
    target.mAttachmentView = Utils.findRequiredView(source, R.id.item_response_attachment_view, "field 'mAttachmentView'");
    target.mAttachmentDocument = Utils.findRequiredViewAsType(source, R.id.item_response_attachment_doc, "field 'mAttachmentDocument'", HtmlTextView.class);
    target.mTXTxCloudVideoView = Utils.findRequiredViewAsType(source, R.id.item_response_attachment_video, "field 'mTXTxCloudVideoView'", ImageView.class);
    target.mAttachmentTitleTV = Utils.findRequiredViewAsType(source, R.id.item_response_attachment_title, "field 'mAttachmentTitleTV'", TextView.class);
    target.mAttachmentDocDescriptionTV = Utils.findRequiredViewAsType(source, R.id.item_response_attachment_doc_description, "field 'mAttachmentDocDescriptionTV'", TextView.class);
    target.mFavoriteButton = Utils.findRequiredViewAsType(source, R.id.item_response_favorite_btn, "field 'mFavoriteButton'", ImageView.class);
    target.mCommentButton = Utils.findRequiredViewAsType(source, R.id.item_response_comment_btn, "field 'mCommentButton'", ImageView.class);
    target.mLikesCountTV = Utils.findRequiredViewAsType(source, R.id.item_response_likes_count, "field 'mLikesCountTV'", TextView.class);
    target.mCommentsCountTV = Utils.findRequiredViewAsType(source, R.id.item_response_comments_count, "field 'mCommentsCountTV'", TextView.class);
    target.mFirstCommentTV = Utils.findRequiredViewAsType(source, R.id.item_response_first_comment, "field 'mFirstCommentTV'", TextView.class);
    target.mFirstCommentMemberTV = Utils.findRequiredViewAsType(source, R.id.item_response_first_comment_member, "field 'mFirstCommentMemberTV'", TextView.class);
    target.mCommentView = Utils.findRequiredView(source, R.id.item_response_comment_view, "field 'mCommentView'");
    target.mCommentET = Utils.findRequiredViewAsType(source, R.id.item_response_comment_input, "field 'mCommentET'", MaterialEditText.class);
    target.mSendCommentBtn = Utils.findRequiredViewAsType(source, R.id.item_response_comment_send_btn, "field 'mSendCommentBtn'", Button.class);
    target.mAttachmentAudioView = Utils.findRequiredView(source, R.id.item_response_audio_view, "field 'mAttachmentAudioView'");
    target.mPlayPauseAudio = Utils.findRequiredViewAsType(source, R.id.item_response_play_pause_audio, "field 'mPlayPauseAudio'", ImageButton.class);
    target.mAudioProgress = Utils.findRequiredViewAsType(source, R.id.item_response_audio_progress, "field 'mAudioProgress'", SeekBar.class);
    target.mAudioDescription = Utils.findRequiredViewAsType(source, R.id.item_response_audio_description, "field 'mAudioDescription'", TextView.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, so these fields
   * are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContestResponseListFragmentAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first; the local copy is then used to null the holder's
    // fields.
    this.target = null;

    // Nulling every field lets the row's views be collected even while the holder object is still
    // referenced. After this, adapter code that touches these fields gets null.
    target.mUserPhotoIV = null;
    target.mUserPhotoPlaceholderTV = null;
    target.mUserNameTV = null;
    target.mWinnerIcon = null;
    target.mAttachmentPhotoIV = null;
    target.mAttachmentPhotoPlaceholderIV = null;
    target.mAttachmentView = null;
    target.mAttachmentDocument = null;
    target.mTXTxCloudVideoView = null;
    target.mAttachmentTitleTV = null;
    target.mAttachmentDocDescriptionTV = null;
    target.mFavoriteButton = null;
    target.mCommentButton = null;
    target.mLikesCountTV = null;
    target.mCommentsCountTV = null;
    target.mFirstCommentTV = null;
    target.mFirstCommentMemberTV = null;
    target.mCommentView = null;
    target.mCommentET = null;
    target.mSendCommentBtn = null;
    target.mAttachmentAudioView = null;
    target.mPlayPauseAudio = null;
    target.mAudioProgress = null;
    target.mAudioDescription = null;
  }
}
