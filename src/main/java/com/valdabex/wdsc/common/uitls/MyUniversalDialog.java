package com.valdabex.wdsc.common.uitls;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valdabex.wdsc.R;

/**
 * A borderless dialog around a content view, placed and sized by its caller.
 */
public class MyUniversalDialog extends Dialog {

    public enum DialogGravity {
        CENTER(Gravity.CENTER);

        private final int gravity;

        DialogGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    public MyUniversalDialog(Context context) {
        super(context, R.style.myDialogTheme);
    }

    /**
     * Sets the content view and where the dialog sits on the screen.
     */
    public void setLayoutGravity(View view, DialogGravity gravity) {
        setContentView(view);
        getWindow().setGravity(gravity.gravity);
    }

    /**
     * Window size in pixels.
     */
    public void setLayoutHeightWidth(int height, int width) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = height;
        params.width = width;
        window.setAttributes(params);
    }
}
