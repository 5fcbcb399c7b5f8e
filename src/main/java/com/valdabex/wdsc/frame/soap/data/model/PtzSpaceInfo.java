package com.valdabex.wdsc.frame.soap.data.model;

/**
 * One PTZ space of a node: its URI and the X/Y ranges it allows.
 */
public class PtzSpaceInfo {

    private String uri;
    private float minXRange;
    private float maxXRange;
    private float minYRange;
    private float maxYRange;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setMinXRange(float minXRange) {
        this.minXRange = minXRange;
    }

    public void setMaxXRange(float maxXRange) {
        this.maxXRange = maxXRange;
    }

    public void setMinYRange(float minYRange) {
        this.minYRange = minYRange;
    }

    public void setMaxYRange(float maxYRange) {
        this.maxYRange = maxYRange;
    }
}
