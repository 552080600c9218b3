/*
 * Lays out the small-image ad as a white row, with a 48 dp square image at the left and the ad
 * text filling the rest, vertically centred.
 */
package cn.solnerel.app.ymrsdk.fragments;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small-image ad (ADTyp.MESSAGE_SMALL_IMG) embedded in the page: a small image beside the ad text.
 */
public class EmbedFragment extends AdFragment {

    public EmbedFragment() {
    }

    @Override
    protected View build(ImageView image, TextView text) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(8), dp(8), dp(8), dp(8));
        root.addView(image, new LinearLayout.LayoutParams(dp(48), dp(48)));
        text.setTextColor(Color.DKGRAY);
        text.setPadding(dp(8), 0, 0, 0);
        // Width 0 with weight 1 gives the text all the width left after the image and padding, so
        // long text wraps beside the image.
        root.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return root;
    }
}
