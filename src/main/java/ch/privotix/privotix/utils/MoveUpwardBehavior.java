/*
 * A CoordinatorLayout behavior that lifts its view clear of a Snackbar. layoutDependsOn ties the
 * view to any Snackbar layout, so CoordinatorLayout calls onDependentViewChanged whenever that
 * Snackbar moves. onDependentViewRemoved then puts the view back.
 */
package ch.privotix.privotix.utils;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {

    public MoveUpwardBehavior(){
        super();
    }

    /**
     * Needed when the behavior is set from a layout attribute, which inflates it with these
     * arguments.
     */
    public MoveUpwardBehavior(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    /**
     * The offset is min(0, translation - height): a 48 px Snackbar at rest gives -48, raising the
     * child fully, while one still slid 48 px down gives 0.
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // if child is above snakbar put it up to snackbar height
        // else don't move it
        child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);

        // put child back to its original position
        child.setTranslationY(0);
    }
}
