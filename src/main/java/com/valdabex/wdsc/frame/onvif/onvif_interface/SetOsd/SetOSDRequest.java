/*
 * Request object of type SET_OSD that carries the OnvifOSd to apply and a GetOSDListener for the
 * reply. The OSD can be given at construction or supplied later through setmOnvifOSd.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.SetOsd;

import com.valdabex.wdsc.frame.onvif.models.OnvifType;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD.GetOSDListener;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD.OnvifOSd;
import com.valdabex.wdsc.frame.onvif.requests.OnvifRequest;

/****************************************************************************************
 * Request to set OnvifOSd on device.
 ***************************************************************************************/

public class SetOSDRequest implements OnvifRequest {

    public static final String TAG = SetOSDRequest.class.getSimpleName();
    private final GetOSDListener listener;
    private OnvifOSd mOnvifOSd;

    /**
     * Sets both the OSD and the listener at once.
     */
    public SetOSDRequest(OnvifOSd onvifOSd, GetOSDListener listener) {
        this.listener = listener;
        this.mOnvifOSd = onvifOSd;
    }

    /**
     * Leaves mOnvifOSd null until setmOnvifOSd is called.
     */
    public SetOSDRequest(GetOSDListener listener) {
        this.listener = listener;
    }


    public OnvifOSd getmOnvifOSd() {
        return mOnvifOSd;
    }

    public void setmOnvifOSd(OnvifOSd onvifOSd) {
        mOnvifOSd = onvifOSd;
    }

    public GetOSDListener getListener() {
        return listener;
    }

    @Override
    public String getXml() {
        return "";
    }


    @Override
    public OnvifType getType() {
        return OnvifType.SET_OSD;
    }
}
