/*
 * Callback receiving one OnvifOSd parsed from a device's reply, together with the device it came
 * from.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD;

import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;

/****************************************************************************************
 * Callback-Interface für GetOSD Antworten
 ***************************************************************************************/
public interface GetOSDListener {
    void onGetOSDReceived(OnvifDevice device, OnvifOSd onvifOSd);
}
