/*
 * Stand-in for the vendor's native Hikvision network SDK (not a product part): the device facts
 * of a login through the JNI binding (the app logs in through the JNA binding and reads none of
 * them).
 */
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
}
