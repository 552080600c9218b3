package ch.privotix.privotix.customviews.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The com.rengwuxian.materialedittext view under the project's name; all behaviour comes from the
 * library.
 */
public class MaterialEditText extends com.rengwuxian.materialedittext.MaterialEditText {

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }
}
