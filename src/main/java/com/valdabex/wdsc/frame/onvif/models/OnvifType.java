/*
 * Each constant carries the namespace that a request of that kind belongs to; the five
 * device-management operations share the device service namespace and the four media ones share
 * the media namespace.
 */
package com.valdabex.wdsc.frame.onvif.models;

/**
 * ONVIF operations with the namespace of the service that serves them.
 */
public enum OnvifType {

    GET_DEVICE_INFORMATION("http://www.onvif.org/ver10/device/wsdl"),
    GET_NETWORK_INTERFACES("http://www.onvif.org/ver10/device/wsdl"),
    SET_NETWORK_INTERFACE("http://www.onvif.org/ver10/device/wsdl"),
    GET_NETWORK_DEFAULT_GATEWAY("http://www.onvif.org/ver10/device/wsdl"),
    SET_NETWORK_DEFAULT_GATEWAY("http://www.onvif.org/ver10/device/wsdl"),
    GET_MEDIA_PROFILES("http://www.onvif.org/ver10/media/wsdl"),
    GET_STREAM_URI("http://www.onvif.org/ver10/media/wsdl"),
    GET_OSD("http://www.onvif.org/ver10/media/wsdl"),
    SET_OSD("http://www.onvif.org/ver10/media/wsdl");

    /**
     * Final and set once in the constructor, so callers read it directly without a getter.
     */
    public final String namespace;

    OnvifType(String namespace) {
        this.namespace = namespace;
    }
}
