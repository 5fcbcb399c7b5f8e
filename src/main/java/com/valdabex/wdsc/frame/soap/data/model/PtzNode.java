/*
 * Setter-only holder for one node's home support, preset limit and a single PtzSpaceInfo; fields
 * that are never set stay false, 0 and null.
 */
package com.valdabex.wdsc.frame.soap.data.model;

/**
 * A PTZ node from a GetNodes reply.
 */
public class PtzNode {

    private boolean homeSupported;
    private int maximumNumberOfPresets;
    private PtzSpaceInfo ptzSpaceInfo;

    public void setHomeSupported(boolean homeSupported) {
        this.homeSupported = homeSupported;
    }

    public void setMaximumNumberOfPresets(int maximumNumberOfPresets) {
        this.maximumNumberOfPresets = maximumNumberOfPresets;
    }

    public void setPtzSpaceInfo(PtzSpaceInfo ptzSpaceInfo) {
        this.ptzSpaceInfo = ptzSpaceInfo;
    }
}
