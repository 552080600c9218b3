/*
 * Shows a list dialog of share targets. On a pick it calls onShareStart, asks the Callback for
 * content, and sends that content as a text intent, either to the target's package or through the
 * system chooser. It then reports the outcome through onShareComplete. instance binds a helper to
 * one activity and one callback, and reset breaks both links.
 */
package ch.privotix.privotix.sharing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import ch.privotix.privotix.R;
import ch.privotix.privotix.utils.debug.LLog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

/**
 * Share dialog of one screen. The user picks a target from SocializeMedia, the callback builds the
 * content for it, and the content goes to the target app as Android's ACTION_SEND text (title,
 * text and link). A target app that is not installed completes the share with CODE_FAILED.
 */
public class ShareHelper {
    private static final String TAG = ShareHelper.class.getSimpleName();

    /**
     * Passed to onShareComplete. Success means an app was started, not that the user finished
     * sharing.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 1;

    /** The targets in the order of R.array.share_targets. */
    private static final SocializeMedia[] TARGETS = {
            SocializeMedia.WEIXIN, SocializeMedia.QQ, SocializeMedia.SINA, SocializeMedia.GENERIC};

    /**
     * When the dialog closes, onDismiss runs. After reset it does not run, because reset drops the
     * callback before it dismisses the dialog.
     */
    public interface Callback {
        BaseShareParam getShareContent(ShareHelper helper, SocializeMedia target);

        void onShareStart(ShareHelper helper);

        void onShareComplete(ShareHelper helper, int code);

        void onDismiss(ShareHelper helper);
    }

    private Activity mActivity;
    private Callback mCallback;
    private MaterialDialog mDialog;

    private ShareHelper(Activity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public static ShareHelper instance(Activity activity, Callback callback) {
        return new ShareHelper(activity, callback);
    }

    public void showShareDialog() {
        if (mActivity == null) return;
        mDialog = new MaterialDialog.Builder(mActivity)
                .title(R.string.share_title)
                .items(R.array.share_targets)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // position indexes TARGETS, so the dialog's items must list the same
                        // targets in the same order. Otherwise a pick maps to the wrong app, or
                        // throws if there are more items than targets.
                        share(TARGETS[position]);
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (mCallback != null) mCallback.onDismiss(ShareHelper.this);
                    }
                })
                .show();
    }

    private void share(@NonNull SocializeMedia target) {
        if (mActivity == null || mCallback == null) return;
        mCallback.onShareStart(this);
        BaseShareParam param = mCallback.getShareContent(this, target);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, param.getTitle());
        // Joined by newlines: title "Win", content "Join now" and link L give "Win\nJoin now\nL".
        // A null part appears as the word null.
        intent.putExtra(Intent.EXTRA_TEXT, param.getTitle() + "\n" + param.getContent() + "\n" + param.getTargetUrl());
        // A target with a package goes straight to that app; a target without one opens the
        // chooser.
        if (target.getPackageName() != null) {
            intent.setPackage(target.getPackageName());
        } else {
            intent = Intent.createChooser(intent, mActivity.getString(R.string.share_title));
        }
        try {
            mActivity.startActivity(intent);
            mCallback.onShareComplete(this, CODE_SUCCESS);
        } catch (ActivityNotFoundException e) {
            LLog.e(TAG, "share: no app for " + target);
            // Reports the failure here, so the exception does not escape the dialog's item
            // callback.
            mCallback.onShareComplete(this, CODE_FAILED);
        }
    }

    /** Closes the dialog and drops the screen, so nothing is called back afterwards. */
    public void reset() {
        mCallback = null;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        // With mActivity null, a later showShareDialog returns at once, so the helper cannot be
        // reused after reset.
        mActivity = null;
    }
}
