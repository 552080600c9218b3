/*
 * Wraps App.getPreferences() to store the auth token, a first-start flag, a user string and a push
 * channel id, each under a key from Consts. Each setter writes one key and calls commit, which
 * writes synchronously before returning. Each getter supplies a default when the key is absent.
 */
package ch.privotix.privotix.utils;

import android.content.SharedPreferences;

import ch.privotix.privotix.App;

public class SharedPreferencesHelper {

    /* get TOKEN */
    public static String getToken() {
        // The stored token is raw and the prefix is added on read, so setToken must be given the
        // token without "Bearer ".
        return "Bearer " + App.getPreferences().getString(Consts.PREF_TOKEN, "");
    }

    /* set TOKEN */
    public static void setToken(String token) {
        SharedPreferences.Editor editor = App.getPreferences().edit();
        editor.putString(Consts.PREF_TOKEN, token);
        editor.commit();
    }

    /* get flag FIRST START */
    public static boolean getIsFirst() {
        // Defaults to true, so a fresh install counts as a first start until setIsFirst runs.
        return App.getPreferences().getBoolean(Consts.PREF_FIRST_START, true);
    }

    /* set flag FIRST START for checking */
    public static void setIsFirst() {
        // This only ever stores false; nothing here sets the flag back to true.
        SharedPreferences.Editor editor = App.getPreferences().edit();
        editor.putBoolean(Consts.PREF_FIRST_START, false);
        editor.commit();
    }

    /* set information about USER */
    public static void setUser(String user) {
        SharedPreferences.Editor editor = App.getPreferences().edit();
        editor.putString(Consts.PREF_USER, user);
        editor.commit();
    }

    /* get information about USER */
    public static String getUser() {
        return App.getPreferences().getString(Consts.PREF_USER, "");
    }

    /* get PUSH CHANNEL ID */
    public static String getPushChannelId() {
        return App.getPreferences().getString(Consts.PREF_CHANNEL_ID, "");
    }

    /* set PUSH CHANNEL ID */
    public static void setPushChannelId(String channelId) {
        SharedPreferences.Editor editor = App.getPreferences().edit();
        editor.putString(Consts.PREF_CHANNEL_ID, channelId);
        editor.commit();
    }
}
