/*
 * Writes debug and error lines under one shared tag through MLog, and shows short toasts for the
 * device modules.
 */
package com.valdabex.wdsc.frame.dahua.common;

import android.content.Context;
import android.widget.Toast;

import com.valdabex.wdsc.base.MLog;

/**
 * Logging and short messages for the Dahua modules.
 */
public class ToolKits {
    /**
     * Every line from these helpers carries this tag.
     */
    private static final String TAG = "NetSDK";

    public static void writeLog(String log) {
        MLog.d(TAG, log);
    }

    public static void writeErrorLog(String log) {
        MLog.e(TAG, log);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
