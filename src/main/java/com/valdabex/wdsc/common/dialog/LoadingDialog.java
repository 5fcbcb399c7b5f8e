/*
 * A title-less dialog that shows the dialog_loding layout, built on the application's current
 * context with myDialogTheme. Back dismisses it while it is showing. onKeyDown returns true for
 * every key, so the dialog consumes all key-down events and none reach the default dialog
 * handling.
 */
package com.valdabex.wdsc.common.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MApplcation;

public class LoadingDialog extends Dialog {

    public LoadingDialog() {
        super(MApplcation.getInstance().currContext, R.style.myDialogTheme);
        initView();
    }

    private void initView() {
        View maiView = LayoutInflater.from(MApplcation.getInstance().currContext).inflate(R.layout.dialog_loding, null);//dialog布局文件
        // Android requires this feature request before setContentView, which is why it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(maiView);
        // Replaces the theme's window background with an empty ColorDrawable, so only the inflated
        // layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable());//去除原来的背景
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && this.isShowing()){
            dismiss();
        }
        // Returning true for every key, Back included, means keys other than Back are swallowed
        // and the default Back handling never runs.
        return true;
    }
}
