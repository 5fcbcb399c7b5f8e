/*
 * Builds the SOAP body fragment for an ONVIF SetNetworkDefaultGateway call, filling the
 * IPv4Address element from the held OnvifGateWay, and tags it as SET_NETWORK_DEFAULT_GATEWAY
 * through getType. The gateway can come from the two-argument constructor or from
 * setmOnvifGateWay. The listener-only constructor leaves it null, so the setter must run before
 * getXml, which dereferences it.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.setdefaultgateway;

import com.valdabex.wdsc.frame.onvif.models.OnvifType;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getnetworkdefaultgateway.OnvifGateWay;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getnetworkdefaultgateway.OnvifNetWorkDefaultGateWayListener;
import com.valdabex.wdsc.frame.onvif.requests.OnvifRequest;

public class SetNetWOrkDeafultGateWayRequest implements OnvifRequest {

    public static final String TAG = SetNetWOrkDeafultGateWayRequest.class.getSimpleName();

    private final OnvifNetWorkDefaultGateWayListener listener;
    /**
     * This field is mutable, unlike the listener, and getXml reads it on each call, so a later
     * setter call changes the XML produced.
     */
    private OnvifGateWay mOnvifGateWay;

    public OnvifGateWay getmOnvifGateWay() {
        return mOnvifGateWay;
    }

    public void setmOnvifGateWay(OnvifGateWay mOnvifGateWay) {
        this.mOnvifGateWay = mOnvifGateWay;
    }

    public SetNetWOrkDeafultGateWayRequest(OnvifGateWay mOnvifGateWay,OnvifNetWorkDefaultGateWayListener listener){
        this.mOnvifGateWay = mOnvifGateWay;
        this.listener = listener;
    }

    public SetNetWOrkDeafultGateWayRequest(OnvifNetWorkDefaultGateWayListener listener) {

        this.listener = listener;
    }

    public OnvifNetWorkDefaultGateWayListener getListener() {
        return listener;
    }

    @Override
    public String getXml() {
        return String.format(" <tds:SetNetworkDefaultGateway>\n" +
                "      <tds:IPv4Address>%s</tds:IPv4Address>\n" +
                "    </tds:SetNetworkDefaultGateway>",mOnvifGateWay.getIPv4Address());
    }

    @Override
    public OnvifType getType() {
        return OnvifType.SET_NETWORK_DEFAULT_GATEWAY;
    }
}
