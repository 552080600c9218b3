/*
 * Stand-in for Tencent's LiteAV player SDK (com.tencent.rtmp, not served by any registry): a
 * player without a decoder. It keeps the play state (url, playing or paused, seconds played),
 * darkens its view while a video is loaded, and tells its listener, on the main thread, that
 * playing began and then how many seconds have played, once a second while not paused.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private static final long PROGRESS_INTERVAL_MS = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView mView;
    private ITXVodPlayListener mListener;
    private String mUrl;
    private boolean mPlaying = false;
    private int mSecondsPlayed = 0;

    private final Runnable mBegin = new Runnable() {
        @Override
        public void run() {
            sendEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        }
    };

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            mSecondsPlayed++;
            final Bundle param = new Bundle();
            param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, mSecondsPlayed);
            sendEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    /**
     * The listener is read when each event is sent, so one set just after startPlay still hears
     * the begin event.
     */
    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /**
     * @return 0 when playing starts, -1 for an empty url
     */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        stopPlay(false);
        mUrl = url;
        mSecondsPlayed = 0;
        mPlaying = true;
        if (mView != null) {
            mView.setBackgroundColor(Color.BLACK);
        }
        mHandler.post(mBegin);
        mHandler.postDelayed(mProgress, PROGRESS_INTERVAL_MS);
        return 0;
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mProgress);
    }

    public void resume() {
        if (mUrl != null && !mPlaying) {
            mPlaying = true;
            mHandler.postDelayed(mProgress, PROGRESS_INTERVAL_MS);
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * @param clearLastFrame True to clear the view too
     */
    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacks(mBegin);
        mHandler.removeCallbacks(mProgress);
        mPlaying = false;
        mUrl = null;
        if (clearLastFrame && mView != null) {
            mView.setBackgroundColor(Color.TRANSPARENT);
        }
        return 0;
    }

    private void sendEvent(int event, Bundle param) {
        if (mListener != null) {
            mListener.onPlayEvent(this, event, param);
        }
    }
}
