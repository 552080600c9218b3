/*
 * Stand-in for bilibili socialize share's ShareImage (not served by any registry): an image
 * held in memory.
 */
package com.bilibili.socialize.share.core.shareparam;

import android.graphics.Bitmap;

public class ShareImage {
    private final Bitmap mBitmap;

    public ShareImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
