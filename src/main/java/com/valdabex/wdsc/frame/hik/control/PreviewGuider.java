package com.valdabex.wdsc.frame.hik.control;

import android.view.SurfaceHolder;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;

/**
 * Live view through the SDK's JNI binding. Handles are the SDK's; -1 means failure.
 */
public class PreviewGuider {

    /** Returns the live view's handle, or -1. */
    public int RealPlay_V40_jni(int iUserID, NET_DVR_PREVIEWINFO struPreviewInfo, RealPlayCallBack callBack) {
        int handle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(iUserID, struPreviewInfo, callBack);
        if (handle < 0) {
            System.out.println("NET_DVR_RealPlay_V40 failed! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        }
        return handle;
    }

    /** Moves a running live view to another surface (null: none); 0 on success, -1 on failure. */
    public int RealPlaySurfaceChanged_jni(int iPlayHandle, int nRegionNum, SurfaceHolder holder) {
        return HCNetSDK.getInstance().NET_DVR_RealPlaySurfaceChanged(iPlayHandle, nRegionNum, holder) ? 0 : -1;
    }

    public boolean RealPlay_Stop_jni(int iPlayHandle) {
        return HCNetSDK.getInstance().NET_DVR_StopRealPlay(iPlayHandle);
    }

    /** Saves the live view's current picture as a JPEG file at path. */
    public boolean RealPlay_Snap(int iPlayHandle, String path) {
        return HCNetSDK.getInstance().NET_DVR_CapturePicture(iPlayHandle, path);
    }
}
