/*
 * Callback that gets the single parsed media profile together with its device.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getmediaprofiles;

import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;

public interface OnvifMediaProfilesListener {
    void onMediaProfilesReceived(OnvifDevice onvifDevice,
                                 OnvifMediaProfile mediaProfile);
}
