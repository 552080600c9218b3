package ch.privotix.privotix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.privotix.privotix.R;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.debug.LLog;

import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays the video whose url is the Consts.KEY_VIDEO_URL argument.
 */
public class VideoScreenFragment extends Fragment {
    private static final String TAG = VideoScreenFragment.class.getSimpleName();
    private TXCloudVideoView mVideoView;
    private TXVodPlayer mVodPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_video_screen, container, false);
        mVideoView = rootView.findViewById(R.id.video_view);
        mVideoView.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mVodPlayer = new TXVodPlayer(getActivity());
        mVodPlayer.setPlayerView(mVideoView);
        if (getArguments() != null) {
            mVodPlayer.startPlay(getArguments().getString(Consts.KEY_VIDEO_URL));
        }
        return rootView;
    }

    /**
     * Playing stops with the view, also when another screen replaces this one on the back stack;
     * coming back creates the view and starts playing again.
     */
    @Override
    public void onDestroyView() {
        mVodPlayer.stopPlay(true);
        mVideoView.onDestroy();
        super.onDestroyView();
    }
}
