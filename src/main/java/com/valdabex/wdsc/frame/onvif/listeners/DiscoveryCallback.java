/*
 * Callbacks marking a discovery run's start and its finish, and delivering the devices found as a
 * list.
 */
package com.valdabex.wdsc.frame.onvif.listeners;

import com.valdabex.wdsc.frame.onvif.models.Device;

import java.util.List;

public interface DiscoveryCallback {

    void onDevicesFound(List<Device> devices);

    void onDiscoveryStarted();

    void onDiscoveryFinished();
}
