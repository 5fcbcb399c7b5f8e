/*
 * Holds the request paths for the device information, profiles and stream URI operations; each
 * path is null until its setter is called, and the whole object can be written with Java
 * serialization.
 */
package com.valdabex.wdsc.frame.onvif.onvif_interface.getservices;

import java.io.Serializable;

/**
 * Paths of a device's services, as read from its GetServices reply.
 */
public class OnvifServices implements Serializable {

    private String deviceInformationPath;
    private String profilesPath;
    private String streamURIPath;

    public void setDeviceInformationPath(String deviceInformationPath) {
        this.deviceInformationPath = deviceInformationPath;
    }

    public void setProfilesPath(String profilesPath) {
        this.profilesPath = profilesPath;
    }

    public void setStreamURIPath(String streamURIPath) {
        this.streamURIPath = streamURIPath;
    }
}
