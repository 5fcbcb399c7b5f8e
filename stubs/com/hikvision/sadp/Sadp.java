/*
 * Stand-in for the vendor's native SADP SDK (not a product part): the search reports each
 * stand-in Hikvision camera (standin.Cameras, kind "hik") as it is now, on a thread of its own,
 * like the native library's callback thread. SADP_Stop ends a running search.
 */
package com.hikvision.sadp;

import java.util.List;

import standin.Cameras;

public class Sadp {

    private static Sadp instance;

    /** Bumped by every start and stop; a search thread reports only while it is current. */
    private volatile int search;

    private Sadp() {
    }

    public static synchronized Sadp getInstance() {
        if (instance == null) {
            instance = new Sadp();
        }
        return instance;
    }

    public synchronized boolean SADP_Start_V30(final DeviceFindCallBack callBack) {
        if (callBack == null) {
            return false;
        }
        final int mine = ++search;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Cameras.Camera> cameras = Cameras.of("hik");
                for (Cameras.Camera camera : cameras) {
                    if (search != mine) {
                        return;
                    }
                    callBack.fDeviceFindCallBack(report(camera));
                }
            }
        }, "sadp-search");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public synchronized boolean SADP_Stop() {
        search++;
        return true;
    }

    private static SADP_DEVICE_INFO report(Cameras.Camera camera) {
        SADP_DEVICE_INFO info = new SADP_DEVICE_INFO();
        info.iResult = 1;
        put(info.szIPv4Address, camera.get("ip"));
        put(info.szIPv4SubnetMask, camera.get("mask"));
        put(info.szIPv4Gateway, camera.get("gateway"));
        put(info.szMAC, camera.get("mac"));
        put(info.szSerialNO, camera.get("serial"));
        put(info.szDeviceSoftwareVersion, camera.get("firmware"));
        put(info.szDSPVersion, camera.get("dsp"));
        put(info.szDevDesc, camera.get("model"));
        info.dwPort = camera.getInt("port");
        info.byDhcpEnabled = (byte) (camera.getBool("dhcp") ? 1 : 0);
        info.byActivated = (byte) (camera.getBool("activated") ? 0 : 1);
        return info;
    }

    private static void put(byte[] field, String value) {
        byte[] b = value.getBytes();
        System.arraycopy(b, 0, field, 0, Math.min(b.length, field.length));
    }
}
