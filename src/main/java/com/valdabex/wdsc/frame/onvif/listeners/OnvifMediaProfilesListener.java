/*
 * Callback receiving the media profiles read from a device as a list of SoapOnvifMediaProfile
 * objects, together with the OnvifDevice they belong to, so replies from several devices stay
 * apart.
 */
package com.valdabex.wdsc.frame.onvif.listeners;

import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;
import com.valdabex.wdsc.frame.onvif.models.SoapOnvifMediaProfile;

import java.util.List;

/****************************************************************************************
 * Callback-Interface für OnvifMediaProfile Antworten
 ***************************************************************************************/

public interface OnvifMediaProfilesListener {

    void onMediaProfilesReceived(OnvifDevice device, List<SoapOnvifMediaProfile> mediaProfileList);

}
