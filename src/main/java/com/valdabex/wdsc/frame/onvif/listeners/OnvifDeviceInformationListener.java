/*
 * Callback through which an ONVIF device's information is handed back, paired with the OnvifDevice
 * it came from, so one listener can serve several devices.
 */
package com.valdabex.wdsc.frame.onvif.listeners;

import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;
import com.valdabex.wdsc.frame.onvif.models.OnvifDeviceInformation;

/****************************************************************************************
 * Callback-Interface für Geräteinformationen
 ***************************************************************************************/

public interface OnvifDeviceInformationListener {

    void onDeviceInformationReceived(OnvifDevice device, OnvifDeviceInformation deviceInformation);

}
