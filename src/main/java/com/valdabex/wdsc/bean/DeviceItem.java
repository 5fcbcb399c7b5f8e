/*
 * Serializable record of one device connection. It holds a user ID and a login flag that both
 * start at -1, network info, a fresh DeviceState, device info structs from the two SDK bindings, a
 * UUID string and a device name.
 */
package com.valdabex.wdsc.bean;

import com.bravolin.jna.HCNetSDKByJNA;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

import java.io.Serializable;
import java.util.UUID;

public class DeviceItem  implements Serializable {

    public int m_lUserID = -1;
    public byte m_byLoginFlag = -1;
    public DevNetInfo m_struNetInfo;
    public DeviceState m_struDevState = new DeviceState();
    public NET_DVR_DEVICEINFO_V30 m_struDeviceInfoV30_jni;
    public HCNetSDKByJNA.NET_DVR_DEVICEINFO_V40 m_struDeviceInfoV40_jna;
    public String m_szUUID;
    public String m_szDevName;

    /**
     * Each item built this way gets a new random UUID; the other constructor keeps the string it
     * is given.
     */
    public DeviceItem() {
        m_szUUID = UUID.randomUUID().toString();
    }
    public DeviceItem(String szUUID){
        m_szUUID = szUUID;
    }
}
