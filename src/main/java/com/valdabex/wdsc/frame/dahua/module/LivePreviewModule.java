package com.valdabex.wdsc.frame.dahua.module;

import android.content.Context;
import android.view.SurfaceView;

import com.company.NetSDK.INetSDK;
import com.company.PlaySDK.IPlaySDK;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.common.uitls.FileUtils;
import com.valdabex.wdsc.frame.dahua.common.ToolKits;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Live view of one channel of the logged-in device: the NetSDK's real-play handle feeds a
 * play-library port that draws on a SurfaceView.
 */
public class LivePreviewModule {
    private final Context mContext;
    private boolean mOpenSound = true;
    private long mRealHandle;
    private int mPlayPort;

    public LivePreviewModule(Context context) {
        mContext = context;
    }

    public void setOpenSound(boolean openSound) {
        mOpenSound = openSound;
    }

    /** Points the playing port at the surface once it exists. */
    public void initSurfaceView(SurfaceView surfaceView) {
        if (mPlayPort != 0) {
            IPlaySDK.PLAYSetDisplay(mPlayPort, surfaceView);
        }
    }

    public void uinitSurfaceView() {
        if (mPlayPort != 0) {
            IPlaySDK.PLAYSetDisplay(mPlayPort, null);
        }
    }

    public boolean startPlay(int channel, int streamType, SurfaceView surfaceView) {
        stopRealPlay();
        mRealHandle = INetSDK.RealPlayEx(MApplcation.getInstance().getLoginHandle(), channel, streamType);
        if (mRealHandle == 0) {
            ToolKits.writeErrorLog("RealPlayEx Failed!" + INetSDK.GetLastError());
            ToolKits.showMessage(mContext, mContext.getString(R.string.live_preview_not_open));
            return false;
        }
        mPlayPort = IPlaySDK.PLAYGetFreePort();
        IPlaySDK.PLAYSetDisplay(mPlayPort, surfaceView);
        IPlaySDK.PLAYPlay(mPlayPort);
        if (mOpenSound) {
            IPlaySDK.PLAYPlaySound(mPlayPort);
        }
        return true;
    }

    public void stopRealPlay() {
        if (mRealHandle != 0) {
            INetSDK.StopRealPlayEx(mRealHandle);
            mRealHandle = 0;
        }
        if (mPlayPort != 0) {
            IPlaySDK.PLAYStop(mPlayPort);
            IPlaySDK.PLAYReleasePort(mPlayPort);
            mPlayPort = 0;
        }
    }

    /** The real-play handle; 0 while no live view is open. */
    public long getHandle() {
        return mRealHandle;
    }

    public int getPlayPort() {
        return mPlayPort;
    }

    /** A new file path with this suffix in the app's snapshot folder, named by the time. */
    public static String createInnerAppFile(String suffix) {
        File dir = FileUtils.getFileDir("/utp/snapshot/");
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return new File(dir, name + "." + suffix).getAbsolutePath();
    }
}
