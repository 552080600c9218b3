/*
 * Connects the fragment's view fields to views found by id in the inflated layout, and routes
 * clicks on the back arrow layout, forward arrow layout and finish button to the fragment's
 * handlers. The constructor does all lookups at once and fails if a required view is missing.
 * unbind reverses both steps, nulling the fields and detaching the listeners, and may run only
 * once.
 */
package ch.privotix.privotix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.CircularProgressBar;

public class OnlineContestFragment_ViewBinding implements Unbinder {
  private OnlineContestFragment target;

  /**
   * These three fields keep the clickable views so unbind can detach their listeners after the
   * fragment's own fields have been nulled.
   */
  private View view2131296652;

  private View view2131296655;

  private View view2131296653;

  /**
   * Each lookup names the field and, where relevant, the handler, for the failure message when the
   * id is absent from source.
   */
  @UiThread
  public OnlineContestFragment_ViewBinding(final OnlineContestFragment target, View source) {
    this.target = target;

    View view;
    target.mQuestionNumberTV = Utils.findRequiredViewAsType(source, R.id.foc_question_number, "field 'mQuestionNumberTV'", TextView.class);
    target.mQuestionNumberTitleTV = Utils.findRequiredViewAsType(source, R.id.foc_question_number_title, "field 'mQuestionNumberTitleTV'", TextView.class);
    target.mQuestionNameTV = Utils.findRequiredViewAsType(source, R.id.foc_question_name, "field 'mQuestionNameTV'", TextView.class);
    target.mAnswersRG = Utils.findRequiredViewAsType(source, R.id.foc_answer_group, "field 'mAnswersRG'", RadioGroup.class);
    target.mFirstAnswerRB = Utils.findRequiredViewAsType(source, R.id.foc_answer_one, "field 'mFirstAnswerRB'", RadioButton.class);
    target.mSecondAnswerRB = Utils.findRequiredViewAsType(source, R.id.foc_answer_two, "field 'mSecondAnswerRB'", RadioButton.class);
    target.mThirdAnswerRB = Utils.findRequiredViewAsType(source, R.id.foc_answer_three, "field 'mThirdAnswerRB'", RadioButton.class);
    target.mFourthAnswerRB = Utils.findRequiredViewAsType(source, R.id.foc_answer_four, "field 'mFourthAnswerRB'", RadioButton.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.foc_answer_progress, "field 'mProgressBar'", CircularProgressBar.class);
    view = Utils.findRequiredView(source, R.id.foc_back_arrow_layout, "field 'mBackArrowV' and method 'onBackBtnClick'");
    target.mBackArrowV = view;
    view2131296652 = view;
    // The debouncing listener ignores a click that follows another too quickly, then calls the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.foc_forward_arrow_layout, "field 'mForwardArrowV' and method 'onForwardBtnClick'");
    target.mForwardArrowV = view;
    view2131296655 = view;
    // The fragment's auto-advance performClick on this view passes through this listener too, so
    // it reaches onForwardBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForwardBtnClick();
      }
    });
    target.mBackArrowIV = Utils.findRequiredViewAsType(source, R.id.foc_back_arrow, "field 'mBackArrowIV'", ImageView.class);
    target.mForwardArrowIV = Utils.findRequiredViewAsType(source, R.id.foc_forward_arrow, "field 'mForwardArrowIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.foc_finish_btn, "field 'mFinishBtn' and method 'onFinishBtnClick'");
    // The view is kept as a plain View for the listener, while castView checks that it is a Button
    // before assigning it to the field.
    target.mFinishBtn = Utils.castView(view, R.id.foc_finish_btn, "field 'mFinishBtn'", Button.class);
    view2131296653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineContestFragment target = this.target;
    // A second call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionNumberTV = null;
    target.mQuestionNumberTitleTV = null;
    target.mQuestionNameTV = null;
    target.mAnswersRG = null;
    target.mFirstAnswerRB = null;
    target.mSecondAnswerRB = null;
    target.mThirdAnswerRB = null;
    target.mFourthAnswerRB = null;
    target.mProgressBar = null;
    target.mBackArrowV = null;
    target.mForwardArrowV = null;
    target.mBackArrowIV = null;
    target.mForwardArrowIV = null;
    target.mFinishBtn = null;

    // Detaching the listeners stops these views from calling into the fragment after unbinding.
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
  }
}
