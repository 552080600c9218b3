/*
 * Connects each BindView field of an OfflineTableItem to the view with its id under a source view,
 * and nulls them again on unbind. Every lookup is required, so a missing id or a view of the wrong
 * type throws during construction, naming the field.
 */
package ch.privotix.privotix.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.privotix.privotix.R;

public class OfflineTableItem_ViewBinding implements Unbinder {
    private OfflineTableItem target;

    @UiThread
    public OfflineTableItem_ViewBinding(OfflineTableItem target) {
        // Covers the case where the item is also the view tree root, as in ButterKnife.bind(this,
        // this).
        this(target, target);
    }

    @UiThread
    public OfflineTableItem_ViewBinding(OfflineTableItem target, View source) {
        this.target = target;

        target.previewIV = Utils.findRequiredViewAsType(source, R.id.table_item_image, "field 'previewIV'", ImageView.class);
        target.usersCountTV = Utils.findRequiredViewAsType(source, R.id.table_item_users_count, "field 'usersCountTV'", TextView.class);
        target.moneyTV = Utils.findRequiredViewAsType(source, R.id.table_item_money, "field 'moneyTV'", TextView.class);
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.table_item_name, "field 'nameTV'", TextView.class);
        target.mFinishedIV = Utils.findRequiredViewAsType(source, R.id.table_item_finished, "field 'mFinishedIV'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineTableItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind call throw IllegalStateException
        // instead of silently repeating.
        this.target = null;

        target.previewIV = null;
        target.usersCountTV = null;
        target.moneyTV = null;
        target.nameTV = null;
        target.mFinishedIV = null;
    }
}
