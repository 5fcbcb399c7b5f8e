/*
 * Builds a centred dialog that collects an account name, a password and a third contact value for
 * a host. Its layout and checks depend on mType. The constructor stores the listener, host and
 * type, then builds and sizes the dialog. Connect validates the fields, hands all three strings to
 * the listener and then dismisses. Cancel just dismisses.
 */
package com.valdabex.wdsc.common.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.common.uitls.DensityUtil;
import com.valdabex.wdsc.common.uitls.MyUniversalDialog;

public class IpcRegisterDialog {

    private MyUniversalDialog myUniversalDialog;
    private MActivity mContext;
    private String hostName;
    private IpcRegisterDialog.OnClickAccountListener mOnClickAccount;
    private int hand_flag = 0;
    private int hand_flag1 = 0;
    /**
     * Only 0, 1 and 3 get their own handling. Any other value gets just the shorter height and
     * still requires the third field.
     */
    private int mType;

    public IpcRegisterDialog(MActivity mActivity, String hostName, int mType, OnClickAccountListener onClickAccountListener) {
        mOnClickAccount = onClickAccountListener;
        this.mContext = mActivity;
        this.hostName = hostName;
        this.mType = mType;
        initWithDialog();
    }

    public void initWithDialog() {
        myUniversalDialog = new MyUniversalDialog(mContext);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ipc_register, null);
        TextView tvAddress = (TextView) mView.findViewById(R.id.tvAddress);
        EditText edName = (EditText) mView.findViewById(R.id.edName);
        EditText edPwd = (EditText) mView.findViewById(R.id.edPwd);
        EditText edmobileOrEmail = (EditText) mView.findViewById(R.id.edmobileOrEmail);
        TextView tvCancle = (TextView) mView.findViewById(R.id.tvCancle);
        LinearLayout llParent = (LinearLayout) mView.findViewById(R.id.llParent);
        TextView tvConnect = (TextView) mView.findViewById(R.id.tvConnect);
        // Default height in dp, used for types 0 and 1. Every other type ends up at 220.
        int height = 240;
        tvConnect.setText(R.string.str_init);
        // Type 0 sets the third field's hint to mobile and type 1 sets it to email. Neither
        // changes the height.
        if (mType == 0) {
            edmobileOrEmail.setHint(R.string.str_mobile);
        } else if (mType == 1) {
            edmobileOrEmail.setHint(R.string.str_email);
        } else {
            // Type 3 hides llParent and fixes the name at "admin" in a disabled field. Only the
            // password can be edited, and the third field is not checked on Connect.
            if (mType == 3) {
                llParent.setVisibility(View.GONE);
                edName.setText("admin");
                edName.setEnabled(false);
            }
            height = 220;
        }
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
                String mobileOrEmail = edmobileOrEmail.getText().toString();
                // For type 3 the name is always "admin", so in practice only the password can
                // block the submit. Every other type needs all three fields. For example, with
                // type 2 an empty third field ignores the tap.
                if (mType == 3) {
                    if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountPwd))
                        return;
                } else {
                    if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountPwd) || TextUtils.isEmpty(mobileOrEmail))
                        return;
                }
                // The dialog is dismissed only after the callback runs. With no listener a valid
                // submit does nothing, and the dialog stays open.
                if (mOnClickAccount != null){
                    mOnClickAccount.success(accountName, accountPwd, mobileOrEmail);
                    myUniversalDialog.dismiss();
                }
            }
        });
        if (!TextUtils.isEmpty(hostName))
            tvAddress.setText(mContext.getResources().getString(R.string.str_connect_from) + hostName);
        myUniversalDialog.setLayoutGravity(mView, MyUniversalDialog.DialogGravity.CENTER);
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height is 240 or 220 dp as chosen above. The width is the screen width minus 94 dp.
        myUniversalDialog.setLayoutHeightWidth(DensityUtil.dip2px(mContext, height), dm.widthPixels - DensityUtil.dip2px(mContext, 94));

    }

    public MyUniversalDialog getDialog() {
        return myUniversalDialog;
    }

    public void show() {
        if (myUniversalDialog != null) {
            myUniversalDialog.show();
        }
    }

    public interface OnClickAccountListener {
        void success(String account, String password, String mobileOrEmail);
    }
}
