/*
 * Callback contract pairing an OnvifDevice with a SetNetworkInterfaces result, held by
 * SetNetworkInterfacesRequest.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.setnetworkinterface;

import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;

public interface SetOnvifNetworkInterfacesListener {

    public void onNetworkInterfacesReceived(OnvifDevice device, SetNetworkInterfaces setNetworkInterfaces);
}
