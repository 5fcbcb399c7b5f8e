/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): what a live view
 * is asked for: channel, stream, blocking start and the surface to draw on (the stand-in draws
 * nothing).
 */
package com.hikvision.netsdk;

import android.view.SurfaceHolder;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    public int dwStreamType;
    public int bBlocked;
    public SurfaceHolder hHwnd;
}
