/*
 * Stand-in for Baidu push's PushConstants (the SDK is not served by any registry): the one login
 * type that the app starts the push service with.
 */
package com.baidu.android.pushservice;

public final class PushConstants {
    /** startWork's key is the app's API key. */
    public static final int LOGIN_TYPE_API_KEY = 0;

    private PushConstants() {
    }
}
