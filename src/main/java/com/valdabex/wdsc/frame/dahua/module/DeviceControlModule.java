package com.valdabex.wdsc.frame.dahua.module;

import android.content.Context;

import com.company.NetSDK.INetSDK;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.frame.dahua.common.ToolKits;

/**
 * Control of the logged-in device.
 */
public class DeviceControlModule {
    private final Context mContext;

    public DeviceControlModule(Context context) {
        mContext = context;
    }

    /** Reboots the device; saved network changes apply and the login ends. */
    public boolean reboot() {
        boolean bRet = INetSDK.RebootDev(MApplcation.getInstance().getLoginHandle());
        if (!bRet) {
            ToolKits.writeErrorLog("RebootDev Failed!" + INetSDK.GetLastError());
            ToolKits.showMessage(mContext, mContext.getString(R.string.info_failed));
        }
        return bRet;
    }
}
