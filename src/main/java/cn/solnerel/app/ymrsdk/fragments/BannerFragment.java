/*
 * Lays out the banner ad: a 60 dp image across the width, with one line of white ad text on a
 * translucent black strip over its lower edge.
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
 * Banner ad (ADTyp.BANNER): a strip across the top of the page, the image with the ad text over its lower edge.
 */
public class BannerFragment extends AdFragment {

    /**
     * Android recreates fragments through the public no-argument constructor.
     */
    public BannerFragment() {
    }

    @Override
    protected View build(ImageView image, TextView text) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(60)));
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        text.setPadding(dp(8), dp(2), dp(8), dp(2));
        text.setSingleLine(true);
        // FrameLayout draws later children on top, so the text sits over the image's bottom edge.
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }
}
