/*
 * Binds the comment list fragment's recycler view, comment input and send button to views under a
 * layout root. Clicks on the send button go through a debouncing listener to onSendBtnClick.
 * unbind clears those fields and the listener and throws if called twice.
 */
package ch.privotix.privotix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;

public class AllCommentListFragment_ViewBinding implements Unbinder {
  private AllCommentListFragment target;

  /**
   * Kept so unbind can still remove the listener after the fragment's button field is nulled.
   */
  private View sendCommentBtnView;

  @UiThread
  public AllCommentListFragment_ViewBinding(final AllCommentListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.aclf_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mCommentET = Utils.findRequiredViewAsType(source, R.id.aclf_comment_input, "field 'mCommentET'", MaterialEditText.class);
    // Looked up once as a View so the same reference fills the field and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.aclf_comment_send_btn, "field 'mSendCommentBtn' and method 'onSendBtnClick'");
    target.mSendCommentBtn = Utils.castView(view, R.id.aclf_comment_send_btn, "field 'mSendCommentBtn'", Button.class);
    sendCommentBtnView = view;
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
    AllCommentListFragment target = this.target;
    // The field is nulled right after this check, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCommentET = null;
    target.mSendCommentBtn = null;

    // Detaching the listener releases its captured reference to the fragment.
    sendCommentBtnView.setOnClickListener(null);
    sendCommentBtnView = null;
  }
}
