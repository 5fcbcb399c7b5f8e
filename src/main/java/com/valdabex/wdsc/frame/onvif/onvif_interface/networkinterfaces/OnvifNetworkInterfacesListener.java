package com.valdabex.wdsc.frame.onvif.onvif_interface.networkinterfaces;

import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;

/**
 * A listener that is called when a GetNetworkInterfaces response has been received.
 */
public interface OnvifNetworkInterfacesListener {
    
    /**
     * Called when a GetNetworkInterfaces response has been received.
     * 
     * @param device The ONVIF enabled camera that sent the response.
     * @param networkInterfaces An object containing the network interface data for the camera.
     */
    void onNetworkInterfacesReceived(OnvifDevice device, OnvifNetworkInterfaces networkInterfaces);
       
}
