/*
 * Callback receiving the parsed default gateway along with the device that answered.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getnetworkdefaultgateway;

import com.valdabex.wdsc.frame.onvif.models.OnvifDevice;

public interface OnvifNetWorkDefaultGateWayListener {
    void onNetWorkDefaultGateWayReceived(OnvifDevice device,
                                         OnvifGateWay onvifGateWay);
}
