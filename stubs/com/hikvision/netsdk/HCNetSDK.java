/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): the JNI binding.
 * Every call goes to standin.HikNetSdk, the state that the JNA binding shares, so a user id from
 * either binding works in both.
 */
package com.hikvision.netsdk;

import android.view.SurfaceHolder;

import standin.Cameras;
import standin.HikNetSdk;

/**
 * Passes each call to HikNetSdk by user id or preview handle, and serves only the network and
 * picture configuration commands, unlike the vendor SDK's many.
 */
public class HCNetSDK {

    public static final int NET_DVR_GET_NETCFG_V30 = 1000;
    public static final int NET_DVR_SET_NETCFG_V30 = 1001;
    public static final int NET_DVR_GET_PICCFG_V30 = 1002;
    public static final int NET_DVR_SET_PICCFG_V30 = 1003;

    private static HCNetSDK instance;

    private HCNetSDK() {
    }

    public static synchronized HCNetSDK getInstance() {
        if (instance == null) {
            instance = new HCNetSDK();
        }
        return instance;
    }

    public boolean NET_DVR_Init() {
        return HikNetSdk.init();
    }

    public int NET_DVR_GetLastError() {
        return HikNetSdk.getLastError();
    }

    public boolean NET_DVR_ActivateDevice(String sDVRIP, int wDVRPort, NET_DVR_ACTIVATECFG lpActivateCfg) {
        return HikNetSdk.activate(sDVRIP, wDVRPort, text(lpActivateCfg.sPassword));
    }

    public boolean NET_DVR_Logout_V30(int lUserID) {
        return HikNetSdk.logout(lUserID);
    }

    public boolean NET_DVR_GetDVRConfig(int lUserID, int dwCommand, int lChannel, NET_DVR_CONFIG lpOutBuffer) {
        Cameras.Camera camera = HikNetSdk.camera(lUserID);
        if (camera == null) {
            return false;
        }
        if (dwCommand == NET_DVR_GET_NETCFG_V30 && lpOutBuffer instanceof NET_DVR_NETCFG_V30) {
            // what is saved on the camera, running after the next reboot
            NET_DVR_NETCFG_V30 cfg = (NET_DVR_NETCFG_V30) lpOutBuffer;
            put(cfg.struEtherNet[0].struDVRIP.sIpV4, camera.pending("ip"));
            put(cfg.struEtherNet[0].struDVRIPMask.sIpV4, camera.pending("mask"));
            put(cfg.struGatewayIpAddr.sIpV4, camera.pending("gateway"));
            cfg.byUseDhcp = (byte) (Boolean.parseBoolean(camera.pending("dhcp")) ? 1 : 0);
            return true;
        }
        if (dwCommand == NET_DVR_GET_PICCFG_V30 && lpOutBuffer instanceof NET_DVR_PICCFG_V30 && lChannel == 1) {
            // Only the channel name is filled and struMotion stays as the caller set it, whereas
            // the vendor SDK fills the whole picture configuration.
            put(((NET_DVR_PICCFG_V30) lpOutBuffer).sChanName, camera.get("channelName"));
            return true;
        }
        return HikNetSdk.fail(HikNetSdk.PARAMETER_ERROR);
    }

    public boolean NET_DVR_SetDVRConfig(int lUserID, int dwCommand, int lChannel, NET_DVR_CONFIG lpInBuffer) {
        Cameras.Camera camera = HikNetSdk.camera(lUserID);
        if (camera == null) {
            return false;
        }
        if (dwCommand == NET_DVR_SET_NETCFG_V30 && lpInBuffer instanceof NET_DVR_NETCFG_V30) {
            NET_DVR_NETCFG_V30 cfg = (NET_DVR_NETCFG_V30) lpInBuffer;
            String ip = text(cfg.struEtherNet[0].struDVRIP.sIpV4);
            String mask = text(cfg.struEtherNet[0].struDVRIPMask.sIpV4);
            String gateway = text(cfg.struGatewayIpAddr.sIpV4);
            if (!isIpV4(ip) || !isIpV4(mask) || !isIpV4(gateway)) {
                return HikNetSdk.fail(HikNetSdk.PARAMETER_ERROR);
            }
            // the camera takes a new network setting at its next reboot
            camera.stage("ip", ip);
            camera.stage("mask", mask);
            camera.stage("gateway", gateway);
            camera.stage("dhcp", cfg.byUseDhcp == 1);
            return true;
        }
        if (dwCommand == NET_DVR_SET_PICCFG_V30 && lpInBuffer instanceof NET_DVR_PICCFG_V30 && lChannel == 1) {
            // Only the name is stored and struMotion is ignored, unlike the vendor SDK, which
            // applies the whole structure.
            camera.set("channelName", text(((NET_DVR_PICCFG_V30) lpInBuffer).sChanName));
            return true;
        }
        return HikNetSdk.fail(HikNetSdk.PARAMETER_ERROR);
    }

    public boolean NET_DVR_RebootDVR(int lUserID) {
        return HikNetSdk.reboot(lUserID);
    }

    /** The live view draws nothing on lpPreviewInfo.hHwnd and sends cbf no data. */
    public int NET_DVR_RealPlay_V40(int lUserID, NET_DVR_PREVIEWINFO lpPreviewInfo, RealPlayCallBack cbf) {
        return HikNetSdk.startPreview(lUserID, lpPreviewInfo.lChannel);
    }

    public boolean NET_DVR_RealPlaySurfaceChanged(int lRealHandle, int nRegionNum, SurfaceHolder hHwnd) {
        // The new surface is ignored and this only reports whether the handle is a live preview,
        // where the vendor SDK moves drawing to that surface.
        return HikNetSdk.isPreview(lRealHandle);
    }

    public boolean NET_DVR_StopRealPlay(int lRealHandle) {
        return HikNetSdk.stopPreview(lRealHandle);
    }

    /** Saves the live view's picture as a JPEG file. */
    public boolean NET_DVR_CapturePicture(int lRealHandle, String sPicFileName) {
        return HikNetSdk.capture(lRealHandle, sPicFileName);
    }

    /** The bytes up to the first NUL. */
    private static String text(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n);
    }

    private static void put(byte[] field, String value) {
        byte[] b = value.getBytes();
        java.util.Arrays.fill(field, (byte) 0);
        System.arraycopy(b, 0, field, 0, Math.min(b.length, field.length));
    }

    private static boolean isIpV4(String s) {
        String[] parts = s.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String p : parts) {
            if (!p.matches("\\d{1,3}") || Integer.parseInt(p) > 255) {
                return false;
            }
        }
        return true;
    }
}
