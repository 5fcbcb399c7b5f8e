/*
 * Builds the device-information request: it reports the request type and returns a fixed SOAP body
 * element in the ONVIF device namespace, and carries the listener that receives the result.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getdeviceinformation;

import com.valdabex.wdsc.frame.onvif.models.OnvifType;
import com.valdabex.wdsc.frame.onvif.requests.OnvifRequest;

public class GetDeviceInformationRequest implements OnvifRequest {

    public static final String TAG = GetDeviceInformationRequest.class.getSimpleName();

    /**
     * Callback handed back through getListener, so whoever handles the response can deliver the
     * parsed information to it.
     */
    private final OnvifDeviceInformationListener listener;

    public GetDeviceInformationRequest(OnvifDeviceInformationListener listener) {
        this.listener = listener;
    }

    public OnvifDeviceInformationListener getListener() {
        return listener;
    }

    @Override
    public OnvifType getType() {
        return OnvifType.GET_DEVICE_INFORMATION;
    }

    @Override
    public String getXml() {
        return "<GetDeviceInformation xmlns=\"http://www.onvif.org/ver10/device/wsdl\"></GetDeviceInformation>";
    }
}
