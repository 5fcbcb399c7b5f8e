/*
 * Ends a device session by user ID through either of the SDK's two bindings. When logout fails, it
 * prints the SDK's last error to standard output and returns false; otherwise it returns true.
 */
package com.valdabex.wdsc.frame.hik.control;

import com.bravolin.jna.HCNetSDKJNAInstance;
import com.hikvision.netsdk.HCNetSDK;

/**
 * Device sessions: logout through each of the SDK's two bindings (JNI and JNA).
 */
public class DevManageGuider {

    public boolean logout_jni(int iUserID) {
        if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(iUserID)) {
            System.out.println("NET_DVR_Logout_V30 failed! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
        return true;
    }

    public boolean logout_jna(int iUserID) {
        if (!HCNetSDKJNAInstance.getInstance().NET_DVR_Logout(iUserID)) {
            System.out.println("NET_DVR_Logout failed! err: " + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError());
            return false;
        }
        return true;
    }
}
