/*
 * Stand-in for Tencent's LiteAV player SDK (com.tencent.rtmp, not served by any registry): the
 * render mode the app sets and the play events the stand-in player sends.
 */
package com.tencent.rtmp;

public class TXLiveConstants {
    /** Shows the whole picture inside the view, keeping its aspect ratio. */
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    /** Playing started. */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    /** Sent each second while playing; the bundle holds EVT_PLAY_PROGRESS. */
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    /** Bundle key: seconds played (int). */
    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
}
