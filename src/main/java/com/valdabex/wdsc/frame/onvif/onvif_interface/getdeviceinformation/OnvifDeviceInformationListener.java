/*
 * Callback that receives parsed device information together with the device it came from.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getdeviceinformation;

import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;
import com.valdabex.wdsc.frame.onvif.models.OnvifDeviceInformation;

public interface OnvifDeviceInformationListener {
    void onDeviceInformationReceived(OnvifDevice onvifDevice,
                                     OnvifDeviceInformation onvifDeviceInformation);
}
