/*
 * Callback handing back the OnvifServices read from a device, paired with that OnvifDevice so the
 * caller can store them, for example through setPath.
 */
package com.valdabex.wdsc.frame.onvif.listeners;

import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getservices.OnvifServices;

/****************************************************************************************
 * Callback-Interface für Onvif-Services
 ***************************************************************************************/
public interface OnvifServicesListener {

    void onServicesReceived(OnvifDevice onvifDevice, OnvifServices onvifServices);

}
