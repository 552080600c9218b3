package cn.solnerel.app.ymrsdk;

/**
 * Ad type codes, as SolnerelAd.getOpenView and Ly.getly switch on them.
 */
public class ADTyp {

    public static final int MSG_HYBIRD = 1;     // 混合广告
    public static final int BANNER = 2;         // 横幅广告
    public static final int MESSAGE_IMGS = 3;   // 图文广告
    public static final int MESSAGE_SMALL_IMG = 4; // 小图标广告
    public static final int MESSAGE_BIG_IMG = 5; // 大图标广告
    public static final int VIDEO = 6;          // 视频广告
    public static final int FULL_SCREEN = 7;     // 全屏广告
    public static final int CAROUSEL = 8;        // 轮播广告
    public static final int hongbaoAd = 27;   //  红包广告

}
