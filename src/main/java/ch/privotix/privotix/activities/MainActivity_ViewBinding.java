/*
 * Binds MainActivity's view fields to views found by id in a source view, and clears them again.
 * The one-argument constructor uses the window's decor view as the source; each lookup fails with
 * an exception when a view is missing or of the wrong type. unbind works once: it clears its own
 * target reference first, so a second call throws IllegalStateException.
 */
package ch.privotix.privotix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigation'", BottomNavigation.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mTitleSwitcher = Utils.findRequiredViewAsType(source, R.id.toolbar_title_switcher, "field 'mTitleSwitcher'", TextSwitcher.class);
    target.mTotalUserTitle = Utils.findRequiredViewAsType(source, R.id.total_users_title, "field 'mTotalUserTitle'", TextView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.rating_filter_spinner, "field 'mSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so code that runs later must not touch them.
    target.mBottomNavigation = null;
    target.mToolbar = null;
    target.mProgressBar = null;
    target.mTitle = null;
    target.mTitleSwitcher = null;
    target.mTotalUserTitle = null;
    target.mSpinner = null;
  }
}
