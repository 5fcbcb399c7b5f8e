package com.valdabex.wdsc.frame.onvif.listeners;

import com.valdabex.wdsc.frame.onvif.models.Device;

import java.util.List;

/**
 * Callback-Interface für Device-Discovery
 */
public interface DiscoveryListener {
    /**
     * The discovery request has finished and devices have been found.
     *
     * @param devices List of devices (empty if none found)
     */
    void onDevicesFound(List<Device> devices);

    /**
     * The discovery has started.
     */
    void onDiscoveryStarted();


}
