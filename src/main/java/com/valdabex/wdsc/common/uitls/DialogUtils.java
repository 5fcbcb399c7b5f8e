package com.valdabex.wdsc.common.uitls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * A titled list; the listener gets the index of the tapped item, and the dialog closes.
     */
    public static AlertDialog setAlertDialog(Context context, String title, String[] items,
                                             DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, listener)
                .create();
    }

    /**
     * A titled message with two buttons; only the positive one calls the listener, the negative
     * one just closes the dialog.
     */
    public static AlertDialog setAlertDialog(Context context, String title, String message,
                                             String positive, String negative,
                                             DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, null)
                .create();
    }
}
