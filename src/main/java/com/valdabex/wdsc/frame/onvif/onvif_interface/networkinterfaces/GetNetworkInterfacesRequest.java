package com.valdabex.wdsc.frame.onvif.onvif_interface.networkinterfaces;

import com.valdabex.wdsc.frame.onvif.models.OnvifType;
import com.valdabex.wdsc.frame.onvif.requests.OnvifRequest;

/**
 * A request to execute a GetNetworkInterfaces operation against a camera device.
 */
public class GetNetworkInterfacesRequest implements OnvifRequest {
    
    /**
     * Kept as given and handed back unchanged by getListener().
     */
    private final OnvifNetworkInterfacesListener listener;
	
    public static final String TAG = GetNetworkInterfacesRequest.class.getSimpleName();
    
    public GetNetworkInterfacesRequest(OnvifNetworkInterfacesListener listener) {
        this.listener = listener;
    }
    
    /**
     * Returns the result listener for this request.
     * 
     * @return The result listener for this request.
     */
    public OnvifNetworkInterfacesListener getListener() {
        return listener;
    }

    /**
     * Returns the Onvif operation type for this request.
     * 
     * @return The Onvif operation type for this request.
     */
    @Override
    public OnvifType getType() {
        // This type identifies the operation the request and its response belong to.
        return OnvifType.GET_NETWORK_INTERFACES;
    }

    /**
     * Returns the XML for this request.
     * 
     * @return The XML for this request.
     */
    @Override
    public String getXml() {
        // The operation takes no parameters, so the body is a fixed, empty element in the
        // device-service namespace.
        return "<GetNetworkInterfaces xmlns=\"http://www.onvif.org/ver10/device/wsdl\"></GetNetworkInterfaces>";
    }

	
}
