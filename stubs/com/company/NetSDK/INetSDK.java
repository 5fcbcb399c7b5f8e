/*
 * Stand-in for the vendor's native Dahua NetSDK (not the vendor's code): the calls the app makes,
 * played by the stand-in cameras of kind "dahua" (standin.Cameras, stubs/cameras.properties).
 * No network traffic: a search reports each camera on a worker thread, a login opens a session
 * on the camera, network changes are staged until RebootDev.
 */
package com.company.NetSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import standin.Cameras;

public class INetSDK {

    public static final int NET_NOERROR = 0;
    public static final int NET_NO_INIT = 0x80000000 | 3;
    public static final int NET_INVALID_HANDLE = 0x80000000 | 4;
    public static final int NET_ILLEGAL_PARAM = 0x80000000 | 7;
    public static final int NET_NO_DEVICE = 0x80000000 | 8;
    public static final int NET_DEVICE_ALREADY_INIT = 0x80000000 | 9;
    public static final int NET_LOGIN_ERROR_PASSWORD = 0x80000000 | 100;
    public static final int NET_LOGIN_ERROR_USER = 0x80000000 | 101;
    public static final int NET_LOGIN_ERROR_CONNECT = 0x80000000 | 107;

    /** GetDevConfig/SetDevConfig types. */
    public static final int SDK_DEV_NETCFG = 2;
    public static final int SDK_DEV_CHANNELCFG = 3;
    public static final int SDK_DEV_TITLEOSDCFG = 4;

    public static final int SDK_MAX_ETHERNET_NUM = 1;

    private static final String KIND = "dahua";

    private static boolean sInit;
    private static volatile int sLastError = NET_NOERROR;
    private static final AtomicLong sNextHandle = new AtomicLong(1000);
    private static final Map<Long, AtomicBoolean> sSearches = new HashMap<>();
    private static final Map<Long, Cameras.Camera> sLogins = new HashMap<>();
    private static final Map<Long, Long> sRealPlays = new HashMap<>();

    public static synchronized boolean Init() {
        sInit = true;
        return true;
    }

    public static int GetLastError() {
        return sLastError;
    }

