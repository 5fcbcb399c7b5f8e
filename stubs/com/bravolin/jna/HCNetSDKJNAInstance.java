/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): the JNA binding's
 * instance, in plain Java (no native library is loaded). It reads and writes the structures in
 * the native memory it is handed and shares standin.HikNetSdk with the JNI binding, so its user
 * ids work there too.
 */
package com.bravolin.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import standin.Cameras;
import standin.HikNetSdk;

public class HCNetSDKJNAInstance {

    private static HCNetSDKByJNA instance;

    public static synchronized HCNetSDKByJNA getInstance() {
        if (instance == null) {
            instance = new Binding();
        }
        return instance;
    }

    private static final class Binding implements HCNetSDKByJNA {

        @Override
        public int NET_DVR_Login_V40(Pointer pLoginInfo, Pointer lpDeviceInfo) {
            if (pLoginInfo == null || lpDeviceInfo == null) {
                HikNetSdk.fail(HikNetSdk.PARAMETER_ERROR);
                return -1;
            }
            NET_DVR_USER_LOGIN_INFO login = Structure.newInstance(NET_DVR_USER_LOGIN_INFO.class, pLoginInfo);
            login.read();
            int userId = HikNetSdk.login(text(login.sDeviceAddress), login.wPort & 0xffff,
                    text(login.sUserName), text(login.sPassword));
            if (userId >= 0) {
                Cameras.Camera camera = HikNetSdk.camera(userId);
                NET_DVR_DEVICEINFO_V40 info = Structure.newInstance(NET_DVR_DEVICEINFO_V40.class, lpDeviceInfo);
                byte[] serial = camera.get("serial").getBytes();
                System.arraycopy(serial, 0, info.sSerialNumber, 0, Math.min(serial.length, info.sSerialNumber.length));
                info.write();
            }
            return userId;
        }

        @Override
        public boolean NET_DVR_Logout(int lUserID) {
            return HikNetSdk.logout(lUserID);
        }

        @Override
        public int NET_DVR_GetLastError() {
            return HikNetSdk.getLastError();
        }

        private static String text(byte[] b) {
            int n = 0;
            while (n < b.length && b[n] != 0) {
                n++;
            }
            return new String(b, 0, n);
        }
    }
}
