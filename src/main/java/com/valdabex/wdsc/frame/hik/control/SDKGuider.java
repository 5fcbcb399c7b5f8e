package com.valdabex.wdsc.frame.hik.control;

import com.hikvision.netsdk.HCNetSDK;

/**
 * The app's entry to the Hikvision SDK: sets the SDK up and holds the guiders for live view and
 * device management. The last one made is g_sdkGuider.
 */
public class SDKGuider {

    public static SDKGuider g_sdkGuider;

    public PreviewGuider m_comPreviewGuider;
    public DevManageGuider m_comDMGuider;

    public SDKGuider() {
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            System.out.println("NET_DVR_Init failed! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        m_comPreviewGuider = new PreviewGuider();
        m_comDMGuider = new DevManageGuider();
        g_sdkGuider = this;
    }

    public int GetLastError_jni() {
        return HCNetSDK.getInstance().NET_DVR_GetLastError();
    }
}
