/*
 * Callback with two outcomes for a request sent to a device: a failure reported as a numeric code
 * plus message, or the raw OnvifResponse for the caller to parse.
 */
package com.valdabex.wdsc.frame.onvif.listeners;

import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;
import com.valdabex.wdsc.frame.onvif.responses.OnvifResponse;

/****************************************************************************************
 * Callback-Interface für Onvif-Antworten
 ***************************************************************************************/
public interface OnvifResponseListener {
    void onError(OnvifDevice device, int errorCode, String errorMessage);

    void onResponse(OnvifDevice device, OnvifResponse response);
}
