/*
 * Logs in to a device through the SDK by address, keeping the returned handle, a freshly filled
 * device-info object and the last error code for later calls; logout ends the session and clears
 * the handle.
 */
package com.valdabex.wdsc.frame.dahua.module;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.valdabex.wdsc.frame.dahua.common.ToolKits;

/**
 * Logs in to a device by address; keeps the login handle, the device's facts and the error
 * code of the last failed login.
 */
public class IPLoginModule {
    private long mLoginHandle;
    private NET_DEVICEINFO_Ex mDeviceInfo = new NET_DEVICEINFO_Ex();
    private int mErrorCode;

    public boolean login(String address, String port, String username, String password) {
        // Each attempt starts from a new info object rather than reusing the previous device's.
        mDeviceInfo = new NET_DEVICEINFO_Ex();
        // A non-numeric port throws NumberFormatException before any SDK call.
        mLoginHandle = INetSDK.LoginEx2(address, Integer.parseInt(port), username, password, mDeviceInfo);
        if (mLoginHandle == 0) {
            mErrorCode = INetSDK.GetLastError();
            ToolKits.writeErrorLog("Failed to Login Device " + address + ": " + mErrorCode);
            return false;
        }
        mErrorCode = 0;
        return true;
    }

    public boolean logout() {
        if (mLoginHandle == 0) {
            return false;
        }
        boolean bRet = INetSDK.Logout(mLoginHandle);
        if (!bRet) {
            ToolKits.writeErrorLog("Logout Failed!" + INetSDK.GetLastError());
        }
        // The handle is cleared even when the SDK logout fails, so a second call returns false.
        mLoginHandle = 0;
        return bRet;
    }

    public long getLoginHandle() {
        return mLoginHandle;
    }

    public void setmLoginHandle(long loginHandle) {
        mLoginHandle = loginHandle;
    }

    public NET_DEVICEINFO_Ex getDeviceInfo() {
        return mDeviceInfo;
    }

    public int errorCode() {
        return mErrorCode;
    }
}
