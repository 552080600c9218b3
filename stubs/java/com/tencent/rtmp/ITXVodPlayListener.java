/*
 * Stand-in for Tencent's LiteAV player SDK (com.tencent.rtmp, not served by any registry): the
 * listener a TXVodPlayer tells of its play events.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    /**
     * @param event One of TXLiveConstants' PLAY_EVT_ values
     * @param param Event details, such as TXLiveConstants.EVT_PLAY_PROGRESS
     */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
