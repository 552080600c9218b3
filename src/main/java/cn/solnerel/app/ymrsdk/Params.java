/*
 * Serializable description of one ad: an image URL, adwork, a link and the ad id. It has getters
 * only, with no setters or constructor that takes values.
 */
package cn.solnerel.app.ymrsdk;

import java.io.Serializable;

public class Params  implements Serializable{
    private String imgurl;
    private String adwork;
    private String adlink;

    public String getImgurl() {
        return imgurl;
    }

    public String getAdwork() {
        return adwork;
    }

    public String getAdlink() {
        return adlink;
    }

    public String getAdid() {
        return adid;
    }

    private String adid;   //  广告的id
}
