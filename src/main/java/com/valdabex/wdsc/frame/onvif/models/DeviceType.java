/*
 * Kinds of device a Device can report through getType.
 */
package com.valdabex.wdsc.frame.onvif.models;

public enum DeviceType {

    ONVIF(),

    UPNP()

}
