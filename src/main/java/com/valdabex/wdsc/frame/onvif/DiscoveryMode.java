package com.valdabex.wdsc.frame.onvif;

/**
 * Which kind of discovery reply DiscoveryParser reads.
 */
public enum DiscoveryMode {

    ONVIF

}
