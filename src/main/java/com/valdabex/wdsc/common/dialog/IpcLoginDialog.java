/*
 * Builds a centred dialog that asks for an account name and password for a host and hands them to
 * a listener. The constructor stores the listener and host, then builds and sizes the dialog at
 * once. Connect only passes the two strings on and leaves the dialog open, so the owner closes it
 * through getDialog() when it is done. Cancel dismisses it.
 */
package com.valdabex.wdsc.common.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.common.uitls.DensityUtil;
import com.valdabex.wdsc.common.uitls.MyUniversalDialog;

public class IpcLoginDialog {

    private MyUniversalDialog myUniversalDialog;
    private  MActivity mContext;
    private  String hostName;
    /**
     * May be null; Connect then checks the fields and does nothing else.
     */
    private IpcLoginDialog.OnClickAccountListener mOnClickAccount;
    private int hand_flag = 0;
    private int hand_flag1 = 0;
    public IpcLoginDialog(MActivity mContext, String hostName, OnClickAccountListener onClickAccountListener){
        mOnClickAccount = onClickAccountListener;
        this.mContext = mContext;
        this.hostName = hostName;
        initWithDialog();
    }

    /**
     * Public and reassigns the field, so a second call replaces the dialog with a new one and the
     * old one is no longer reachable through getDialog().
     */
    public void initWithDialog() {
        myUniversalDialog = new MyUniversalDialog(mContext);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ipc_login, null);
        TextView tvAddress = (TextView) mView.findViewById(R.id.tvAddress);
        EditText edName = (EditText) mView.findViewById(R.id.edName);
        EditText edPwd = (EditText) mView.findViewById(R.id.edPwd);
        TextView tvCancle = (TextView) mView.findViewById(R.id.tvCancle);
        TextView tvConnect = (TextView) mView.findViewById(R.id.tvConnect);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myUniversalDialog.dismiss();
            }
        });
        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountName = edName.getText().toString();
                String accountPwd = edPwd.getText().toString();
                // Both fields must be non-empty, or the tap is ignored with no feedback.
                if (TextUtils.isEmpty(accountName)||TextUtils.isEmpty(accountPwd))
                    return;
                if (mOnClickAccount!=null)
                    mOnClickAccount.success(accountName, accountPwd);
            }
        });
        // With a null or empty host the label keeps whatever text the layout gives it; otherwise
        // it shows the connect-from string followed by the host.
        if (!TextUtils.isEmpty(hostName))
            tvAddress.setText(mContext.getResources().getString(R.string.str_connect_from)+ hostName);
        myUniversalDialog.setLayoutGravity(mView, MyUniversalDialog.DialogGravity.CENTER);
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        myUniversalDialog.setLayoutHeightWidth(DensityUtil.dip2px(mContext, 220), dm.widthPixels-DensityUtil.dip2px(mContext, 94));
    }

    /**
     * Exposes the dialog so callers can dismiss it after a successful callback.
     */
    public MyUniversalDialog getDialog(){
        return myUniversalDialog;
    }

    public void show() {
        if (myUniversalDialog != null) {
            myUniversalDialog.show();
        }
    }
    public interface OnClickAccountListener{
        void success(String account, String password);
    }
}
