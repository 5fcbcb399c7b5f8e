/*
 * Builds the default-gateway request: it reports its request type and returns a fixed SOAP body
 * element in the ONVIF device namespace. It carries the listener that is meant to receive the
 * parsed gateway.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getnetworkdefaultgateway;

import com.valdabex.wdsc.frame.onvif.models.OnvifType;
import com.valdabex.wdsc.frame.onvif.requests.OnvifRequest;

public class GetNetWOrkDeafultGateWayRequest implements OnvifRequest {

    public static final String TAG = GetNetWOrkDeafultGateWayRequest.class.getSimpleName();

    /**
     * Set once in the constructor and exposed so the response handler can call back with the
     * result.
     */
    private final OnvifNetWorkDefaultGateWayListener listener;

    public GetNetWOrkDeafultGateWayRequest(OnvifNetWorkDefaultGateWayListener listener) {
        this.listener = listener;
    }

    public OnvifNetWorkDefaultGateWayListener getListener() {
        return listener;
    }

    @Override
    public OnvifType getType() {
        return OnvifType.GET_NETWORK_DEFAULT_GATEWAY;
    }

    @Override
    public String getXml() {
        return "<GetNetworkDefaultGateway xmlns=\"http://www.onvif.org/ver10/device/wsdl\"></GetNetworkDefaultGateway>";
    }
}
