/*
 * A LinearLayout whose DefaultBehavior annotation makes a CoordinatorLayout parent attach
 * MoveUpwardBehavior to it without any layout_behavior attribute in XML; every constructor only
 * forwards to the matching LinearLayout constructor.
 */
package ch.privotix.privotix.customviews;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ch.privotix.privotix.utils.MoveUpwardBehavior;

/**
 * Linear layout that uses MoveUpwardBehavior by default inside a CoordinatorLayout
 */
@CoordinatorLayout.DefaultBehavior(MoveUpwardBehavior.class)
public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context) {
        super(context);
    }

    /**
     * The two-argument form is the one layout inflation calls, so XML usage depends on it.
     */
    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Guarded to API 21 because the LinearLayout overload with defStyleRes only exists from then.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
