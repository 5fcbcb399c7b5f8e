package com.valdabex.wdsc.frame.dahua.module;

import com.company.PlaySDK.IPlaySDK;
import com.valdabex.wdsc.frame.dahua.common.ToolKits;

/**
 * Snapshots of a live view.
 */
public class CapturePictureModule {

    /** Saves the frame the play port shows as a JPEG file. */
    public static boolean localCapturePicture(int nPort, String picFileName) {
        boolean bRet = IPlaySDK.PLAYCatchPicEx(nPort, picFileName, IPlaySDK.PicFormat_JPEG);
        if (!bRet) {
            ToolKits.writeErrorLog("PLAYCatchPicEx Failed!");
        }
        return bRet;
    }
}
