/*
 * Parser typed for the set-default-gateway reply whose parse ignores the response and returns
 * null, so callers never receive an OnvifGateWay from it.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.setdefaultgateway;

import com.valdabex.wdsc.frame.onvif.onvif_interface.getnetworkdefaultgateway.OnvifGateWay;
import com.valdabex.wdsc.frame.onvif.parsers.base.OnvifParser;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

public class SetgatewayParser extends OnvifParser<OnvifGateWay> {

    public static final String TAG = SetgatewayParser.class.getSimpleName();

    private static final String IPV4ADDRESS = "IPv4Address";
    @Override
    public OnvifGateWay parse(OnvifResponse response) {

        return null;

    }
}
