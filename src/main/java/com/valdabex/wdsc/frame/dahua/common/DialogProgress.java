package com.valdabex.wdsc.frame.dahua.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog shown while logging in to or saving on a device.
 */
public class DialogProgress extends ProgressDialog {

    public DialogProgress(Context context) {
        super(context);
    }

    /**
     * ProgressDialog.STYLE_SPINNER (0) or STYLE_HORIZONTAL (1); set it before the first show.
     */
    public void setSpinnerType(int type) {
        setProgressStyle(type);
    }
}
