/*
 * Stand-in for Tencent's LiteAV player SDK (com.tencent.rtmp, not served by any registry): the
 * view a TXVodPlayer renders into. There is no native renderer; the stand-in player darkens it
 * while a video is loaded.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stand-in draws no picture, so there is nothing for the mode to scale.
     *
     * @param renderMode A TXLiveConstants RENDER_MODE_ value
     */
    public void setRenderMode(int renderMode) {
    }

    /**
     * Releases the picture; called when the screen showing it is destroyed.
     */
    public void onDestroy() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