    public static synchronized long StartSearchDevices(final CB_fSearchDevicesCB cbSearchDevices) {
        if (!ready()) {
            return fail(NET_NO_INIT);
        }
        final long handle = sNextHandle.incrementAndGet();
        final AtomicBoolean running = new AtomicBoolean(true);
        sSearches.put(handle, running);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Cameras.Camera camera : Cameras.of(KIND)) {
                    if (!running.get()) {
                        return;
                    }
                    cbSearchDevices.invoke(searchReply(camera));
                }
            }
        }, "NetSDK-search").start();
        sLastError = NET_NOERROR;
        return handle;
    }

    public static synchronized boolean StopSearchDevices(long lSearchHandle) {
        AtomicBoolean running = sSearches.remove(lSearchHandle);
        if (running == null) {
            return error(NET_INVALID_HANDLE);
        }
        running.set(false);
        return true;
    }

    /** Initialises the device with this MAC address (reached by multicast). */
    public static boolean InitDevAccount(NET_IN_INIT_DEVICE_ACCOUNT pInitAccountIn, int nWaitTime) {
        return initAccount(pInitAccountIn, null);
    }

    /** Initialises the device with this MAC address at this IP address. */
    public static boolean InitDevAccountByIP(NET_IN_INIT_DEVICE_ACCOUNT pInitAccountIn, String szDeviceIP, int nWaitTime) {
        return initAccount(pInitAccountIn, szDeviceIP);
    }

    /** Returns the login handle, or 0 with the reason in GetLastError(). */
    public static synchronized long LoginEx2(String pchDVRIP, int wDVRPort, String pchUserName, String pchPassword,
                                             NET_DEVICEINFO_Ex lpDeviceInfo) {
        if (!ready()) {
            return fail(NET_NO_INIT);
        }
        Cameras.Camera camera = byIp(pchDVRIP);
        if (camera == null || camera.getInt("port") != wDVRPort) {
            return fail(NET_LOGIN_ERROR_CONNECT);
        }
        if (!camera.get("user").equals(pchUserName)) {
            return fail(NET_LOGIN_ERROR_USER);
        }
        if (!camera.getBool("initialised") || !camera.get("password").equals(pchPassword)) {
            return fail(NET_LOGIN_ERROR_PASSWORD);
        }
        if (lpDeviceInfo != null) {
            put(lpDeviceInfo.sSerialNumber, camera.get("serial"));
        }
        long handle = sNextHandle.incrementAndGet();
        sLogins.put(handle, camera);
        sLastError = NET_NOERROR;
        return handle;
    }

    public static synchronized boolean Logout(long lLoginID) {
        if (sLogins.remove(lLoginID) == null) {
            return error(NET_INVALID_HANDLE);
        }
        sRealPlays.values().removeIf(login -> login == lLoginID);
        return true;
    }

    /**
     * Reads a configuration of the logged-in device into lpOutBuffer[0] (an SDKDEV_NET_CFG,
     * SDKDEV_CHANNEL_CFG or SDKDEV_TITLE_OSD_CFG as dwCommand says).
     */
    public static synchronized boolean GetDevConfig(long lLoginID, int dwCommand, int lChannel, Object[] lpOutBuffer,
                                                    Integer lpBytesReturned, int waittime) {
        // The waittime argument is ignored: this stub answers at once, whereas the real NetSDK
        // treats it as a timeout for the device's reply.
        Cameras.Camera camera = sLogins.get(lLoginID);
        if (camera == null) {
            return error(NET_INVALID_HANDLE);
        }
        if (lpOutBuffer == null || lpOutBuffer.length == 0 || lChannel != 0) {
            return error(NET_ILLEGAL_PARAM);
        }
        if (dwCommand == SDK_DEV_NETCFG && lpOutBuffer[0] instanceof SDKDEV_NET_CFG) {
            // the saved configuration: what the device runs after its next reboot
            SDK_ETHERNET eth = ((SDKDEV_NET_CFG) lpOutBuffer[0]).stEtherNet[0];
            put(eth.sDevIPAddr, camera.pending("ip"));
            put(eth.sDevIPMask, camera.pending("mask"));
            put(eth.sGatewayIP, camera.pending("gateway"));
            eth.bValid = 1 | (Boolean.parseBoolean(camera.pending("dhcp")) ? 2 : 0) | 4;
            eth.bDefaultEth = 1;
        } else if (dwCommand == SDK_DEV_CHANNELCFG && lpOutBuffer[0] instanceof SDKDEV_CHANNEL_CFG) {
            put(((SDKDEV_CHANNEL_CFG) lpOutBuffer[0]).szChannelName, camera.get("channelName"));
        } else if (dwCommand == SDK_DEV_TITLEOSDCFG && lpOutBuffer[0] instanceof SDKDEV_TITLE_OSD_CFG) {
            ((SDKDEV_TITLE_OSD_CFG) lpOutBuffer[0]).bShow = camera.getBool("titleShow");
        } else {
            return error(NET_ILLEGAL_PARAM);
        }
        sLastError = NET_NOERROR;
        return true;
    }

    /** Writes a configuration; network changes take effect at the next RebootDev. */
    public static synchronized boolean SetDevConfig(long lLoginID, int dwCommand, int lChannel, Object[] lpInBuffer,
                                                    int waittime) {
        Cameras.Camera camera = sLogins.get(lLoginID);
        if (camera == null) {
            return error(NET_INVALID_HANDLE);
        }
        if (lpInBuffer == null || lpInBuffer.length == 0 || lChannel != 0) {
            return error(NET_ILLEGAL_PARAM);
        }
        if (dwCommand == SDK_DEV_NETCFG && lpInBuffer[0] instanceof SDKDEV_NET_CFG) {
            for (SDK_ETHERNET eth : ((SDKDEV_NET_CFG) lpInBuffer[0]).stEtherNet) {
                if (eth.bDefaultEth == 1) {
                    camera.stage("ip", str(eth.sDevIPAddr));
                    camera.stage("mask", str(eth.sDevIPMask));
                    camera.stage("gateway", str(eth.sGatewayIP));
                    camera.stage("dhcp", ((eth.bValid >> 1) & 1) == 1);
                }
            }
        } else if (dwCommand == SDK_DEV_CHANNELCFG && lpInBuffer[0] instanceof SDKDEV_CHANNEL_CFG) {
            camera.set("channelName", str(((SDKDEV_CHANNEL_CFG) lpInBuffer[0]).szChannelName));
        } else if (dwCommand == SDK_DEV_TITLEOSDCFG && lpInBuffer[0] instanceof SDKDEV_TITLE_OSD_CFG) {
            camera.set("titleShow", ((SDKDEV_TITLE_OSD_CFG) lpInBuffer[0]).bShow);
        } else {
            return error(NET_ILLEGAL_PARAM);
        }
        sLastError = NET_NOERROR;
        return true;
    }

    /** Opens the live stream of a channel; the stand-in camera sends no picture data. */
    public static synchronized long RealPlayEx(long lLoginID, int nChannelID, int rType) {
        // rType is ignored here, unlike the real NetSDK, which uses it to choose the kind of
        // stream to open.
        if (!sLogins.containsKey(lLoginID)) {
            return fail(NET_INVALID_HANDLE);
        }
        if (nChannelID != 0) {
            return fail(NET_ILLEGAL_PARAM);
        }
        long handle = sNextHandle.incrementAndGet();
        sRealPlays.put(handle, lLoginID);
        sLastError = NET_NOERROR;
        return handle;
    }

    public static synchronized boolean StopRealPlayEx(long lRealHandle) {
        if (sRealPlays.remove(lRealHandle) == null) {
            return error(NET_INVALID_HANDLE);
        }
        return true;
    }

    /** Reboots the device: staged changes apply and all of its sessions end. */
    public static synchronized boolean RebootDev(long lLoginID) {
        Cameras.Camera camera = sLogins.get(lLoginID);
        if (camera == null) {
            return error(NET_INVALID_HANDLE);
        }
        camera.reboot();
        for (Iterator<Map.Entry<Long, Cameras.Camera>> it = sLogins.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, Cameras.Camera> login = it.next();
            if (login.getValue() == camera) {
                sRealPlays.values().removeIf(l -> l.equals(login.getKey()));
                it.remove();
            }
        }
        sLastError = NET_NOERROR;
        return true;
    }

    private static synchronized boolean initAccount(NET_IN_INIT_DEVICE_ACCOUNT in, String ip) {
        if (!ready()) {
            return error(NET_NO_INIT);
        }
        String mac = in == null ? "" : str(in.szMac);
        Cameras.Camera camera = null;
        for (Cameras.Camera c : Cameras.of(KIND)) {
            if (c.get("mac").equalsIgnoreCase(mac) && (ip == null || c.get("ip").equals(ip))) {
                camera = c;
            }
        }
        if (camera == null) {
            return error(NET_NO_DEVICE);
        }
        if (camera.getBool("initialised")) {
            return error(NET_DEVICE_ALREADY_INIT);
        }
        String user = str(in.szUserName);
        String pwd = str(in.szPwd);
        String contact = ((in.byPwdResetWay >> 1) & 1) == 1 ? str(in.szMail) : str(in.szCellPhone);
        if (user.isEmpty() || pwd.isEmpty()) {
            return error(NET_ILLEGAL_PARAM);
        }
        camera.set("user", user);
        camera.set("password", pwd);
        camera.set("resetContact", contact);
        camera.set("initialised", true);
        sLastError = NET_NOERROR;
        return true;
    }

    private static DEVICE_NET_INFO_EX searchReply(Cameras.Camera camera) {
        DEVICE_NET_INFO_EX info = new DEVICE_NET_INFO_EX();
        put(info.szIP, camera.get("ip"));
        put(info.szSubmask, camera.get("mask"));
        put(info.szGateway, camera.get("gateway"));
        put(info.szMac, camera.get("mac"));
        info.nPort = camera.getInt("port");
        info.bDhcpEn = camera.getBool("dhcp");
        put(info.szSerialNo, camera.get("serial"));
        put(info.szDevSoftVersion, camera.get("firmware"));
        put(info.szDetailType, camera.get("model"));
        put(info.szNewDetailType, camera.get("model"));
        info.byInitStatus = (byte) (camera.getBool("initialised") ? 2 : 1);
        info.byPwdResetWay = (byte) camera.getInt("pwdResetWay");
        return info;
    }

    private static Cameras.Camera byIp(String ip) {
        for (Cameras.Camera c : Cameras.of(KIND)) {
            if (c.get("ip").equals(ip)) {
                return c;
            }
        }
        return null;
    }

    private static boolean ready() {
        return sInit;
    }

    private static long fail(int error) {
        sLastError = error;
        return 0;
    }

    private static boolean error(int error) {
        sLastError = error;
        return false;
    }

    private static void put(byte[] buffer, String value) {
        java.util.Arrays.fill(buffer, (byte) 0);
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, buffer, 0, Math.min(bytes.length, buffer.length - 1));
    }

    private static String str(byte[] buffer) {
        int n = 0;
        while (n < buffer.length && buffer[n] != 0) {
            n++;
        }
        return new String(buffer, 0, n, StandardCharsets.UTF_8).trim();
    }
}
