/*
 * Parser for the set-network-interfaces reply, whose parse logs through MLog.e and returns null
 * without reading the response.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.setnetworkinterface;

import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.frame.onvif.parsers.base.OnvifParser;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

public class SetNetworkInterfacesParser extends OnvifParser<SetNetworkInterfaces> {
    public static final String TAG = SetNetworkInterfacesParser.class.getSimpleName();

    @Override
    public SetNetworkInterfaces parse(OnvifResponse response) {
        MLog.e("");
        return  null;
    }


}
