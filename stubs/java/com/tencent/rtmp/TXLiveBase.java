/*
 * Stand-in for Tencent's LiteAV player SDK (com.tencent.rtmp, not served by any registry): no
 * native engine; this reports the stand-in in place of the SDK version.
 */
package com.tencent.rtmp;

public class TXLiveBase {

    public static String getSDKVersionStr() {
        return "stand-in";
    }
}
