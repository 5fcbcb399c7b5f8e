/*
 * Thin wrapper over android.util.Log: each level has a one-argument form that logs under the app's
 * tag and a two-argument form that takes the caller's tag.
 */
package com.valdabex.wdsc.base;

import android.util.Log;

/**
 * The app's log: each level with a tag, or with the app's own tag.
 */
public class MLog {
    private static final String TAG = "wdsc";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
