package cn.solnerel.app.ymrsdk;

/**
 * Ad type codes. SolnerelAd.getOpenView and Ly.getly switch on these same numbers as literals, so
 * keep them aligned.
 */
public class ADTyp {

    public static int MSG_HYBIRD = 1;     // 混合广告
    public static int BANNER = 2;         // 横幅广告
    public static int MESSAGE_IMGS = 3;   // 图文广告
    public static int MESSAGE_SMALL_IMG = 4; // 小图标广告
    public static int MESSAGE_BIG_IMG = 5; // 大图标广告
    public static int VIDEO = 6;          // 视频广告
    public static int FULL_SCREEN = 7;     // 全屏广告
    public static int CAROUSEL = 8;        // 轮播广告
    public static int hongbaoAd = 27;   //  红包广告

}
