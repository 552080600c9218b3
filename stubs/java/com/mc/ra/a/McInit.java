// Stand-in for the outside ad SDK com.mc.ra.a (not served by any registry): a plain banner view, no ad network.
package com.mc.ra.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class McInit {
    private static McInit instance;
    private String key;

    public static McInit getInstance() {
        if (instance == null) {
            instance = new McInit();
        }
        return instance;
    }

    public void init(Context context, String key, boolean flag) {
        this.key = key;
    }

    /** Hands a plain banner to back.OnLoadAd, then calls OnSuccess; a tap on it calls onClick. */
    public void getOpenView(Context context, int type, Boolean local, final IMcSuccessBack back) {
        if (key == null) {
            back.onError("McInit.init was not called");
            return;
        }
        final String t = String.valueOf(type);
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        view.setGravity(Gravity.CENTER);
        int h = (int) (50 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back.onClick(t);
            }
        });
        back.OnLoadAd(view);
        back.OnSuccess(t);
    }
}
