/*
 * Looks up the web view under the given root for ProfileFaqFragment and hands it to mWebView.
 * unbind takes it away again and can run only once.
 */
package ch.privotix.privotix.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

/**
 * Wires the web view that shows the HTML page.
 */
public class ProfileFaqFragment_ViewBinding implements Unbinder {
  private ProfileFaqFragment target;

  @UiThread
  public ProfileFaqFragment_ViewBinding(ProfileFaqFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFaqFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the reference means the fragment no longer holds the WebView after its view is
    // gone.
    target.mWebView = null;
  }
}
