/*
 * Stand-in for the vendor's native Dahua NetSDK (not the vendor's code): the callback that
 * receives each device a search finds, on the search's worker thread.
 */
package com.company.NetSDK;

public interface CB_fSearchDevicesCB {
    void invoke(DEVICE_NET_INFO_EX deviceInfo);
}
