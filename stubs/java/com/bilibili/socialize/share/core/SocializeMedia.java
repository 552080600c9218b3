/*
 * Stand-in for bilibili socialize share's SocializeMedia (not served by any registry): the share
 * targets, each with the package of the app that receives Android's share intent (null: any app,
 * through the system chooser).
 */
package com.bilibili.socialize.share.core;

public enum SocializeMedia {
    WEIXIN("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    GENERIC(null);

    private final String mPackageName;

    SocializeMedia(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
