/*
 * Request of type GET_OSD with a fixed XML body, holding the GetOSDListener that should receive
 * the parsed OnvifOSd.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD;

import com.valdabex.wdsc.frame.onvif.models.OnvifType;
import com.valdabex.wdsc.frame.onvif.requests.OnvifRequest;

/****************************************************************************************
 * Request to get OnvifOSd from device.
 ***************************************************************************************/

public class GetOSDRequest implements OnvifRequest {

    public static final String TAG = GetOSDRequest.class.getSimpleName();
    private final GetOSDListener listener;

    public GetOSDRequest(GetOSDListener listener) {
        this.listener = listener;
    }

    public GetOSDListener getListener() {
        return listener;
    }

    @Override
    public String getXml() {
        // Empty GetOSDs element in the ONVIF media namespace; it carries no configuration token,
        // so no filter is sent.
        return "<GetOSDs xmlns=\"http://www.onvif.org/ver10/media/wsdl\"/>";
    }


    @Override
    public OnvifType getType() {
        return OnvifType.GET_OSD;
    }
}
