/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): the calls of its
 * JNA binding and their structures, which travel to the SDK as native memory (Pointer).
 * HCNetSDKJNAInstance gives the implementation.
 */
package com.bravolin.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

public interface HCNetSDKByJNA {

    /** Address, port, user and password of a login (strings NUL-padded). */
    @Structure.FieldOrder({"sDeviceAddress", "wPort", "sUserName", "sPassword"})
    class NET_DVR_USER_LOGIN_INFO extends Structure {
        public byte[] sDeviceAddress = new byte[129];
        public short wPort;
        public byte[] sUserName = new byte[64];
        public byte[] sPassword = new byte[64];
    }

    /** What a login reports of the device. */
    @Structure.FieldOrder({"sSerialNumber"})
    class NET_DVR_DEVICEINFO_V40 extends Structure {
        public byte[] sSerialNumber = new byte[48];
    }

    /** pLoginInfo: a NET_DVR_USER_LOGIN_INFO, lpDeviceInfo: a NET_DVR_DEVICEINFO_V40 to fill. */
    int NET_DVR_Login_V40(Pointer pLoginInfo, Pointer lpDeviceInfo);

    boolean NET_DVR_Logout(int lUserID);

    int NET_DVR_GetLastError();
}
