/*
 * Lays out the full-screen ad: the whole image on black with centred 18 sp white ad text along the
 * bottom, and a close button at the top end.
 */
package cn.solnerel.app.ymrsdk.fragments;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Full-screen ad (ADTyp.FULL_SCREEN): the image over the whole page, the ad text at the bottom, a "关闭" button.
 */
public class FullFragment extends AdFragment {

    public FullFragment() {
    }

    @Override
    protected View build(ImageView image, TextView text) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        // Takes taps on the black margins, so nothing under the ad reacts.
        root.setClickable(true);
        // Replaces the base class's CENTER_CROP, so the whole image is shown and the black fills
        // the leftover space.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        text.setPadding(dp(16), dp(16), dp(16), dp(32));
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Added after the image and text, so it stays on top of both.
        root.addView(closeButton(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }
}
