/*
 * Callback delivering a stream URI as a plain string, together with the device and the
 * OnvifMediaProfile it was requested for, so a caller asking for several profiles can match each
 * URI.
 */
package com.valdabex.wdsc.frame.onvif.listeners;

import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getmediaprofiles.OnvifMediaProfile;

/****************************************************************************************
 * Callback-Interface für OnvifMediaStreamURIRequest Antworten
 ***************************************************************************************/
public interface OnvifMediaStreamURIListener {
    void onMediaStreamURIReceived(OnvifDevice onvifDevice, OnvifMediaProfile mediaProfile, String uri);
}
