/*
 * Stand-in for the vendor's native SADP SDK (not a product part): the callback that the search
 * calls once per camera it finds, on its own thread.
 */
package com.hikvision.sadp;

public interface DeviceFindCallBack {
    void fDeviceFindCallBack(SADP_DEVICE_INFO sadp_device_info);
}
