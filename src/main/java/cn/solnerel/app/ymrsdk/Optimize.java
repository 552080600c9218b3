/*
 * Serializable carrier for the six switch values. AppCac reads it from a handler reply bundle
 * under the key "Optimize" and copies each value into Ly under the same key names (banne, msimg,
 * mbimg, video, fulls, renve). It also keeps one lazily created shared instance.
 */
package cn.solnerel.app.ymrsdk;

import android.content.Context;

import java.io.Serializable;

public class Optimize  implements Serializable{
    private String banne;
    private String msimg;
    private String mbimg;
    private String video;
    private String fulls;
    private String renve;

    public String getBanne() {
        return banne;
    }

    public void setBanne(String banne) {
        this.banne = banne;
    }

    public String getMsimg() {
        return msimg;
    }

    public void setMsimg(String msimg) {
        this.msimg = msimg;
    }

    public String getMbimg() {
        return mbimg;
    }

    public void setMbimg(String mbimg) {
        this.mbimg = mbimg;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getFulls() {
        return fulls;
    }

    public void setFulls(String fulls) {
        this.fulls = fulls;
    }

    public String getRenve() {
        return renve;
    }

    public void setRenve(String renve) {
        this.renve = renve;
    }

    private static Optimize sOptimize;

    /**
     * Only the first call builds the instance, and later calls return it whatever context they
     * pass. The constructor does not keep the context.
     */
    public static Optimize get(Context context) {
        if (sOptimize == null) {
            sOptimize = new Optimize(context);
        }
        return sOptimize;
    }

    Optimize(Context context) {
    }
}
