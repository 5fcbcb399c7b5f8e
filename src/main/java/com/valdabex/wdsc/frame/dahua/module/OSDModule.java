/*
 * Reads and writes a channel's name and whether its title overlay is shown, through the SDK's
 * config calls on the application's current login handle. getChannelName blocks its caller, while
 * getChannelInfo and setChannelInfo each start a new thread, make two config calls in a row and
 * post the results through a main-looper Handler. The listener is read only when that post runs on
 * the main thread, so replacing it before then changes who hears the result, and a null listener
 * drops it. Names move between byte buffers and strings as UTF-8.
 */
package com.valdabex.wdsc.frame.dahua.module;

import android.content.Context;
import android.os.Handler;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_CHANNEL_CFG;
import com.company.NetSDK.SDKDEV_TITLE_OSD_CFG;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.frame.dahua.common.ToolKits;

import java.nio.charset.StandardCharsets;

/**
 * A channel's name and its on-picture title on the logged-in device. getChannelInfo and
 * setChannelInfo work on their own thread and report to the listener set at the time the
 * result arrives, on the main thread.
 */
public class OSDModule {
    /**
     * Milliseconds per SDK config call, so one two-call request can wait up to about 6 seconds.
     */
    private static final int WAIT_TIME = 3000;
    private final Handler mHandler;
    /**
     * A single slot per listener kind: each add call replaces the previous listener.
     */
    private GetChannelInfoListener mGetChannelInfoListener;
    private SetChannelInfoListener mSetChannelInfoListener;

    public OSDModule(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    /** The channel's name, or "" when it cannot be read. Blocks: call it off the main thread. */
    public String getChannelName(int channel) {
        SDKDEV_CHANNEL_CFG cfg = new SDKDEV_CHANNEL_CFG();
        // The SDK fills cfg through the one-element array.
        if (!INetSDK.GetDevConfig(loginHandle(), INetSDK.SDK_DEV_CHANNELCFG, channel, new SDKDEV_CHANNEL_CFG[]{cfg}, 0, WAIT_TIME)) {
            ToolKits.writeErrorLog("GetDevConfig channel name Failed!" + INetSDK.GetLastError());
            return "";
        }
        return text(cfg.szChannelName);
    }

    /**
     * Reads the channel's name and whether its title is shown; the listener gets whether each
     * read worked, the title state and the name.
     */
    public void getChannelInfo(final int channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDKDEV_CHANNEL_CFG nameCfg = new SDKDEV_CHANNEL_CFG();
                SDKDEV_TITLE_OSD_CFG titleCfg = new SDKDEV_TITLE_OSD_CFG();
                final boolean nameRead = INetSDK.GetDevConfig(loginHandle(), INetSDK.SDK_DEV_CHANNELCFG, channel,
                        new SDKDEV_CHANNEL_CFG[]{nameCfg}, 0, WAIT_TIME);
                final boolean titleRead = INetSDK.GetDevConfig(loginHandle(), INetSDK.SDK_DEV_TITLEOSDCFG, channel,
                        new SDKDEV_TITLE_OSD_CFG[]{titleCfg}, 0, WAIT_TIME);
                // Both values are taken even when their read failed, so a listener must check
                // nameRead and titleRead before trusting them.
                final boolean titleShown = titleCfg.bShow;
                final String name = text(nameCfg.szChannelName);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGetChannelInfoListener != null) {
                            mGetChannelInfoListener.onChannelInfoListener(nameRead, titleRead, titleShown, name);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the channel's name and whether its title is shown; the listener gets whether each
     * write worked.
     */
    public void setChannelInfo(final int channel, final boolean showTitle, final String channelName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDKDEV_CHANNEL_CFG nameCfg = new SDKDEV_CHANNEL_CFG();
                // The name is encoded as UTF-8 and cut to one byte less than the buffer, leaving
                // the last byte untouched; the cut is byte-wise.
                byte[] bytes = channelName.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(bytes, 0, nameCfg.szChannelName, 0, Math.min(bytes.length, nameCfg.szChannelName.length - 1));
                SDKDEV_TITLE_OSD_CFG titleCfg = new SDKDEV_TITLE_OSD_CFG();
                // Only bShow comes from the caller; the rest of the title config is whatever a new
                // object holds.
                titleCfg.bShow = showTitle;
                final boolean nameSet = INetSDK.SetDevConfig(loginHandle(), INetSDK.SDK_DEV_CHANNELCFG, channel,
                        new SDKDEV_CHANNEL_CFG[]{nameCfg}, WAIT_TIME);
                final boolean titleSet = INetSDK.SetDevConfig(loginHandle(), INetSDK.SDK_DEV_TITLEOSDCFG, channel,
                        new SDKDEV_TITLE_OSD_CFG[]{titleCfg}, WAIT_TIME);
                // One log line covers either failure, and GetLastError reflects the later call.
                if (!nameSet || !titleSet) {
                    ToolKits.writeErrorLog("SetDevConfig channel Failed!" + INetSDK.GetLastError());
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSetChannelInfoListener != null) {
                            mSetChannelInfoListener.onChannelInfoListener(nameSet, titleSet);
                        }
                    }
                });
            }
        }).start();
    }

    public void addGetChannelInfoListener(GetChannelInfoListener listener) {
        mGetChannelInfoListener = listener;
    }

    public void addSetChannelInfoListener(SetChannelInfoListener listener) {
        mSetChannelInfoListener = listener;
    }

    /**
     * Read at each call, so a login that changed in the application is picked up.
     */
    private static long loginHandle() {
        return MApplcation.getInstance().getLoginHandle();
    }

    /**
     * Stops at the first zero byte or at the buffer's end, so a full buffer without a terminator
     * still converts; the bytes of "Cam1" followed by zeros give "Cam1".
     */
    private static String text(byte[] buffer) {
        int n = 0;
        while (n < buffer.length && buffer[n] != 0) {
            n++;
        }
        return new String(buffer, 0, n, StandardCharsets.UTF_8).trim();
    }

    public interface GetChannelInfoListener {
        void onChannelInfoListener(boolean nameRead, boolean titleRead, boolean titleShown, String channelName);
    }

    public interface SetChannelInfoListener {
        void onChannelInfoListener(boolean nameSet, boolean titleSet);
    }
}
