package com.valdabex.wdsc.frame.onvif.requests;

import com.valdabex.wdsc.frame.onvif.models.OnvifType;

/**
 * A request to a camera: its SOAP body and the operation it is.
 */
public interface OnvifRequest {

    String getXml();

    OnvifType getType();
}
