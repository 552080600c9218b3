/*
 * Stand-in for bilibili socialize share's ShareParamWebPage (not served by any registry): a web
 * page to share, with its thumbnail.
 */
package com.bilibili.socialize.share.core.shareparam;

public class ShareParamWebPage extends BaseShareParam {
    private ShareImage mThumb;

    public ShareParamWebPage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public void setThumb(ShareImage thumb) {
        mThumb = thumb;
    }
}
