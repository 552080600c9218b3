// Stand-in for the outside ad SDK com.mc.ra.a (not served by any registry): the callback its getOpenView reports to.
package com.mc.ra.a;

import android.view.View;

public interface IMcSuccessBack {
    void OnLoadAd(View view);

    void OnSuccess(String type);

    void onClick(String type);

    void onError(String message);
}
