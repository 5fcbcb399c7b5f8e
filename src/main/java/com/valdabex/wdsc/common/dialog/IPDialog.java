/*
 * Builds a centred dialog with one text field for a web address and opens that address with an
 * ACTION_VIEW intent when Connect is tapped. The constructor inflates the layout, wires both
 * buttons and sizes the dialog in one pass, so show() only has to display it. Cancel dismisses the
 * dialog. Connect does not dismiss it, so it is still there when the user comes back.
 */
package com.valdabex.wdsc.common.dialog;

import android.content.Intent;
import android.net.Uri;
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

public class IPDialog {

    private MyUniversalDialog myUniversalDialog;
    private  MActivity mContext;
    public IPDialog(MActivity mContext){
        this.mContext = mContext;
        initWithDialog();
    }

    public void initWithDialog() {
        myUniversalDialog = new MyUniversalDialog(mContext);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ip_address, null);
        TextView tvAddress = (TextView) mView.findViewById(R.id.tvAddress);
        tvAddress.setText(R.string.str_input_address);
        EditText edName = (EditText) mView.findViewById(R.id.edName);
        TextView tvCancle = (TextView) mView.findViewById(R.id.tvCancle);
        TextView tvConnect = (TextView) mView.findViewById(R.id.tvConnect);
        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored: no intent is sent and the dialog stays open.
                if (TextUtils.isEmpty(edName.getText().toString())) {
                    return;
                }
                Intent intent = new Intent();//创建Intent对象
                intent.setAction("android.intent.action.VIEW");//设置Intent对象的action为Intent.ACTION_VIEW
                String address = edName.getText().toString();
                Uri content_url = null;
                if(address.toLowerCase().startsWith("http://")||address.toLowerCase().startsWith("https://")){
                    content_url = Uri.parse(edName.getText().toString());
                }else
                    content_url = Uri.parse("http://"+edName.getText().toString());
                intent.setData(content_url);//设置Intent对象
                // Starting the viewer leaves the dialog showing; only Cancel closes it.
                mContext.startActivity(intent);
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myUniversalDialog.dismiss();
            }
        });
        myUniversalDialog.setLayoutGravity(mView, MyUniversalDialog.DialogGravity.CENTER);
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height is a fixed 180 dp converted by DensityUtil. The width is the full screen
        // width in pixels minus 94 dp, which leaves a margin that scales with the display.
        myUniversalDialog.setLayoutHeightWidth(DensityUtil.dip2px(mContext, 180), dm.widthPixels-DensityUtil.dip2px(mContext, 94));
    }

    public void show() {
        if (myUniversalDialog != null) {
            myUniversalDialog.show();
        }
    }
}
