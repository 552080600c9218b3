/*
 * Lays out the big-image ad as a white card, a 200 dp image above the ad text, centred with 32 dp
 * side margins on a translucent black layer. A close button sits in the page's top-end corner.
 */
package cn.solnerel.app.ymrsdk.fragments;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Big-image ad (ADTyp.MESSAGE_BIG_IMG): a card in the middle of the dimmed page, closed by its "关闭" button.
 */
public class CenterFragment extends AdFragment {

    public CenterFragment() {
    }

    @Override
    protected View build(ImageView image, TextView text) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        // The clickable dim layer takes taps, so views under the ad don't get them.
        root.setClickable(true);
        LinearLayout card = new LinearLayout(getActivity());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
        text.setTextColor(Color.DKGRAY);
        text.setPadding(dp(12), dp(12), dp(12), dp(12));
        card.addView(text);
        root.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((FrameLayout.LayoutParams) card.getLayoutParams()).setMargins(dp(32), 0, dp(32), 0);
        // Added last so it draws above the card, in the root's corner rather than the card's.
        root.addView(closeButton(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }
}
