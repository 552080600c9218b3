/*
 * Connects ContestResponseListFragment to its layout. The constructor looks up the list, the
 * add-work button and the empty view by id, assigns them to the fragment's fields and routes
 * clicks on the button to onAddBtnClick. unbind undoes this and may run only once.
 */
package ch.privotix.privotix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class ContestResponseListFragment_ViewBinding implements Unbinder {
  private ContestResponseListFragment target;

  /**
   * Keeps the button so that unbind can detach its click listener.
   */
  private View view7f090117;

  @UiThread
  public ContestResponseListFragment_ViewBinding(final ContestResponseListFragment target,
      View source) {
    this.target = target;

    View view;
    target.mResponsesRecyclerView = Utils.findRequiredViewAsType(source, R.id.crlf_list, "field 'mResponsesRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.crlf_fab, "field 'mAddWorkBtn' and method 'onAddBtnClick'");
    target.mAddWorkBtn = Utils.castView(view, R.id.crlf_fab, "field 'mAddWorkBtn'", FloatingActionButton.class);
    view7f090117 = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so one tap
    // posts ADD_WORK_TO_OFFLINE_CONTEST once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBtnClick();
      }
    });
    target.mEmptyView = Utils.findRequiredView(source, R.id.crlf_empty_list, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestResponseListFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResponsesRecyclerView = null;
    target.mAddWorkBtn = null;
    target.mEmptyView = null;

    view7f090117.setOnClickListener(null);
    view7f090117 = null;
  }
}
